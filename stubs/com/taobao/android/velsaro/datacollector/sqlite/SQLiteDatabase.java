// Stand-in for the outside class SQLiteDatabase (com.taobao.android.velsaro.datacollector.sqlite, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.datacollector.sqlite;

import android.content.ContentValues;

public class SQLiteDatabase {
    public SQLiteDatabase() {
    }

    public long insertWithOnConflict(String a0, String a1, ContentValues a2, int a3) {
        return 0L;
    }
}
