// Stand-in for the DinamicX template-rendering SDK class DXError: only what the app calls.
package com.taobao.android.dinamicx;

public class DXError {
    public CharSequence biztype;
    public DXError(String arg0) { }
    public DXError() { }
    public Object dxErrorInfoList;
    public Object dxTemplateItem;
    public String getErrorId() { return null; }
    public static class DXErrorInfo {
    }
}
