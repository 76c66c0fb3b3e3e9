/*
 * Click listener for a hot-word item that opens the "url" string stored in its view holder's data
 * through NavRouter.
 */
package com.alibaba.wireless.valdenor.view;

import android.net.Uri;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.nav2.NavRouter;

public final class BannerUrlClickListener implements View.OnClickListener {

    private static transient ISurgeon $surgeonFlag;

    public final HotWordsMarquee.HotWordViewHolder holder;

    public BannerUrlClickListener(HotWordsMarquee.HotWordViewHolder hotWordViewHolder) {
        this.holder = hotWordViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        // Read at click time, so it uses the data the holder carries when tapped, not when the
        // listener was made.
        String string = this.holder.data.getString("url");
        // A missing url key leaves nothing to open.
        if (string == null) {
            return;
        }
        NavRouter.create(null).navigate(Uri.parse(string));
    }
}
