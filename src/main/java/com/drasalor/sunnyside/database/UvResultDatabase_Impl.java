/*
 * Backs a Room database with a single uv_results table of UV index readings keyed by time, each
 * with a latitude and longitude. createOpenHelper builds a RoomOpenHelper delegate that creates,
 * drops, opens and validates that table at schema version 6. It then hands the delegate to the
 * configured SQLite open helper factory. When the database opens, the handle is stored and the
 * invalidation tracker starts watching uv_results. The DAO is built on first use by uvResultDao()
 * and then cached, so later calls on this instance get the same object.
 */
package com.drasalor.sunnyside.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.uv.UvResultDao;
import app.uv.UvResultDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class UvResultDatabase_Impl extends UvResultDatabase {
    /**
     * Cached DAO. It is volatile so that the unlocked null check in uvResultDao() sees an instance
     * fully published by another thread.
     */
    public volatile UvResultDao uvResultDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Only uv_results is tracked, with no shadow tables or views, so observers are told only
        // of changes to that table.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "uv_results");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The delegate carries schema version 6. The first string after it is the identity hash,
        // the same value written into room_master_table when the tables are created.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(6) {
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // time is the primary key, so two readings with the same timestamp cannot both be
                // kept. All four columns are NOT NULL.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `uv_results` (`time` INTEGER NOT NULL, `uvi` REAL NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, PRIMARY KEY(`time`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 stores the schema identity hash, which lets a later open detect that
                // the stored schema differs from this code's schema.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b8eeb31882ada25bcdb1a62ff771de2b')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Only uv_results is dropped; room_master_table is left in place.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `uv_results`");
                List<RoomDatabase.Callback> list = UvResultDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    // Registered callbacks get no call here; each one must still be non-null.
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(UvResultDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                List<RoomDatabase.Callback> list = UvResultDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    // Registered callbacks get no call here; each one must still be non-null.
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(UvResultDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The handle is stored before internalInitInvalidationTracker() and the callbacks
                // run, and all of them receive this same database.
                UvResultDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                UvResultDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                List<RoomDatabase.Callback> list = UvResultDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        // Unlike dropAllTables and onCreate, this step actually calls each
                        // registered callback with the open database.
                        UvResultDatabase_Impl.this.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // After a migration, any FTS sync triggers are removed from the database.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(4);
                // In the expected columns, time is the only primary-key column (position 1) and
                // the others have position 0. All are non-null with no default value.
                hashMap.put("time", new TableInfo.Column("time", "INTEGER", true, 1, null, 1));
                hashMap.put("uvi", new TableInfo.Column("uvi", "REAL", true, 0, null, 1));
                hashMap.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
                hashMap.put("lon", new TableInfo.Column("lon", "REAL", true, 0, null, 1));
                // No foreign keys or indices are expected on the table.
                TableInfo tableInfo = new TableInfo("uv_results", hashMap, new HashSet<>(0), new HashSet<>(0));
                TableInfo found = TableInfo.read(supportSQLiteDatabase, "uv_results");
                if (tableInfo.equals(found)) {
                    // The found table equals the expected one, so the result is valid and carries
                    // no message.
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // On a mismatch the result is invalid, and its message prints the expected and the
                // found table info together so the difference can be seen.
                return new RoomOpenHelper.ValidationResult(false, "uv_results(com.drasalor.sunnyside.database.MetUvResult).\n Expected:\n" + tableInfo + "\n Found:\n" + found);
            }
        }, "b8eeb31882ada25bcdb1a62ff771de2b", "a35fa299b3493e220715a8db294b7704");
        Context context = databaseConfiguration.context;
        String str = databaseConfiguration.name;
        if (context != null) {
            // The file name comes from the configuration. noBackupDirectory(false) keeps the file
            // in the ordinary database location rather than the no-backup directory.
            return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(str).callback(roomOpenHelper).noBackupDirectory(false).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto-migrations are declared, so the list is empty whatever specs are passed in.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // UvResultDao maps to an empty list, meaning it needs no type converters.
        HashMap hashMap = new HashMap();
        hashMap.put(UvResultDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public void clearAllTables() {
        // Empties uv_results, the one table.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `uv_results`");
    }

    @Override
    public UvResultDao uvResultDao() {
        UvResultDao uvResultDao;
        // Fast path that skips locking once the DAO already exists.
        if (this.uvResultDao != null) {
            return this.uvResultDao;
        }
        synchronized (this) {
            // The DAO is checked again under the lock so that two racing threads still create only
            // one UvResultDaoImpl.
            if (this.uvResultDao == null) {
                this.uvResultDao = new UvResultDaoImpl(this);
            }
            uvResultDao = this.uvResultDao;
        }
        return uvResultDao;
    }
}
