/*
 * Click callback that MemberBannerComponent gives its adapter; on each accepted banner click it
 * cancels the component's auto-scroll timer and task.
 */
package com.alibaba.wireless.valdenor.view;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Timer;
import java.util.TimerTask;

public final class BannerItemClickCallback implements IBannerItemClickCallback {

    private static transient ISurgeon $surgeonFlag;

    public final MemberBannerComponent component;

    public BannerItemClickCallback(MemberBannerComponent memberBannerComponent) {
        this.component = memberBannerComponent;
    }

    @Override // com.alibaba.wireless.valdenor.view.IBannerItemClickCallback
    public final void onItemClick() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // A cancelled Timer cannot take new tasks, so auto-scroll stays stopped until createView
        // builds a new Timer.
        Timer timer = this.component.autoScrollTimer;
        if (timer != null) {
            timer.cancel();
        }
        TimerTask timerTask = this.component.autoScrollTask;
        if (timerTask != null) {
            timerTask.cancel();
        }
    }
}
