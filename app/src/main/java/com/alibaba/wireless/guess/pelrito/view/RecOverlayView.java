/*
 * A frame layout that, in every constructor, inflates rec_offer_pop into itself over the
 * rec_item_layer_bg background and hides itself once detached, unless a patch supports that step
 * and takes it over.
 */
package com.alibaba.wireless.guess.pelrito.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class RecOverlayView extends FrameLayout {
    // hot-patch hook: when a patch supports a method, the call is dispatched to it instead
    private static transient ISurgeon $surgeonFlag;

    public RecOverlayView(Context context) {
        super(context);
        init(context);
    }

    public RecOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors and runs after the superclass is built; when the patch
     * takes over, neither layout nor background is applied here.
     */
    private void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.rec_offer_pop, this);
        setBackgroundResource(R.drawable.rec_item_layer_bg);
    }

    @Override
    protected void onDetachedFromWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Setting GONE after detaching keeps the view hidden if it is attached again, until code
        // makes it visible.
        setVisibility(GONE);
    }
}
