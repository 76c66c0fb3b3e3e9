// Stand-in for the DinamicX template-rendering SDK class DXLongSparseArray: only what the app calls.
package com.taobao.android.dinamicx.model;

public class DXLongSparseArray<T> {
    public Long keyAt(int arg0) { return null; }
    public int size() { return 0; }
    public Object valueAt(int arg0) { return null; }
}
