/*
 * Scroll listener attached to the image search result list. Apart from the instrumentation hook,
 * it only passes scroll state changes on to the RecyclerView.OnScrollListener default, adding no
 * behavior of its own.
 */
package com.alibaba.wireless.divine_imagesearch.result.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ResultScrollListener extends RecyclerView.OnScrollListener {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            ipChange.surgeon$dispatch("1", new Object[]{this, recyclerView, i});
        } else {
            super.onScrollStateChanged(recyclerView, i);
        }
    }
}
