/*
 * A RecyclerView whose height follows its width: onMeasure turns both dimensions into exact sizes
 * before the normal RecyclerView measuring runs.
 */
package com.alibaba.wireless.pick.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class PickImgRecyclerView extends RecyclerView {
    public PickImgRecyclerView(Context context) {
        super(context);
    }

    public PickImgRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickImgRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Height is fixed at two thirds of the content width.
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(0, widthSpec),
                getDefaultSize(0, heightSpec));
        int width=MeasureSpec.getSize(widthSpec);
        // The division happens before the multiply; for example, a 310px width with 5px padding on
        // each side gives 300/3*2 = 200, and 301 content pixels also give 200.
        int itemHeight=(width-getPaddingLeft()-getPaddingRight())/3*2;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    }
}
