// Stand-in for the UI kit class CustomProgressBar: only what the app calls.
package com.taobao.uikit.feature.features.internal.pullrefresh;

public class CustomProgressBar extends android.view.View {
    public CustomProgressBar(android.content.Context context) {
        super(context);
    }

    public CustomProgressBar(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomProgressBar(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startLoadingAnimaton() { }

    public void setPaintColor(int color) { }

    public void isInitShow(boolean initShow) { }

    public void setPullDownDistance(int distance) { }
}
