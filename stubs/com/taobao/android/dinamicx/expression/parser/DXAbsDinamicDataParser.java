// Stand-in for the DinamicX template-rendering SDK class DXAbsDinamicDataParser: only what the app calls.
package com.taobao.android.dinamicx.expression.parser;

public class DXAbsDinamicDataParser {
    public Object execute(Object arg0, Object[] arg1, Object arg2) { return null; }
    public Object logicName() { return null; }
}
