/*
 * LinearLayout that can be switched off as a whole: while disabled it swallows every touch, so
 * none of its children receive events, and it is drawn at 30% opacity. setDisable sets both the
 * flag and the alpha together. Each method first checks InstrumentAPI.support for its id; when
 * that is true, the call is passed to $surgeonFlag.surgeon$dispatch and the normal body is
 * skipped.
 */
package com.alibaba.wireless.favorite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class FavCoverLinearLayout extends LinearLayout {
    private static transient ISurgeon $surgeonFlag;
    private boolean disable;

    public FavCoverLinearLayout(Context context) {
        super(context);
    }

    public FavCoverLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavCoverLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, ev});
        }
        // Returning true reports the event as handled without calling super, so no child sees it.
        if (disable) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public void setDisable(boolean bol) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, bol});
            return;
        }
        disable = bol;
        if (bol) {
            setAlpha(0.3f);
        } else {
            setAlpha(1f);

        }
    }
}
