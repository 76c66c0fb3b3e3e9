// Stand-in for the outside class WADataCollector (com.taobao.walle.datacollector, not served): the members that the app calls, with plain default answers.
package com.taobao.walle.datacollector;

public class WADataCollector {
    public WADataCollector() {
    }

    private static WADataCollector sharedInstance;

    public java.util.HashMap<java.lang.String,java.lang.Object> commit(String a0, String a1, String a2, Object a3) {
        return null;
    }

    /** The application this process runs. */
    public android.content.Context getContext() {
        return android.app.ActivityThread.currentApplication();
    }

    public com.tmall.android.dai.internal.database.SQLiteDatabase getDB() {
        return null;
    }

    public static WADataCollector getInstance() {
        synchronized (WADataCollector.class) {
            if (sharedInstance == null) {
                sharedInstance = new WADataCollector();
            }
            return sharedInstance;
        }
    }

    public void registerLitenser(Object a0) {
    }

    public java.util.HashMap<java.lang.String,java.lang.Object> update(String a0, String a1, String a2, String a3, String[] a4, Object a5) {
        return null;
    }
}
