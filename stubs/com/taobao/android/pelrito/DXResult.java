// Stand-in for the DinamicX template-rendering SDK class DXResult: only what the app calls.
package com.taobao.android.pelrito;

public class DXResult<T> {
    public boolean hasError() { return false; }
    public Object result;
}
