// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.view.FontEditText: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.view;

public class FontEditText extends android.view.View {
    private boolean mShowSoftInputOnFocus;
    private int mTextColor;
    private android.graphics.Typeface mTypeface;
    public FontEditText(android.content.Context p0) { super(p0); }
    public void append(java.lang.Object p0) {  }
    public java.lang.String getText() { return null; }
    public float getTextSize() { return 0f; }
    public void setShowSoftInputOnFocus(boolean p0) { this.mShowSoftInputOnFocus = p0; }
    public void setTextColor(int p0) { this.mTextColor = p0; }
    public void setTypeface(android.graphics.Typeface p0) { this.mTypeface = p0; }
}
