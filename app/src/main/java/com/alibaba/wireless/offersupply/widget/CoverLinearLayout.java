/*
 * A LinearLayout that can be switched into a disabled cover state. In that state it swallows every
 * touch before any child sees it, and it fades itself to 30% opacity. It also disables its direct
 * children, except the ones with ids business_record and order. Those two keep their enabled state
 * but still get no touches while the flag is set.
 */
package com.alibaba.wireless.offersupply.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;

public class CoverLinearLayout extends LinearLayout {
    public CoverLinearLayout(Context context) {
        super(context);
    }

    public CoverLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * False by default, so touches reach the children until setDisable(true) is called.
     */
    private boolean disable;


    /**
     * While disabled, all touch events are consumed here and not dispatched.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (disable) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
        if (disable) {
            setAlpha(0.3F);
        } else {
            setAlpha(1F);
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Only direct children are checked; deeper descendants keep their own enabled state.
            if (child.getId() == R.id.business_record || child.getId() == R.id.order) {
                continue;
            }
            child.setEnabled(!disable);
        }
    }
}
