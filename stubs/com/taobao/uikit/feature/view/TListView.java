// Stand-in for the UI kit class TListView: only what the app calls.
package com.taobao.uikit.feature.view;

public class TListView extends android.widget.ListView {
    public TListView(android.content.Context context) {
        super(context);
    }

    public TListView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public TListView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addFeature(com.taobao.uikit.feature.features.PullToRefreshFeature arg0) { }
}
