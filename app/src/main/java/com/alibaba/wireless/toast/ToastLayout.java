/*
 * Lays out toast content like a normal RelativeLayout but never wider than 290 dp, whatever width
 * the parent offers; height is measured as the parent asks.
 */
package com.alibaba.wireless.toast;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alibaba.wireless.util.DensityUtil2;

public class ToastLayout extends RelativeLayout{

    public ToastLayout(Context context) {
        this(context,null);
    }

    public ToastLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ToastLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The parent's width spec is replaced entirely; AT_MOST lets narrower content stay narrow
        // while wider content is clipped to the 290 dp bound.
        widthMeasureSpec=MeasureSpec.makeMeasureSpec(DensityUtil2.dipToPx(290.0F), MeasureSpec.AT_MOST);//解决Toast内容超出屏幕
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);

    }
}
