// Stand-in for the Dinamic (first-generation template) SDK interface DinamicDataParser: only what the app calls.
package com.taobao.android.dinamic.expression.parser;

public interface DinamicDataParser {
    default Object evalWithArgs(java.util.List args, Object dContext) { return null; }
    Object parser(String arg, Object dContext);
    Object parser(String name, String arg, Object dData, Object data);
}
