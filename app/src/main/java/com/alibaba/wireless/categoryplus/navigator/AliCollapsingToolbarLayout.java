/*
 * Extends the material collapsing toolbar so that a listener hears when its scrims change. Each
 * setScrimsShown call still runs the parent logic first, then compares against the last state
 * seen, so repeated calls with the same value produce no callback.
 */
package com.alibaba.wireless.categoryplus.navigator;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public class AliCollapsingToolbarLayout extends CollapsingToolbarLayout {
    private OnScrimsListener onScrimsListener;
    /**
     * Starts false, so a first call with shown=false is treated as no change and does not notify
     * the listener.
     */
    private Boolean isCurrentScrimsShown = false;

    public AliCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public void setOnScrimsListener(OnScrimsListener onScrimsListener) {
        this.onScrimsListener = onScrimsListener;
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        super.setScrimsShown(shown, animate);
        if (isCurrentScrimsShown != shown) {
            isCurrentScrimsShown = shown;
            // The state is recorded even without a listener, so one attached later is only told
            // about the next flip.
            if (onScrimsListener != null) {
                onScrimsListener.onScrimsStateChange(shown);
            }
        }
    }

    public interface OnScrimsListener {
        void onScrimsStateChange(Boolean shadow);
    }

    public AliCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AliCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
