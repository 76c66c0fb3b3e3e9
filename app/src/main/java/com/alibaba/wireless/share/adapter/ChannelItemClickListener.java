/*
 * Forwards a tap on one share channel item to the adapter's OnChannelClickListener, passing the
 * ShareButtonModel bound to that item. Nothing happens when the adapter has no listener. A patched
 * handler takes over when InstrumentAPI supports its key.
 */
package com.alibaba.wireless.share.adapter;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.model.ShareButtonModel;

public final class ChannelItemClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final DynamicShareChannelAdapter adapter;
    /**
     * May be null, since the adapter creates a listener even for a null item; it is passed on
     * unchanged.
     */
    public final ShareButtonModel model;

    public ChannelItemClickListener(DynamicShareChannelAdapter dynamicShareChannelAdapter, ShareButtonModel shareButtonModel) {
        this.adapter = dynamicShareChannelAdapter;
        this.model = shareButtonModel;
    }

    @Override
    public void onClick(View view) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view});
        } else if (this.adapter.clickListener != null) {
            this.adapter.clickListener.onChannelClick(this.model);
        }
    }
}
