// Stand-in for the UI kit class IndicatorView: only what the app calls.
package com.taobao.uikit.component;

public class IndicatorView extends android.view.View {
    public IndicatorView(android.content.Context context) {
        super(context);
    }

    public IndicatorView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getIndex() { return 0; }
    public int getTotal() { return 0; }
    public void onPageScrolled(int arg0, float arg1, int arg2) { }
    public void setIndex(int arg0) { }
    public void setTotal(int arg0) { }
}
