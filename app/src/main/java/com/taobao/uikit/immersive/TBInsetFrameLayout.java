/*
 * FrameLayout that reaches under the status bar. On construction it adds the status bar height,
 * read from SystemBarDecorator, to its top padding unless the requirePaddingTop attribute is
 * false. When measuring, it grows a fixed layout height by the same amount, so the area below the
 * padding keeps its declared size. setRequirePaddingTop adds or removes that padding later.
 */
package com.taobao.uikit.immersive;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.taobao.tao.util.SystemBarDecorator;

public class TBInsetFrameLayout extends FrameLayout {

    /**
     * True while the status bar height is included in the top padding; setRequirePaddingTop uses
     * it so the height is added or removed only once.
     */
    private boolean mRequirePaddingTop = true;

    public TBInsetFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public TBInsetFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TBInsetFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray t = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TBInsetFrameLayout, 0, 0);
        try {
            // Defaults to true, so the inset is applied when the attribute is missing from XML.
            mRequirePaddingTop = t.getBoolean(R.styleable.TBInsetFrameLayout_requirePaddingTop, true);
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
            // Only a positive pixel height counts as fixed. MATCH_PARENT (-1), WRAP_CONTENT (-2)
            // and 0 keep the incoming spec. For example, a height of 144 with a 72 px status bar
            // is measured EXACTLY at 216.
            int fixedHeight = lp.height > 0 ? lp.height : 0;

            // Super Ugly Code!!!
            if (fixedHeight > 0) {
                fixedHeight += SystemBarDecorator.getStatusBarHeight(getContext());
            }

            // Runs on every measure pass where layout params exist; without layout params the view
            // is measured normally and this is not set.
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
     * Adds the status bar height on top of the current top padding, so every call stacks another
     * inset.
     */
    public void setPaddingTop() {
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int right = getPaddingRight();
        final int bottom = getPaddingBottom();

        setPadding(left,  top + SystemBarDecorator.getStatusBarHeight(getContext()), right, bottom);
    }

    /**
     * Only a change of the flag touches the padding. With top padding 10 and a 72 px status bar,
     * construction gives 82, false brings it back to 10, and true makes it 82 again.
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
