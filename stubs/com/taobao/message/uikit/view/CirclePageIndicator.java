// Stand-in for the message SDK class com.taobao.message.uikit.view.CirclePageIndicator (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. A plain View that keeps the
// dot settings it is given (the panels find it in their layouts by id); it draws nothing.
package com.taobao.message.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View {
    private ViewPager mViewPager;
    private float mRadius;
    private int mPageColor;
    private int mFillColor;
    private float mStrokeWidth;
    private int mStrokeColor;

    public CirclePageIndicator(Context context) { super(context); }
    public CirclePageIndicator(Context context, AttributeSet attrs) { super(context, attrs); }
    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void notifyDataSetChanged() { invalidate(); }
    public void setViewPager(ViewPager p0) { this.mViewPager = p0; invalidate(); }
    public void setRadius(float p0) { this.mRadius = p0; }
    public void setPageColor(int p0) { this.mPageColor = p0; }
    public void setFillColor(int p0) { this.mFillColor = p0; }
    public void setStrokeWidth(float p0) { this.mStrokeWidth = p0; }
    public void setStrokeColor(int p0) { this.mStrokeColor = p0; }
}
