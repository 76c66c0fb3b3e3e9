/*
 * Handles a tap on one row of the collection list: it publishes the row's position as
 * TARGET_VIDEO_POSITION in the adapter's ValueSpace, marks that row's feed as selected and redraws
 * the list.
 */
package com.alibaba.wireless.video.shortvideo.personal;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.video.ShortVideoConstant.PRIVATE_VIDEO_LIST;

public final class CollectionItemClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final CollectionAdapter adapter;
    public final int position;

    public CollectionItemClickListener(CollectionAdapter collectionAdapter, int i) {
        this.adapter = collectionAdapter;
        this.position = i;
    }

    public void onClick(View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        // The position was fixed when the row was bound, so it matches only while items is the
        // same list; this ValueSpace update is what makes CollectionDialog dismiss.
        this.adapter.valueSpace.putGlobal(PRIVATE_VIDEO_LIST.TARGET_VIDEO_POSITION, Integer.valueOf(this.position));
        this.adapter.selectedFeedId = this.adapter.items.get(this.position).feedId;
        this.adapter.notifyDataSetChanged();
    }
}
