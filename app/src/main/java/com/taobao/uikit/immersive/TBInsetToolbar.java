/*
 * Toolbar that draws under the status bar. Unless the requirePaddingTop attribute is false, the
 * constructor adds the status bar height from SystemBarDecorator to the top padding. It also
 * raises a positive minimum height by the same amount, and onMeasure does likewise for a fixed
 * layout height, so the bar keeps its original content height below the padding.
 * setRequirePaddingTop removes or restores the padding when the flag changes.
 */
package com.taobao.uikit.immersive;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.wireless.R;
import com.taobao.tao.util.SystemBarDecorator;

public class TBInsetToolbar extends Toolbar {

    /**
     * Says whether the top padding currently holds the status bar height; this stops
     * setRequirePaddingTop from applying it twice.
     */
    private boolean mRequirePaddingTop = true;

    public TBInsetToolbar(Context context) {
        this(context, null);
    }

    public TBInsetToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TBInsetToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray t = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TBInsetToolbar, 0, 0);
        try {
            // A missing attribute reads as true.
            mRequirePaddingTop = t.getBoolean(R.styleable.TBInsetToolbar_requirePaddingTop, true);
        } finally {
            t.recycle();
        }

        if (mRequirePaddingTop)
            setPaddingTop();

        // Raised whether or not the padding was applied. For example, a minimum height of 168 with
        // a 72 px status bar becomes 240; a minimum height of 0 is left as it is.
        final int originalHeight = getMinimumHeight();
        if(originalHeight > 0) {
            setMinimumHeight(originalHeight + SystemBarDecorator.getStatusBarHeight(getContext()));
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            // Only a positive pixel height is widened: 168 plus a 72 px status bar gives an
            // EXACTLY spec of 240. MATCH_PARENT, WRAP_CONTENT and 0 pass the incoming spec
            // through.
            int fixedHeight = lp.height > 0 ? lp.height : 0;

            // Super Ugly Code!!!
            if (fixedHeight > 0) {
                fixedHeight += SystemBarDecorator.getStatusBarHeight(getContext());
            }

            // Set on every measure pass where layout params exist.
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
     * Stacks one more status bar height onto the current top padding on each call, whatever the
     * flag says.
     */
    public void setPaddingTop() {
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int right = getPaddingRight();
        final int bottom = getPaddingBottom();

        setPadding(left,  top + SystemBarDecorator.getStatusBarHeight(getContext()), right, bottom);
    }

    /**
     * Acts only when the flag changes. Turning it off subtracts the status bar height and turning
     * it on adds it, but the raised minimum height stays.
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
