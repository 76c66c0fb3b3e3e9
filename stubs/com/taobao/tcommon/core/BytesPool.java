// Stand-in for the outside class BytesPool (com.taobao.tcommon.core, not served): the members that the app calls, with plain default answers.
package com.taobao.tcommon.core;

public class BytesPool {
    public BytesPool() {
    }

    public byte[] offer(int a0) {
        return null;
    }

    public void release(byte[] a0) {
    }
}
