/*
 * A LinearLayout container whose width follows the parent's measure spec but whose height is
 * always forced to three quarters of the screen height.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.wireless.util.DensityUtil2;

/**
 * @Description tag挂件容器
 */
public class TagFactoryLayout extends LinearLayout {
    public TagFactoryLayout(Context context) {
        super(context, null, 0);
    }

    public TagFactoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public TagFactoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Swaps the incoming height spec for an EXACTLY spec, so wrap_content or match_parent heights
     * are ignored; for example, a 2000 px screen gives 2000 * 3 / 4 = 1500 px, with integer
     * division dropping any fraction.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度固定为屏幕高度的3/4
        int finalHeightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtil2.getScreenHeight() * 3 / 4, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, finalHeightMeasureSpec);
    }
}
