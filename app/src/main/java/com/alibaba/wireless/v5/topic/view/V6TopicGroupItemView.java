/*
 * Frame layout for a grid tile whose height is derived from its measured width, so tiles keep one
 * aspect ratio at any column width.
 */
package com.alibaba.wireless.v5.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.wireless.util.DisplayUtil;

public class V6TopicGroupItemView extends FrameLayout {

    public V6TopicGroupItemView(Context context) {
        super(context);
    }

    public V6TopicGroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V6TopicGroupItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is the width minus 4 dp, scaled by 400/356 in integer math. For example, a width
        // of 360 px with 4 dp equal to 8 px gives 352 * 400 / 356 = 395.
        int height = (width - DisplayUtil.dipToPixel(4)) * 400 / 356;
        // Passing an EXACTLY spec makes children measure against the computed height rather than
        // the parent's height.
        int exHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, exHeightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
