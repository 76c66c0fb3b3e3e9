/*
 * Sizes a card cell as a fixed square for a three-across picture grid, with the side computed once
 * from the screen width when the class loads; onMeasure disregards the parent's specs and measures
 * the card at exactly that side.
 */
package com.alibaba.wireless.privatedomain.publish.picture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.alibaba.wireless.util.DisplayUtil;

public class GrideViewItemLayout extends CardView {

    /**
     * Screen width minus two 18dp margins and three 6dp gaps, split three ways; for example, at
     * 1080px wide and density 3 this gives (1080 - 108 - 54) / 3 = 306px.
     */
    public static final int childSize = (DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(18) * 2
            - DisplayUtil.dipToPixel(6) * 3) / 3;

    public GrideViewItemLayout(Context context) {
        super(context);
    }

    public GrideViewItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrideViewItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);

        setMeasuredDimension(width, height);

        // The super call measures with exact square specs and sets the final size, replacing the
        // dimension set just above.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(childSize, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(childSize,
                        View.MeasureSpec.EXACTLY));
    }

}
