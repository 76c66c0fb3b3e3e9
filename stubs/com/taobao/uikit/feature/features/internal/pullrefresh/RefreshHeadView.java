// Stand-in for the UI kit class RefreshHeadView: only what the app calls.
package com.taobao.uikit.feature.features.internal.pullrefresh;

public class RefreshHeadView extends android.widget.FrameLayout {
    public RefreshHeadView(android.content.Context context) {
        super(context);
    }

    public RefreshHeadView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshHeadView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Object setRefreshViewColor(int arg0) { return null; }
}
