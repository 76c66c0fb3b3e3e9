/*
 * LinearLayout that reserves room for the status bar. Unless requirePaddingTop is false in XML,
 * the constructor adds the status bar height from SystemBarDecorator to the top padding. onMeasure
 * widens any fixed positive height by that same height, so the children keep their declared space
 * below the padding. setRequirePaddingTop reverses or reapplies the padding when the flag changes.
 */
package com.taobao.uikit.immersive;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.taobao.tao.util.SystemBarDecorator;

public class TBInsetLinearLayout extends LinearLayout {

    /**
     * Records whether the top padding currently includes the status bar height, so it is never
     * added or removed twice.
     */
    private boolean mRequirePaddingTop = true;

    public TBInsetLinearLayout(Context context) {
        this(context, null);
    }

    public TBInsetLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TBInsetLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray t = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TBInsetLinearLayout, 0, 0);
        try {
            // The default is true when the attribute is absent.
            mRequirePaddingTop = t.getBoolean(R.styleable.TBInsetLinearLayout_requirePaddingTop, true);
        } finally {
            t.recycle();
        }

        if (mRequirePaddingTop)
            setPaddingTop();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            // A height of 0, common with layout weights, or a negative value such as MATCH_PARENT
            // or WRAP_CONTENT, is not fixed and leaves the spec as given. A positive height of 100
            // plus a 60 px status bar becomes an EXACTLY spec of 160.
            int fixedHeight = lp.height > 0 ? lp.height : 0;

            // Super Ugly Code!!!
            if (fixedHeight > 0) {
                fixedHeight += SystemBarDecorator.getStatusBarHeight(getContext());
            }

            // Set each time the view is measured with layout params present.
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

    /**
     * Each call adds another status bar height to the top padding; it does not check the flag.
     */
    public void setPaddingTop() {
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int right = getPaddingRight();
        final int bottom = getPaddingBottom();

        setPadding(left,  top + SystemBarDecorator.getStatusBarHeight(getContext()), right, bottom);
    }

    public void setRequirePaddingTop(boolean mRequirePaddingTop) {
        if (this.mRequirePaddingTop != mRequirePaddingTop) {
            if (this.mRequirePaddingTop) {
                // Going from true to false subtracts the same status bar height that was added
                // before. Setting the current value again does nothing.
                setPadding(getPaddingLeft(), getPaddingTop() - SystemBarDecorator.getStatusBarHeight(getContext()), getPaddingRight(), getPaddingBottom());
            } else {
                setPaddingTop();
            }
        }

        this.mRequirePaddingTop = mRequirePaddingTop;
    }
}
