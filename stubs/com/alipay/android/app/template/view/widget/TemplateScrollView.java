// Stand-in for the payment SDK view com.alipay.android.app.template.view.widget.TemplateScrollView (not served):
// a vertical ScrollView whose scrolling can be switched off and whose size can be capped.
package com.alipay.android.app.template.view.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TemplateScrollView extends ScrollView {
    private boolean mScrollable = true;
    private int mMaxWidth = -1;
    private int mMaxHeight = -1;

    public TemplateScrollView(Context context) {
        super(context);
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
        requestLayout();
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxWidth >= 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(capped(widthMeasureSpec, mMaxWidth), MeasureSpec.AT_MOST);
        }
        if (mMaxHeight >= 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(capped(heightMeasureSpec, mMaxHeight), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static int capped(int measureSpec, int max) {
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED) {
            return max;
        }
        return Math.min(MeasureSpec.getSize(measureSpec), max);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollable && super.onTouchEvent(ev);
    }
}
