/*
 * Passes a tap on a menu item view to the item's own click listener, together with the view and
 * the item's id; each listener is bound to a single item.
 */
package com.alibaba.wireless.widget.pop;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class PopItemClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final PopItem item;

    public PopItemClickListener(PopItem item) {
        super();
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ISurgeon $ipChange = $surgeonFlag;
        // When the hook supports key "1", it takes the click and the item's listener is not
        // called.
        if (InstrumentAPI.support($ipChange, "1")) {
            $ipChange.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        item.getClickListener().onClick(v, item.getItemId());
    }
}
