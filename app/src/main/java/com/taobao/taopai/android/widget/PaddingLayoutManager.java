// Stand-in for the Taopai short-video SDK class com.taobao.taopai.android.widget.PaddingLayoutManager, beside the
// DelegateLayout it serves: the layout takes the size its parent gives, and each child is measured and placed, with its
// margins, inside the layout's padding (from the top-left of the padded area).
package com.taobao.taopai.android.widget;

import android.view.View;
import android.view.ViewGroup;

public class PaddingLayoutManager extends AbstractMarginLayoutManager {

    @Override
    protected void onMeasure(DelegateLayout parent, int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(parent, View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
        int width = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int height = parent.getMeasuredHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
        int areaWidthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY);
        int areaHeightSpec = View.MeasureSpec.makeMeasureSpec(Math.max(height, 0), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            child.measure(
                    ViewGroup.getChildMeasureSpec(areaWidthSpec, lp.leftMargin + lp.rightMargin, lp.width),
                    ViewGroup.getChildMeasureSpec(areaHeightSpec, lp.topMargin + lp.bottomMargin, lp.height));
        }
    }

    @Override
    protected void onLayout(DelegateLayout layout, boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int left = layout.getPaddingLeft() + lp.leftMargin;
            int top = layout.getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
