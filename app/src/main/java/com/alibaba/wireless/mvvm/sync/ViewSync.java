/*
 * Registers the attribute-to-sync bindings for plain views through the chained bind calls. The
 * TextView and RecyclerView syncs call this first and then add their own.
 */
package com.alibaba.wireless.mvvm.sync;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ViewSync extends BaseAttributesSync {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Log tag that BackgroundSync uses when it meets an unrecognized value.
     */
    final static String TAG = "j";

    /**
     * VisibilitySync compares against these strings. It never checks "visible" itself, because any
     * unmatched string already means visible.
     */
    public static final String VISIBLE = "visible";
    public static final String INVISIBLE = "invisible";
    public static final String GONE = "gone";


    @Override
    public void buildSyncs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The keys are registered exactly as written, for example "Background" with a capital B.
        bind("enable", new EnabledSync())
                .bind("visibility", new VisibilitySync())
                .bind("selected", new SelectedSync())
                .bind("Background", new BackgroundSync())
                .bind("backgroundColor", new BackgroundColorSync());
    }
}
