// Stand-in for the DAI on-device computing SDK class SQLiteDatabase: only what the app calls.
package com.tmall.android.dai.internal.database;

public class SQLiteDatabase {
    public void delete(String arg0, String arg1, String[] arg2) { }
    public void execSQL(String arg0) { }
    public long insertWithOnConflict(String arg0, String arg1, android.content.ContentValues arg2, int arg3) { return 0; }
    public Object query(String arg0, Object arg1, String arg2, String[] arg3, Object arg4, Object arg5, Object arg6, Object arg7) { return null; }
    public Object rawQuery(String arg0, Object arg1) { return null; }
    public int updateWithOnConflict(String arg0, android.content.ContentValues arg1, String arg2, Object arg3, int arg4) { return 0; }
}
