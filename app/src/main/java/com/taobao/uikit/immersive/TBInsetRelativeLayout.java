/*
 * RelativeLayout that extends under the status bar. At construction the top padding grows by the
 * status bar height from SystemBarDecorator, unless the requirePaddingTop attribute says false. In
 * onMeasure, a positive fixed height grows by the same amount and is measured exactly, keeping the
 * declared height for the content under the padding. setRequirePaddingTop keeps the padding in
 * line with the flag afterwards.
 */
package com.taobao.uikit.immersive;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.taobao.tao.util.SystemBarDecorator;

public class TBInsetRelativeLayout extends RelativeLayout {

    /**
     * Tracks whether the status bar height is part of the top padding; setRequirePaddingTop
     * compares against it before changing the padding.
     */
    private boolean mRequirePaddingTop = true;

    public TBInsetRelativeLayout(Context context) {
        this(context, null);
    }

    public TBInsetRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TBInsetRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray t = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TBInsetRelativeLayout, 0, 0);
        try {
            mRequirePaddingTop = t.getBoolean(R.styleable.TBInsetRelativeLayout_requirePaddingTop, true);
        } finally {
            t.recycle();
        }

        // Applied only once here, after the attribute has been read, because setPaddingTop adds to
        // the existing padding each time it runs.
        if (mRequirePaddingTop)
            setPaddingTop();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            // MATCH_PARENT, WRAP_CONTENT and 0 give 0 here, so the incoming spec is used. A fixed
            // height of 120 with a 48 px status bar is measured EXACTLY at 168.
            int fixedHeight = lp.height > 0 ? lp.height : 0;

            // Super Ugly Code!!!
            if (fixedHeight > 0) {
                fixedHeight += SystemBarDecorator.getStatusBarHeight(getContext());
            }

            // Called on each measure pass with layout params, before the parent measures.
            setFitsSystemWindows(true);
            if (fixedHeight > 0) {
                final int heightSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPaddingTop() {
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int right = getPaddingRight();
        final int bottom = getPaddingBottom();

        setPadding(left,  top + SystemBarDecorator.getStatusBarHeight(getContext()), right, bottom);
    }

    /**
     * The padding changes only when the flag flips: true to false removes one status bar height,
     * and false to true adds one.
     */
    public void setRequirePaddingTop(boolean mRequirePaddingTop) {
        if (this.mRequirePaddingTop != mRequirePaddingTop) {
            if (this.mRequirePaddingTop) {
                setPadding(getPaddingLeft(), getPaddingTop() - SystemBarDecorator.getStatusBarHeight(getContext()), getPaddingRight(), getPaddingBottom());
            } else {
                setPaddingTop();
            }
        }

        this.mRequirePaddingTop = mRequirePaddingTop;
    }
}
