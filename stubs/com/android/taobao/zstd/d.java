// Stand-in for the outside class d (com.android.taobao.zstd, not served): the members that the app calls, with plain default answers.
package com.android.taobao.zstd;

public class d {
    public d() {
    }

    public d(Object a0) {
    }

    public void close() {
    }

    public void write(byte[] a0, int a1, int a2) {
    }
}
