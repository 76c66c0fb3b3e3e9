/*
 * Keeps one SQLite database per slot id and runs SQL for bridge callers, with writes inside
 * transactions and reads turned into a fastjson array of row objects. Each of exec, execBatch and
 * query opens the database through the helper and closes it before returning. The helper creates
 * no tables, so the schema comes only from statements that callers run.
 */
package com.alibaba.wireless.plugin.bridge.weex.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class SQLiteManager extends SQLiteOpenHelper {
    static final int DATABASE_VERSION = 2;
    private Context mContext;

    public SQLiteManager(Context context, String slotId) {
        super(context, "qap_db_" + slotId, null, DATABASE_VERSION);
        this.mContext = context;
    }

    /**
     * Only raises the cap: asking for 10,000,000 bytes when the limit is 5,000,000 raises it,
     * while a smaller value keeps the current limit.
     */
    public void init(int maxSize) {
        SQLiteDatabase db = getWritableDatabase();
        long firstSize = maxSize;
        long maximumSize = db.getMaximumSize();
        if (firstSize > maximumSize) {
            db.setMaximumSize(firstSize);
        }
    }

    /**
     * Returns true after commit and false only when no database is obtained; a failing statement
     * rolls back and its exception reaches the caller.
     */
    public boolean exec(final String sql, final Object[] params) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return false;
        }
        try {
            db.beginTransaction();
            db.execSQL(sql, params);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            db.endTransaction();
            db.close();
        }
        return true;
    }

    /**
     * All statements share one transaction, so if the third of five throws, the first two roll
     * back too.
     */
    public boolean execBatch(final String[] sqls, final Object[][] params) {
        if (sqls.length != params.length) {
            throw new IllegalArgumentException("params length not match");
        }
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return false;
        }
        try {
            db.beginTransaction();
            final int l = sqls.length;
            for (int i = 0; i < l; ++i) {
                db.execSQL(sqls[i], params[i]);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            db.endTransaction();
            db.close();
        }
        return true;
    }

    public JSONArray query(final String sql, final String[] arguments) {
        SQLiteDatabase db = getReadableDatabase();
        JSONArray array = new JSONArray();
        if (db == null) {
            return array;
        }
        Cursor cursor = db.rawQuery(sql, arguments);
        try {
            if (cursor.moveToFirst()) {
                do {
                    JSONObject obj = new JSONObject();
                    for (int i = 0; i < cursor.getColumnCount(); ++i) {
                        // Types follow SQLite storage: REAL becomes a double, INTEGER a long, and
                        // anything else a string via getString, so a row id=3, score=1.5, name='a'
                        // yields {"id":3,"score":1.5,"name":"a"}.
                        switch (cursor.getType(i)) {
                            case Cursor.FIELD_TYPE_FLOAT:
                                obj.put(cursor.getColumnName(i), cursor.getDouble(i));
                                break;
                            case Cursor.FIELD_TYPE_INTEGER:
                                // getLong keeps the full 64-bit INTEGER value.
                                obj.put(cursor.getColumnName(i), cursor.getLong(i));
                                break;
                            default:
                                obj.put(cursor.getColumnName(i), cursor.getString(i));
                        }
                    }
                    array.add(obj);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            throw e;
        } finally {
            cursor.close();
            db.close();
        }
        return array;
    }

    /**
     * Does nothing, so neither first creation nor a version change adds any tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
