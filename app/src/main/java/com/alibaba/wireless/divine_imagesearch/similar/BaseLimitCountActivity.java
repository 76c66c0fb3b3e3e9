/*
 * Base activity that keeps the shared ActivityTracker in step with the lifetimes of its
 * subclasses: each instance adds itself when created and removes itself when destroyed. Subclasses
 * that override onCreate or onDestroy must call super, or the tracker's record drifts from the
 * live activities.
 */
package com.alibaba.wireless.divine_imagesearch.similar;

import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;

import tracker.ActivityTracker;

public class BaseLimitCountActivity extends AlibabaBaseLibActivity {

    private final ActivityTracker mActivityManager = ActivityTracker.getInstance();

    @Override
    public void onCreate(android.os.Bundle bundle) {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "1")) {
            __surgeon_dispatch.surgeon$dispatch("1", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // Runs after super.onCreate, so the activity is recorded only once the base setup has
        // returned.
        this.mActivityManager.addActivity(this);
    }

    @Override
    public void onDestroy() {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "2")) {
            __surgeon_dispatch.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onDestroy();
        this.mActivityManager.removeActivity(this);
    }
    private static transient ISurgeon $surgeonFlag;

}
