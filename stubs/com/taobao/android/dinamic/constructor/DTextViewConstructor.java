// Stand-in for the Dinamic (first-generation template) SDK class DTextViewConstructor: only what the app calls.
package com.taobao.android.dinamic.constructor;

public class DTextViewConstructor {
    public android.view.View initializeView(String dinamicName, android.content.Context context, android.util.AttributeSet attributeSet) { return null; }
    public void setAttributes(android.view.View view, java.util.Map<String, Object> attributes, java.util.ArrayList<String> parsedAttrs, com.taobao.android.dinamic.model.DinamicParams dinamicParams) { }
}
