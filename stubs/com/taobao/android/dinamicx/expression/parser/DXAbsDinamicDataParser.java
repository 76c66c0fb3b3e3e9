// Stand-in for the DinamicX template-rendering SDK class DXAbsDinamicDataParser: only what the app calls.
package com.taobao.android.dinamicx.expression.parser;

public class DXAbsDinamicDataParser extends IDXDataParser {
    public Object evalWithArgs(Object[] args, com.taobao.android.dinamicx.DXRuntimeContext context) { return null; }
    public String getDxFunctionName() { return null; }
    public String logicName() { return getDxFunctionName(); }
}
