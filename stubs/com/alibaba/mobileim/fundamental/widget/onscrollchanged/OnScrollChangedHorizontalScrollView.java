// Stand-in for the IM SDK class OnScrollChangedHorizontalScrollView (com.alibaba.mobileim.fundamental.widget.onscrollchanged.OnScrollChangedHorizontalScrollView): the framework's HorizontalScrollView that tells the listener the app sets of each scroll.
package com.alibaba.mobileim.fundamental.widget.onscrollchanged;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class OnScrollChangedHorizontalScrollView extends HorizontalScrollView {
    private OnScrollChangedListener onScrollChangedListener;

    public OnScrollChangedHorizontalScrollView(Context context) {
        super(context);
    }

    public OnScrollChangedHorizontalScrollView(Context context, AttributeSet attrs) {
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
