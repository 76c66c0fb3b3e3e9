/*
 * Reaches the app's DBProvider in the same process through a ContentProviderClient, to create a
 * table on demand. Also checks sqlite_master to see whether a table with a given name exists.
 * Errors during creation are printed and not passed on.
 */
package com.alibaba.wireless.db;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBUtil {
    
    /**
     * 检查table如果不存在则创建
     * @param resolver
     * @param tablename
     * @param createsql
     */
    public synchronized static void checkTableCreated(ContentResolver resolver, String tablename, String createsql) {

        ContentProviderClient providerClient = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
        // Returns silently when no provider with this authority can be acquired.
        if(providerClient == null) {
            return;
        }
        try {
            // getLocalContentProvider gives the provider object only when it runs in this process.
            DBProvider dbprovider = (DBProvider)providerClient.getLocalContentProvider();
            DBHelper dbHelper = dbprovider.getmDbHelper();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (!isTableExist(db, tablename)) {
                db.execSQL(createsql);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released in finally so the client is freed whether creation succeeds or throws.
            providerClient.release();
        }

    }

    /**
     * 判断表是否存在
     * @param db
     * @param tableName
     * @return
     */
    public static boolean isTableExist(SQLiteDatabase db, String tableName) {
        boolean ret = false;
        if(db == null) {
            return ret;
        }
        // The name is bound as a parameter. The count is 1 when the table exists and 0 when it
        // does not.
        Cursor cursor = db.rawQuery("select count(*) from sqlite_master where type='table' and name=?",
                new String[]{String.valueOf(tableName)});
        int cnt = 0;
        // cnt stays 0 when the cursor is null or has no rows, which reads as "not found".
        if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            cnt = cursor.getInt(0);
        }
        if(cursor != null) {
            cursor.close();
        }
        ret = cnt == 1;
        return ret;
    }

}
