/*
 * Runs a raw SQL string on the shared database and returns only the first row's column values as
 * strings, after first offering the call to the surgeon hook.
 */
package com.alibaba.wireless.rehoboam.db;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

import sqlitedb.BoundItemClickListener;

public class DBManager {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "DBManager";

    public static List<String> queryFirstLine(String sql){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            return (List<String>) surgeon.surgeon$dispatch("1", new Object[]{sql});
        }
        long start = System.currentTimeMillis();

        // Stays empty when the query returns no rows or throws, because errors are caught and only
        // printed.
        ArrayList<String> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = BoundItemClickListener.getInstance().getDatabase().rawQuery(sql,null);

            // The unconditional break means at most one row is read; a three-column first row
            // yields three entries in column order.
            while (cursor.moveToNext()){
                for(int i=0; i<cursor.getColumnCount();i++){
                    result.add(cursor.getString(i));
                }
                break; //只取第一条
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null){
                // Closing in finally frees the cursor on both success and failure.
                cursor.close();
            }
        }

        long end = System.currentTimeMillis();

        return result;
    }

}
