// Stand-in for the DinamicX template-rendering SDK class DXResult (renamed package): the same result as
// com.taobao.android.dinamicx.DXResult, which it extends.
package com.taobao.android.pelrito;

public class DXResult<T> extends com.taobao.android.dinamicx.DXResult<T> {
    public DXResult() { }
    public DXResult(com.taobao.android.dinamicx.DXError error) { super(error); }
}
