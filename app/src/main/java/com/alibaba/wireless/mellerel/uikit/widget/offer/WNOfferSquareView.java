/*
 * Image view kept square by measuring with the width spec in both dimensions, so its height always
 * follows its width.
 */
package com.alibaba.wireless.mellerel.uikit.widget.offer;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

/*
 * 正方形图片，高度与宽度一致
 * */
public class WNOfferSquareView extends AlibabaImageView {

    /**
     * Each constructor only passes through to the superclass; nothing extra is set up.
     */
    public WNOfferSquareView(Context context) {
        super(context);
    }

    public WNOfferSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WNOfferSquareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The height spec given by the parent is ignored, so a layout height such as match_parent has
     * no effect on the measured size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // use the width spec for the height to keep the view square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
