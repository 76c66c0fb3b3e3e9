// Stand-in for the Dinamic (first-generation template) SDK class DinamicExpression: only what the app calls.
package com.taobao.android.dinamic.expression;

public class DinamicExpression {
    public static Object getValue(String arg0, Object arg1, com.taobao.android.dinamic.model.DinamicParams arg2) { return null; }
}
