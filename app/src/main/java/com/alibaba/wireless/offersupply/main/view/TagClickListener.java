/*
 * Click listener bound to one tag in a LanneNorAdapter row that reports that tag's
 * ForwardCountLabel and position to the adapter's tagSelectListener. Item and position are fixed
 * at construction, so a rebound row needs a new listener.
 */
package com.alibaba.wireless.offersupply.main.view;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import forward.ForwardCountLabel;

public final class TagClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final int position;
    public final ForwardCountLabel item;
    public final LanneNorAdapter adapter;

    public TagClickListener(LanneNorAdapter adapter, ForwardCountLabel item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        // The listener field is read at click time, so one set later still receives clicks; while
        // it is null the click is ignored.
        if (adapter.tagSelectListener != null) {
            adapter.tagSelectListener.click(item, position);
        }
    }
}
