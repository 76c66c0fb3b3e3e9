package com.alibaba.wireless.detail_dx.bottomfloat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The container of the offer detail page's bottom float view. hide takes it off the screen (the
 * shop bubble asks for this) and show brings it back when it holds a view.
 */
public class BottomFloatContainer extends FrameLayout {

    public BottomFloatContainer(Context context) {
        super(context);
    }

    public BottomFloatContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomFloatContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        if (getChildCount() > 0) {
            setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
