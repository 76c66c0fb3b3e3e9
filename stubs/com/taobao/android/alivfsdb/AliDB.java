// Stand-in for the outside class AliDB (com.taobao.android.alivfsdb, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alivfsdb;

public class AliDB {
    public AliDB() {
    }

    public int closeConnections() {
        return 0;
    }

    public static com.taobao.android.alivfsdb.AliDB create(String a0, int a1, String a2, Object a3) {
        return null;
    }

    public AliDBExecResult execQuery(String a0) {
        return null;
    }

    public AliDBExecResult execQuery(String a0, Object[] a1) {
        return null;
    }

    public AliDBExecResult execUpdate(String a0) {
        return null;
    }

    public AliDBExecResult execUpdate(String a0, Object[] a1) {
        return null;
    }
}
