/*
 * Holds the Activity and EventBus given at construction; destroy hands this to the static ISurgeon
 * hook under key "1" when the hook supports that key, and otherwise does no work.
 */
package com.alibaba.wireless.favorite.component;

import android.app.Activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import de.greenrobot.event.EventBus;

public class FavoriteEventCenter {
    private static transient ISurgeon $surgeonFlag;
    private Activity mActivity;
    private EventBus mBus;

    public FavoriteEventCenter(Activity activity, EventBus bus) {
        mActivity = activity;
        mBus = bus;
    }

    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }
}
