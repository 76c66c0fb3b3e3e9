// Stand-in for the outside class AVFSDataBase (com.taobao.alivfsadapter, not served): the members that the app calls, with plain default answers.
package com.taobao.alivfsadapter;

public class AVFSDataBase {
    public AVFSDataBase() {
    }

    public AVFSDataBase(String a0, String a1, int a2) {
    }

    public int close() {
        return 0;
    }

    public AVFSDBCursor execQuery(String a0) throws Exception {
        return null;
    }

    public AVFSDBCursor execQuery(String a0, Object[] a1) throws Exception {
        return null;
    }

    public boolean execUpdate(String a0) throws Exception {
        return false;
    }

    public boolean execUpdate(String a0, Object[] a1) throws Exception {
        return false;
    }
}
