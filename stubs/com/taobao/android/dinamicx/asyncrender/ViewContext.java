// Stand-in for the DinamicX template-rendering SDK class ViewContext: only what the app calls.
package com.taobao.android.dinamicx.asyncrender;

public class ViewContext {
    public Object getCurrentContext() { return null; }
}
