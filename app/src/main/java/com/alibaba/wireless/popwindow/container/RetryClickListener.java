/*
 * Click listener that sends empty message 2 to the handler of the container given at construction.
 * If InstrumentAPI.support reports id "1" for $surgeonFlag, the click goes to surgeon$dispatch
 * instead.
 */
package com.alibaba.wireless.popwindow.container;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class RetryClickListener implements View.OnClickListener
{
    private static transient ISurgeon $surgeonFlag;

    public RetryClickListener(DefaultPageContainer container)
    {
        this.container = container;
    }

    private final DefaultPageContainer container;

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[] { this, view });
            return;
        }
        // This is the same message H5PageContainer sends on a network error when dismiss-on-error
        // is configured.
        container.mHandler.sendEmptyMessage(2);
    }

}
