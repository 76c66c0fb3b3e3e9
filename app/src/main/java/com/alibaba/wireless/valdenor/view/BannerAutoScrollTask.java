/*
 * Timer task that MemberBannerComponent schedules to fire after 3 s and then every 5 s. Timer runs
 * it on a background thread, so run only posts a DispatchRunnable onto the component's
 * RecyclerView, which makes that work happen on the UI thread that owns the view.
 */
package com.alibaba.wireless.valdenor.view;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.preview.DispatchRunnable;

import java.util.TimerTask;

public final class BannerAutoScrollTask extends TimerTask {

    private static transient ISurgeon $surgeonFlag;

    public final MemberBannerComponent component;

    public final Context context;

    public BannerAutoScrollTask(MemberBannerComponent memberBannerComponent, Context context) {
        this.component = memberBannerComponent;
        this.context = context;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            // Relies on the component's recyclerView being set, which createView does before it
            // schedules this task.
            this.component.recyclerView.post(new DispatchRunnable(1, this, this.context));
        }
    }
}
