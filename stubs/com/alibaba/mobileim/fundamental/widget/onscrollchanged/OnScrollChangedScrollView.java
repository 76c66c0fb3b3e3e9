// Stand-in for the IM SDK class OnScrollChangedScrollView (com.alibaba.mobileim.fundamental.widget.onscrollchanged.OnScrollChangedScrollView): the framework's ScrollView that tells the listener the app sets of each scroll.
package com.alibaba.mobileim.fundamental.widget.onscrollchanged;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class OnScrollChangedScrollView extends ScrollView {
    private OnScrollChangedListener onScrollChangedListener;

    public OnScrollChangedScrollView(Context context) {
        super(context);
    }

    public OnScrollChangedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
