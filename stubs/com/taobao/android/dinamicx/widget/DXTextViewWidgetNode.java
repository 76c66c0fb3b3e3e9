// Stand-in for the DinamicX template-rendering SDK class DXTextViewWidgetNode: only what the app calls. A node
// whose view is a text view; it keeps its text, colour, size and gravity and shows them.
package com.taobao.android.dinamicx.widget;

public class DXTextViewWidgetNode extends com.taobao.android.dinamicx.widget.DXWidgetNode {
    private String text;
    private int textColor = 0xff000000;
    private int textGravity;
    private int textSize;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public int getTextGravity() { return textGravity; }
    public void setTextGravity(int textGravity) { this.textGravity = textGravity; }
    public int getTextSize() { return textSize; }
    public void setTextSize(int textSize) { this.textSize = textSize; }
    private int textStyle = android.graphics.Typeface.NORMAL;
    private int maxLines = Integer.MAX_VALUE;
    public int getTextStyle() { return textStyle; }
    public void setTextStyle(int textStyle) { this.textStyle = textStyle; }
    public int getMaxLines() { return maxLines; }
    public void setMaxLines(int maxLines) { this.maxLines = maxLines; }
    /** Asks the bound view, if any, to lay out again. */
    public void requestLayout() {
        java.lang.ref.WeakReference<android.view.View> r = getWRView();
        android.view.View v = r == null ? null : r.get();
        if (v != null) v.requestLayout();
    }

    @Override
    protected android.view.View onCreateView(android.content.Context context) {
        return context == null ? null : new com.taobao.android.dinamicx.view.DXNativeTextView(context);
    }

    @Override
    protected void onRenderView(android.content.Context context, android.view.View view) {
        super.onRenderView(context, view);
        if (view instanceof android.widget.TextView) {
            android.widget.TextView tv = (android.widget.TextView) view;
            tv.setText(text);
            tv.setTextColor(textColor);
            if (textSize > 0) tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
            if (textGravity != 0) tv.setGravity(textGravity);
        }
    }
}
