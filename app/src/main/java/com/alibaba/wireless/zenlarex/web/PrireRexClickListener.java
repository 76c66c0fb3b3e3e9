/*
 * Handles a debounced tap on the diagnosis entry. When the view sits in an Activity, it opens the
 * diagnosis page through the static processor if one is set, and records the click even when none
 * is set.
 */
package com.alibaba.wireless.zenlarex.web;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.ut.DataTrack;

public final class PrireRexClickListener extends AliWebErrorViewV2.ClickDebounceListener {
    @Override
    public final void onDebouncedClick(View view) {
        if (view.getContext() instanceof Activity) {
            Activity activity = (Activity) view.getContext();
            AliWebErrorViewV2.IPrireRexProcessor processor = AliWebErrorViewV2.prireRexProcessor;
            if (processor != null) {
                processor.toPrireRexPage(activity);
            }
            DataTrack.getInstance().viewClick("AliUnifiedWebErrorView_prireRexBtn_click");
        }
    }
}
