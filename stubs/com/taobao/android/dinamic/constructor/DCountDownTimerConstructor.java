// Stand-in for the Dinamic (first-generation template) SDK class DCountDownTimerConstructor: only what the app calls.
package com.taobao.android.dinamic.constructor;

public class DCountDownTimerConstructor {
    public android.view.View initializeView(String viewType, android.content.Context context, android.util.AttributeSet attrs) { return null; }
    public void setEvents(android.view.View view, expression.ExpressionContext dinamicParams) { }
}
