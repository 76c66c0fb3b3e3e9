// Stand-in for the Dinamic (first-generation template) SDK class DinamicViewAdvancedConstructor: only what the app calls.
package com.taobao.android.dinamic.dinamic;

public class DinamicViewAdvancedConstructor {
    public Object getClassLoader() { return null; }
    public android.view.View initializeView(String type, android.content.Context context, android.util.AttributeSet attributeSet) { return null; }
    public void bindDataImpl(android.view.View arg0, java.util.Map<String,Object> arg1, java.util.ArrayList<String> arg2, com.taobao.android.dinamic.model.DinamicParams arg3) { }
    public void setEvents(android.view.View arg0, com.taobao.android.dinamic.model.DinamicParams arg1) { }
    public void setAttributes(android.view.View view, java.util.ArrayList<String> ExpressionTokens, com.taobao.android.dinamic.model.DinamicParams dinamicParams) { }
    public void setAttributes(android.view.View view, java.util.Map<String, Object> attributes, java.util.ArrayList<String> keys, com.taobao.android.dinamic.model.DinamicParams dinamicParams) { }
}
