package app.uv;

import android.database.Cursor;
import android.os.CancellationSignal;

import async.SuspendCallback;

import com.drasalor.sunnyside.database.MetUvResult;

import dbutil.CursorColumns;
import dbutil.QueryHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import persistence.InsertAdapter;
import persistence.QueryExecutor;
import persistence.SharedStatement;
import persistence.SqlDatabase;
import persistence.SqlQuery;

import sqlite.SqlStatement;

import streams.ValueStream;

import values.UnitValue;

/**
 * DAO over uv_results. Every write runs inside its own transaction, and each read closes its
 * cursor in finally.
 */
public final class UvResultDaoImpl implements UvResultDao {
    public final SqlDatabase database;
    public final InsertAdapter<MetUvResult> insertAdapter;
    public final SharedStatement deleteOlderAdapter;
    public final SharedStatement deleteAllAdapter;

    public UvResultDaoImpl(SqlDatabase database) {
        this.database = database;
        this.insertAdapter = new InsertAdapter<MetUvResult>(database) {
            @Override
            public String createQuery() {
                // A row that conflicts on a unique key is replaced instead of failing the insert.
                return "INSERT OR REPLACE INTO `uv_results` (`time`,`uvi`,`lat`,`lon`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SqlStatement statement, MetUvResult metUvResult) {
                // Bind positions 1 to 4 follow the column list in the INSERT above.
                statement.bindLong(1, metUvResult.getTime());
                statement.bindDouble(2, metUvResult.getUvi());
                statement.bindDouble(3, metUvResult.getLat());
                statement.bindDouble(4, metUvResult.getLon());
            }
        };
        this.deleteOlderAdapter = new SharedStatement(database) {
            @Override
            public String createQuery() {
                // Strictly less than: deleteOlderThan(100) removes a row at 99 but keeps one at
                // 100.
                return "DELETE FROM uv_results WHERE time < ? ";
            }
        };
        this.deleteAllAdapter = new SharedStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM uv_results";
            }
        };
    }

    @Override
    public ValueStream<Integer> observeCount() {
        final SqlQuery query = SqlQuery.acquire("SELECT COUNT(time) FROM uv_results", 0);
        return QueryExecutor.createStream(this.database, false, new String[]{"uv_results"}, new Callable<Integer>() {
            @Override
            public Integer call() {
                Integer num = null;
                Cursor cursor = QueryHelper.query(UvResultDaoImpl.this.database, query, false, null);
                try {
                    // COUNT yields one row; a missing row or a NULL value comes back as null.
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

            // The query stays bound across calls of this callable and is released only when the
            // callable is finalized.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Object getLatestBefore(long time, SuspendCallback<? super MetUvResult> continuation) {
        // Newest row at or before time, or null when none exists.
        final SqlQuery query = SqlQuery.acquire("SELECT * FROM uv_results WHERE time <= ? ORDER BY `time` DESC LIMIT 1", 1);
        query.bindLong(1, time);
        return QueryExecutor.query(this.database, false, new CancellationSignal(), new Callable<MetUvResult>() {
            @Override
            public MetUvResult call() {
                MetUvResult metUvResult;
                Cursor cursor = QueryHelper.query(UvResultDaoImpl.this.database, query, false, null);
                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter.
                    int timeIndex = CursorColumns.indexOf(cursor, "time");
                    int uviIndex = CursorColumns.indexOf(cursor, "uvi");
                    int latIndex = CursorColumns.indexOf(cursor, "lat");
                    int lonIndex = CursorColumns.indexOf(cursor, "lon");
                    if (cursor.moveToFirst()) {
                        metUvResult = new MetUvResult(cursor.getLong(timeIndex), cursor.getDouble(uviIndex), cursor.getDouble(latIndex), cursor.getDouble(lonIndex));
                    } else {
                        metUvResult = null;
                    }
                    return metUvResult;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(SuspendCallback<? super List<MetUvResult>> continuation) {
        final SqlQuery query = SqlQuery.acquire("SELECT * FROM uv_results", 0);
        return QueryExecutor.query(this.database, false, new CancellationSignal(), new Callable<List<MetUvResult>>() {
            @Override
            public List<MetUvResult> call() {
                Cursor cursor = QueryHelper.query(UvResultDaoImpl.this.database, query, false, null);
                try {
                    int timeIndex = CursorColumns.indexOf(cursor, "time");
                    int uviIndex = CursorColumns.indexOf(cursor, "uvi");
                    int latIndex = CursorColumns.indexOf(cursor, "lat");
                    int lonIndex = CursorColumns.indexOf(cursor, "lon");
                    // Pre-sized to the row count; an empty table gives an empty list, not null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new MetUvResult(cursor.getLong(timeIndex), cursor.getDouble(uviIndex), cursor.getDouble(latIndex), cursor.getDouble(lonIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    // Released in finally, so the one-shot query is returned even if reading a row
                    // throws.
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(SuspendCallback<? super UnitValue> continuation) {
        return QueryExecutor.execute(this.database, true, new Callable<UnitValue>() {
            @Override
            public UnitValue call() {
                // The shared statement is acquired before the transaction and released only after
                // endTransaction.
                SqlStatement statement = UvResultDaoImpl.this.deleteAllAdapter.acquire();
                UvResultDaoImpl.this.database.assertReady();
                UvResultDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    // Reached only if the delete did not throw, so a failed delete is never marked
                    // successful.
                    UvResultDaoImpl.this.database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    UvResultDaoImpl.this.database.endTransaction();
                    UvResultDaoImpl.this.deleteAllAdapter.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object getAfter(long time, SuspendCallback<? super List<MetUvResult>> continuation) {
        // Strictly after time: a row at exactly time belongs to getLatestBefore, not to this list.
        final SqlQuery query = SqlQuery.acquire("SELECT * FROM uv_results WHERE time > ? ORDER BY `time`", 1);
        query.bindLong(1, time);
        return QueryExecutor.query(this.database, false, new CancellationSignal(), new Callable<List<MetUvResult>>() {
            @Override
            public List<MetUvResult> call() {
                Cursor cursor = QueryHelper.query(UvResultDaoImpl.this.database, query, false, null);
                try {
                    int timeIndex = CursorColumns.indexOf(cursor, "time");
                    int uviIndex = CursorColumns.indexOf(cursor, "uvi");
                    int latIndex = CursorColumns.indexOf(cursor, "lat");
                    int lonIndex = CursorColumns.indexOf(cursor, "lon");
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
    public ValueStream<Integer> observeCountSince(long time) {
        // The >= pairs with deleteOlderThan's <: after deleteOlderThan(t), every remaining row is
        // counted here for the same t.
        final SqlQuery query = SqlQuery.acquire("SELECT COUNT(time) FROM uv_results WHERE time >= ? ORDER BY `time`", 1);
        query.bindLong(1, time);
        return QueryExecutor.createStream(this.database, false, new String[]{"uv_results"}, new Callable<Integer>() {
            @Override
            public Integer call() {
                Integer num = null;
                Cursor cursor = QueryHelper.query(UvResultDaoImpl.this.database, query, false, null);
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

            // Released on finalize for the same reason as in observeCount.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Object insert(final MetUvResult metUvResult, SuspendCallback<? super UnitValue> continuation) {
        return QueryExecutor.execute(this.database, true, new Callable<UnitValue>() {
            @Override
            public UnitValue call() {
                UvResultDaoImpl.this.database.assertReady();
                UvResultDaoImpl.this.database.beginTransaction();
                try {
                    // insertAdapter binds and runs the INSERT OR REPLACE inside this transaction.
                    UvResultDaoImpl.this.insertAdapter.insert(metUvResult);
                    UvResultDaoImpl.this.database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    UvResultDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteOlderThan(final long time, SuspendCallback<? super UnitValue> continuation) {
        return QueryExecutor.execute(this.database, true, new Callable<UnitValue>() {
            @Override
            public UnitValue call() {
                SqlStatement statement = UvResultDaoImpl.this.deleteOlderAdapter.acquire();
                // The statement is shared, so the bound time must be set again on every call.
                statement.bindLong(1, time);
                UvResultDaoImpl.this.database.assertReady();
                UvResultDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    UvResultDaoImpl.this.database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    UvResultDaoImpl.this.database.endTransaction();
                    // Handed back after endTransaction, even on failure, so the shared statement
                    // can be acquired again.
                    UvResultDaoImpl.this.deleteOlderAdapter.release(statement);
                }
            }
        }, continuation);
    }
}
