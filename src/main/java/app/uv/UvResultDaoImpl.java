/*
 * Room data access for the uv_results table, whose rows each hold time, uvi, lat and lon. Writes
 * run as suspend calls in a transaction, using a reusable insert adapter or one of two shared
 * delete statements. One-shot reads acquire a query, run it once and release it. The two count
 * observers return Flows that re-run their query whenever uv_results is invalidated. A maintainer
 * changing the schema must keep every column name and bind index here in step.
 */
package app.uv;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drasalor.sunnyside.database.MetUvResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class UvResultDaoImpl implements UvResultDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<MetUvResult> insertAdapter;
    /**
     * Shared statements are compiled once and reused. Each acquire must therefore be paired with a
     * release, and their parameters are bound again on every use.
     */
    public final SharedSQLiteStatement deleteOlderAdapter;
    public final SharedSQLiteStatement deleteAllAdapter;

    public UvResultDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<MetUvResult>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that conflicts with a unique constraint is overwritten
                // rather than causing an error. The bind indexes 1 to 4 follow this column order.
                return "INSERT OR REPLACE INTO `uv_results` (`time`,`uvi`,`lat`,`lon`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MetUvResult metUvResult) {
                statement.bindLong(1, metUvResult.getTime());
                statement.bindDouble(2, metUvResult.getUvi());
                statement.bindDouble(3, metUvResult.getLat());
                statement.bindDouble(4, metUvResult.getLon());
            }
        };
        this.deleteOlderAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The comparison is strict: deleting older than 100 keeps a row at time 100.
                return "DELETE FROM uv_results WHERE time < ? ";
            }
        };
        this.deleteAllAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM uv_results";
            }
        };
    }

    @Override
    public Flow<Integer> observeCount() {
        // The query is acquired once and reused for every emission of the flow. For that reason it
        // is released in finalize rather than after each run.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(time) FROM uv_results", 0);
        // Listing uv_results makes Room re-run the callable each time that table changes, so every
        // insert or delete emits a new count.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"uv_results"}, new Callable<Integer>() {
            @Override
            public Integer call() {
                Integer num = null;
                Cursor cursor = DBUtil.query(UvResultDaoImpl.this.database, query, false, null);
                try {
                    // An empty result gives null. COUNT always yields one row, so in practice this
                    // is the count, and 0 on an empty table.
                    if (cursor.moveToFirst()) {
                        if (!cursor.isNull(0)) {
                            num = Integer.valueOf(cursor.getInt(0));
                        }
                        return num;
                    }
                    return null;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Object getLatestBefore(long time, Continuation<? super MetUvResult> continuation) {
        // Takes the newest row at or before time. With rows at 10, 20 and 30, time 25 returns the
        // row at 20, and time 5 returns null.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM uv_results WHERE time <= ? ORDER BY `time` DESC LIMIT 1", 1);
        query.bindLong(1, time);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable<MetUvResult>() {
            @Override
            public MetUvResult call() {
                MetUvResult metUvResult;
                Cursor cursor = DBUtil.query(UvResultDaoImpl.this.database, query, false, null);
                try {
                    // Column indexes are looked up by name before moving the cursor. This throws
                    // if the table lacks a column, instead of reading a wrong column.
                    int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                    int uviIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uvi");
                    int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
                    int lonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lon");
                    if (cursor.moveToFirst()) {
                        metUvResult = new MetUvResult(cursor.getLong(timeIndex), cursor.getDouble(uviIndex), cursor.getDouble(latIndex), cursor.getDouble(lonIndex));
                    } else {
                        metUvResult = null;
                    }
                    return metUvResult;
                } finally {
                    cursor.close();
                    // The query is released after this single run, so this callable must not be
                    // executed twice.
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<MetUvResult>> continuation) {
        // There is no ORDER BY, so the order of the rows is whatever SQLite returns.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM uv_results", 0);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable<List<MetUvResult>>() {
            @Override
            public List<MetUvResult> call() {
                Cursor cursor = DBUtil.query(UvResultDaoImpl.this.database, query, false, null);
                try {
                    int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                    int uviIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uvi");
                    int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
                    int lonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lon");
                    // An empty table yields an empty list, never null. The count only presizes the
                    // list.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new MetUvResult(cursor.getLong(timeIndex), cursor.getDouble(uviIndex), cursor.getDouble(latIndex), cursor.getDouble(lonIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        // The true flag asks Room to run the callable within its transaction handling; the
        // callable still opens its own transaction around the statement.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = UvResultDaoImpl.this.deleteAllAdapter.acquire();
                // This check comes before beginTransaction and rejects a blocking transaction
                // started while a suspending one is active.
                UvResultDaoImpl.this.database.assertNotSuspendingTransaction();
                UvResultDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    UvResultDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction commits only if setTransactionSuccessful was reached. On an
                    // exception the delete is rolled back, and the statement is still released.
                    UvResultDaoImpl.this.database.endTransaction();
                    UvResultDaoImpl.this.deleteAllAdapter.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object getAfter(long time, Continuation<? super List<MetUvResult>> continuation) {
        // Strictly after time, oldest first. With rows at 10, 20 and 30, time 20 returns only the
        // row at 30.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM uv_results WHERE time > ? ORDER BY `time`", 1);
        query.bindLong(1, time);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable<List<MetUvResult>>() {
            @Override
            public List<MetUvResult> call() {
                Cursor cursor = DBUtil.query(UvResultDaoImpl.this.database, query, false, null);
                try {
                    int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                    int uviIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uvi");
                    int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
                    int lonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lon");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new MetUvResult(cursor.getLong(timeIndex), cursor.getDouble(uviIndex), cursor.getDouble(latIndex), cursor.getDouble(lonIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<Integer> observeCountSince(long time) {
        // The bound is inclusive: with rows at 10, 20 and 30, time 20 counts 2. ORDER BY has no
        // effect on a single count.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(time) FROM uv_results WHERE time >= ? ORDER BY `time`", 1);
        // time is bound once when the flow is created. A new starting time needs a new call and a
        // new Flow.
        query.bindLong(1, time);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"uv_results"}, new Callable<Integer>() {
            @Override
            public Integer call() {
                Integer num = null;
                Cursor cursor = DBUtil.query(UvResultDaoImpl.this.database, query, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        if (!cursor.isNull(0)) {
                            num = Integer.valueOf(cursor.getInt(0));
                        }
                        return num;
                    }
                    return null;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Object insert(final MetUvResult metUvResult, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                UvResultDaoImpl.this.database.assertNotSuspendingTransaction();
                UvResultDaoImpl.this.database.beginTransaction();
                try {
                    // The row is written inside the transaction, so a failure leaves the table as
                    // it was.
                    UvResultDaoImpl.this.insertAdapter.insert(metUvResult);
                    UvResultDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UvResultDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteOlderThan(final long time, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = UvResultDaoImpl.this.deleteOlderAdapter.acquire();
                // time is bound before the transaction starts. The statement is shared, so its
                // binding lasts only until release returns it for the next call.
                statement.bindLong(1, time);
                UvResultDaoImpl.this.database.assertNotSuspendingTransaction();
                UvResultDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    UvResultDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UvResultDaoImpl.this.database.endTransaction();
                    UvResultDaoImpl.this.deleteOlderAdapter.release(statement);
                }
            }
        }, continuation);
    }
}
