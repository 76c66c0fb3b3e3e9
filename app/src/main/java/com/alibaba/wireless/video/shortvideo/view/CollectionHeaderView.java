/*
 * Header that reuses the dark pull-to-refresh layout but shows a different idle label. Only
 * initViews is overridden, and every later state change comes from the parent's handler.
 */
package com.alibaba.wireless.video.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CollectionHeaderView extends DarkHeaderView {
    private static transient ISurgeon surgeonFlag;

    public CollectionHeaderView(Context context) {
        super(context);
    }

    @Override
    public void initViews(Context context) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }

        // initViews runs inside the parent constructor, so the label must be set before
        // super.initViews reads it; reset later restores this same text.
        headerText = "加载更多";
        super.initViews(context);
    }

    public CollectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectionHeaderView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }
}
