// Stand-in for the Dinamic (first-generation template) SDK class DinamicExpression: only what the app calls.
package com.taobao.android.dinamic.expression;

public class DinamicExpression {
}
