// Stand-in for the Dinamic (first-generation template) SDK class AbsDinamicDataParser: only what the app calls.
package com.taobao.android.dinamic.expression.parser;

public class AbsDinamicDataParser {
    public Object evalWithArgs(java.util.List operationList, com.taobao.android.dinamic.model.DinamicParams dinamicParams) { return null; }
}
