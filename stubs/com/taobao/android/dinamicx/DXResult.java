// Stand-in for the DinamicX template-rendering SDK class DXResult: only what the app calls.
package com.taobao.android.dinamicx;

public class DXResult<T> {
    public Object getDxError() { return null; }
    public boolean hasError() { return false; }
    public com.taobao.android.dinamicx.DXRootView result;
}
