/*
 * Implements UpdateService with bodies that do nothing on their own. Each method asks
 * InstrumentAPI whether $surgeonFlag supports its string id, and if so hands the receiver and
 * arguments to surgeon$dispatch. With no hook installed, every call returns without side effects,
 * so a Callback passed to checkVersion is never invoked.
 */
package com.alibaba.wireless.update.updateversion;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceConfig;

public class NullUpdateService implements UpdateService {
    /**
     * Static hook shared by all instances; while InstrumentAPI.support reports false for an id,
     * the matching method stays a no-op.
     */
    private static transient ISurgeon $surgeonFlag;
    @Override
    public void initUpdate(Context context, String appKey, String appSecret, int type) {
        // Arguments go to the hook in declaration order, with type boxed as an Integer.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, appKey, appSecret, type});
        }
    }

    @Override
    public void init(Context context, ServiceConfig config) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, context, config});
        }
    }

    @Override
    public void lazyInit() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
    }

    @Override
    public void resume() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
    }

    @Override
    public void stop() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
    }

    @Override
    public void destory() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
    }

    @Override
    public void checkVersion(Callback callback) {
        // The callback is only passed to the hook and never called here, so callers cannot rely on
        // hasUpdate or noUpdate arriving.
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, callback});
        }
    }

    @Override
    public void initExecute(Context context, boolean isShowConfirm, boolean isShowDownloadConfirm, boolean isWifiAutoUpdate) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, context, isShowConfirm, isShowDownloadConfirm, isWifiAutoUpdate});
        }
    }

    @Override
    public void initSilent() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
    }

}
