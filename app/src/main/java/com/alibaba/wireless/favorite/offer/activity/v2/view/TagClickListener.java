/*
 * Forwards a tap on a tag chip to the LanneNorAdapter's TagSelectListener. It passes the TagItem2
 * captured when the row was bound and the position stored in the view's tag.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.view;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import app.favorite.model.TagItem2;

public final class TagClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    public final LanneNorAdapter adapter;
    public final TagItem2 tag;

    public TagClickListener(LanneNorAdapter adapter, TagItem2 tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }

        // Read at click time, so a listener set after binding still gets taps.
        if (this.adapter.selectListener == null) {
            return;
        }

        // Relies on onBindViewHolder having stored an Integer tag. Another tag type throws
        // ClassCastException, and a null tag throws NullPointerException on unboxing.
        int position = (Integer) v.getTag();
        this.adapter.selectListener.click(tag, position);
    }
}
