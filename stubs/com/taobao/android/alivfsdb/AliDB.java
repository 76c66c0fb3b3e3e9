// Stand-in for the outside class AliDB (com.taobao.android.alivfsdb, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alivfsdb;

public class AliDB {
    public AliDB() {
    }

    public <T> T closeConnections() {
        return null;
    }

    public static <T> T create(Object a0, int a1, Object a2, Object a3) {
        return null;
    }

    public AliDBExecResult execQuery(Object a0) {
        return null;
    }

    public AliDBExecResult execQuery(Object a0, Object[] a1) {
        return null;
    }

    public AliDBExecResult execUpdate(Object a0) {
        return null;
    }

    public AliDBExecResult execUpdate(Object a0, Object[] a1) {
        return null;
    }
}
