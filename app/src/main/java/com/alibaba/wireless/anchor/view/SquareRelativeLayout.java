/*
 * Square layout sized so that hnum copies of it, each with this view's horizontal margins, fill
 * the parent's content width in one row. The count comes from the hnum XML attribute, which
 * defaults to 1. Both dimensions are measured to the same exact size.
 */
package com.alibaba.wireless.anchor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class SquareRelativeLayout extends RelativeLayout {

    public static final int DEFAULT_HNUM = 1;
    private int hnum = DEFAULT_HNUM;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public SquareRelativeLayout(Context context) {
        this(context, null);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareRelativeLayout);
        // If the attribute is absent, DEFAULT_HNUM keeps one item per row.
        int IntHnum = a.getInteger(R.styleable.SquareRelativeLayout_hnum, DEFAULT_HNUM);
        hnum = IntHnum;
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This needs the parent to be measured already and the layout params to be
        // MarginLayoutParams; any other params type makes the cast throw.
        View parentView = (View)getParent();
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams)getLayoutParams();
        int width = parentView.getMeasuredWidth() - parentView.getPaddingRight() - parentView.getPaddingLeft();
        // Example: a 1000 px parent with 20 px padding on each side leaves 960 px. With 10 px
        // margins on each side and hnum 3, (960 − 60) / 3 = 300 px. Integer division drops any
        // remainder, and hnum must not be zero.
        int itemWidht = (width-(marginLayoutParams.leftMargin+marginLayoutParams.rightMargin)*hnum)/hnum;
        int measureSpec = MeasureSpec.makeMeasureSpec(itemWidht, MeasureSpec.EXACTLY);
        super.onMeasure(measureSpec,measureSpec);
    }
}
