// Stand-in for the WeApp SDK class com.taobao.weapp.view.BrickLayout: a layout that places its children left to right and wraps them into lines.
package com.taobao.weapp.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class BrickLayout extends ViewGroup {
    private int gap;
    private int maxLines = Integer.MAX_VALUE;

    public BrickLayout(Context context) {
        super(context);
    }

    /** Space in pixels between neighbouring children and between lines. */
    public void setGap(int gap) {
        this.gap = gap;
        requestLayout();
    }

    /** Children that would start a line beyond this count are not shown. */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lines = 1;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedHeight = 0;
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lineWidth > 0 && lineWidth + gap + w > available) {
                if (lines >= maxLines) {
                    break;
                }
                lines++;
                usedHeight += lineHeight + gap;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? gap : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            maxWidth = Math.max(maxWidth, lineWidth);
        }
        usedHeight += lineHeight;
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : maxWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lines = 1;
        int lineHeight = 0;
        boolean hideRest = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (!hideRest && x > 0 && x + gap + w > available) {
                if (lines >= maxLines) {
                    hideRest = true;
                } else {
                    lines++;
                    y += lineHeight + gap;
                    x = 0;
                    lineHeight = 0;
                }
            }
            if (hideRest) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = getPaddingLeft() + x + (x > 0 ? gap : 0);
            child.layout(left, y, left + w, y + h);
            x = left - getPaddingLeft() + w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
