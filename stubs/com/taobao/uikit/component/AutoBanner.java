// Stand-in for the UI kit class AutoBanner: only what the app calls.
package com.taobao.uikit.component;

public class AutoBanner extends com.taobao.uikit.component.Banner {
    public AutoBanner(android.content.Context context) {
        super(context);
    }

    public AutoBanner(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoBanner(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void destory() { }
    public void setAutoScroll(boolean arg0) { }
    public Object setOnPageChangeListener(Object arg0) { return null; }
    public void setPageTransformer(boolean arg0, Object arg1) { }
    public void setRatio(float arg0) { }
    public void setScrollInterval(int arg0) { }
}
