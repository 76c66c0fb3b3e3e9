// Stand-in for the outside class AVFSDataBase (com.taobao.alivfsadapter, not served): the members that the app calls, with plain default answers.
package com.taobao.alivfsadapter;

public class AVFSDataBase {
    public AVFSDataBase() {
    }

    public AVFSDataBase(Object a0, Object a1, int a2) {
    }

    public <T> T close() {
        return null;
    }

    public <T> T execQuery(Object a0, Object[] a1) {
        return null;
    }

    public boolean execUpdate(Object a0, Object[] a1) {
        return false;
    }
}
