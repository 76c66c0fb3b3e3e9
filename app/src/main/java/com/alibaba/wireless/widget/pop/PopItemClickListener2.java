/*
 * Click listener bound to one PopItem that forwards each click to that item's PopClickListener,
 * passing the clicked view together with the item's id so a single listener can tell items apart.
 */
package com.alibaba.wireless.widget.pop;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class PopItemClickListener2 implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final PopItem popItem;

    public PopItemClickListener2(PopItem this$0) {
        this.popItem = this$0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        // The listener is read from the item at click time, so one set on the item after this
        // object was built still receives the click.
        PopItem.PopClickListener clickListener = this.popItem.getClickListener();
        clickListener.onClick(v, this.popItem.getItemId());
    }
}
