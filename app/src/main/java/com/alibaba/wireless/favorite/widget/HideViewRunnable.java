/*
 * Runnable that sets one view to GONE when it runs. dimissTitleView posts it after starting the
 * slide-out animation on that view.
 */
package com.alibaba.wireless.favorite.widget;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class HideViewRunnable implements Runnable {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Held until the runnable runs; no null check is made, so the view passed in must be non-null.
     */
    public final View targetView;
    
    public HideViewRunnable(View targetView){
        this.targetView = targetView;
    }

    @Override
    public void run() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            surgeon.surgeon$dispatch("1",new Object[]{this});
            return;
        }
        targetView.setVisibility(View.GONE);
    }
}
