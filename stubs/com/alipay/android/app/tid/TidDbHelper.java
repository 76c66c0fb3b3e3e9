package com.alipay.android.app.tid;

// Stand-in for the payment SDK class com.alipay.android.app.tid.TidDbHelper (not served): the SQLite store of the
// terminal id (tid), its key and its time, one row per IMSI and IMEI, as TidInfo saves and reads them.

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class TidDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "msp.db";
    private static final String TABLE = "tb_tid";
    private static final String WHERE = "imsi=? AND imei=?";

    public TidDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (imsi TEXT, imei TEXT, tid TEXT, key_tid TEXT, dt INTEGER, PRIMARY KEY (imsi, imei))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Saves the tid and its key for the IMSI and IMEI, with the time of saving. */
    public void saveTid(String imsi, String imei, String tid, String key) {
        ContentValues values = new ContentValues();
        values.put("imsi", nonNull(imsi));
        values.put("imei", nonNull(imei));
        values.put("tid", tid);
        values.put("key_tid", key);
        values.put("dt", System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public String getTid(String imsi, String imei) {
        return readString("tid", imsi, imei);
    }

    public String getKeyForTid(String imsi, String imei) {
        return readString("key_tid", imsi, imei);
    }

    /** When the tid was saved (ms), or 0 when there is none. */
    public long getTidTime(String imsi, String imei) {
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"dt"}, WHERE,
                new String[]{nonNull(imsi), nonNull(imei)}, null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    public void delete(String imsi, String imei) {
        getWritableDatabase().delete(TABLE, WHERE, new String[]{nonNull(imsi), nonNull(imei)});
    }

    /** Every saved tid. */
    public List<String> getTids() {
        List<String> tids = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"tid"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                tids.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return tids;
    }

    private String readString(String column, String imsi, String imei) {
        Cursor c = getReadableDatabase().query(TABLE, new String[]{column}, WHERE,
                new String[]{nonNull(imsi), nonNull(imei)}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
