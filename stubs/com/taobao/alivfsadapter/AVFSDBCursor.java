// Stand-in for the outside class AVFSDBCursor (com.taobao.alivfsadapter, not served): the members that the app calls, with plain default answers.
package com.taobao.alivfsadapter;

public class AVFSDBCursor {
    public AVFSDBCursor() {
    }

    public void close() {
    }

    public byte[] getBytes(int a0) {
        return null;
    }

    public long getLong(int a0) {
        return 0;
    }

    public String getString(int a0) {
        return null;
    }

    public boolean next() {
        return false;
    }
}
