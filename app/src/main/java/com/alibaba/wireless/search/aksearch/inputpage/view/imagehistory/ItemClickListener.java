/*
 * Opens a photo-search result page for a tapped image-history item, but only while the view
 * manager is collapsed. It builds the target URI from a fixed base and adds a captureType chosen
 * from the manager's subScene, the item's image URL and a from marker. It then navigates from the
 * application context with an intent carrying capture_type 0.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view.imagehistory;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.history.model.ImageHistoryModel;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.AppUtil;

public final class ItemClickListener implements ImageHistoryAdapter.OnItemClickListener {
    // Instrumentation hook: when set and supporting a method index, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;
    public final HistoryImageViewManager viewManager;

    public ItemClickListener(HistoryImageViewManager viewManager) {
        this.viewManager = viewManager;
    }

    @Override
    public final void onItemClick(ImageHistoryModel model, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, model, position});
            return;
        }
        // Expanded state is where DeleteClickListener acts, so navigation happens only when not
        // expanded.
        if (!viewManager.expanded) {
            Intent intent = new Intent();
            intent.putExtra("capture_type", 0);
            Uri.Builder builder = Uri.parse("http://newphotosearchresult.market.example/index.htm").buildUpon();
            // TextUtils.equals accepts null, so a null subScene or any value other than "factory"
            // or "brand" takes the last branch.
            if (TextUtils.equals(viewManager.subScene, "factory")) {
                builder.appendQueryParameter("captureType", "zgcTab");
            } else if (TextUtils.equals(viewManager.subScene, "brand")) {
                builder.appendQueryParameter("captureType", "zgypTab");
            } else {
                builder.appendQueryParameter("captureType", "thhTab");
            }
            // appendQueryParameter encodes the value, so an image URL with its own query string
            // stays one parameter.
            builder.appendQueryParameter("imageUrl", model.getUrl());
            builder.appendQueryParameter("from", "input_history");
            Navn.from(AppUtil.getApplication().getApplicationContext()).to(builder.build(), intent);
        }
    }
}
