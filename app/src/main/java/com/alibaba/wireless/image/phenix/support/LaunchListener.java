/*
 * Listens for app launch progress once initPhenix registers it. At status 4 it switches
 * FeatureFlags.enabled off, reversing what initPhenix set, and turns on FeatureFlags.verbose when
 * e.a() returns 2.
 */
package com.alibaba.wireless.image.phenix.support;

import com.ali.alihadeviceevaluator.e;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.application.common.Apm;
import com.taobao.application.common.IAppLaunchListener;

import app.logging2.AppLogger;

import app.config2.FeatureFlags;

public final class LaunchListener implements Apm.OnAppLaunchListener, IAppLaunchListener {
    private static transient ISurgeon $surgeonFlag = null;

    @Override
    public final void onLaunchChanged(int launchType, int status) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(launchType), Integer.valueOf(status)});
        } else if (status == 4) {
            FeatureFlags.enabled = false;
            AppLogger.warn("TBCompat4Phenix", "apm launch completed");
            if (e.a() == 2) {
                FeatureFlags.verbose = true;
            }
        }
    }
}
