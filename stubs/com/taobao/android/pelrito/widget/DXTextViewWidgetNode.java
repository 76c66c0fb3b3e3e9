// Stand-in for the DinamicX template-rendering SDK class DXTextViewWidgetNode (renamed package): a node whose
// view is a text view; it keeps its text and shows it.
package com.taobao.android.pelrito.widget;

public class DXTextViewWidgetNode extends com.taobao.android.pelrito.widget.DXWidgetNode {
    private CharSequence text;

    public CharSequence getText() { return text; }
    public void setText(CharSequence text) { this.text = text; }

    @Override
    public void onBindEvent(android.content.Context context, android.view.View view, long eventId) { super.onBindEvent(context, view, eventId); }
    @Override
    public android.view.View onCreateView(android.content.Context context) {
        return context == null ? null : new com.taobao.android.dinamicx.view.DXNativeTextView(context);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { super.onMeasure(widthMeasureSpec, heightMeasureSpec); }
    @Override
    public void onRenderView(android.content.Context context, android.view.View view) {
        super.onRenderView(context, view);
        if (view instanceof android.widget.TextView) ((android.widget.TextView) view).setText(text);
    }
    @Override
    public void onSetIntAttribute(long key, int value) { super.onSetIntAttribute(key, value); }
    @Override
    public void onSetListAttribute(long key, com.alibaba.fastjson.JSONArray value) { super.onSetListAttribute(key, value); }
    @Override
    public void onSetStringAttribute(long key, String value) { super.onSetStringAttribute(key, value); }
}
