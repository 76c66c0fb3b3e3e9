package com.alibaba.wireless.shop.weex.ui.favor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.wireless.livecore.view.FavorLayout;

/**
 * The host view of the live favor component: a frame filled by the floating-hearts favor view.
 */
public class FavorContainer extends FrameLayout {

    private final FavorLayout mFavorView;

    public FavorContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFavorView = new FavorLayout(context, attrs);
        addView(mFavorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FavorLayout getFavorView() {
        return mFavorView;
    }
}
