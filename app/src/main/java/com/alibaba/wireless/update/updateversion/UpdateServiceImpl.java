/*
 * Forwards the update API to the UpdateController singleton, skipping initialization and update
 * flows on builds whose channelAbiType string is armeabi-v7a. initUpdate must run first, because
 * it is what creates the controller's updater. checkVersion and destory are not gated by the ABI
 * check, so on those builds checkVersion's callback never fires, because the updater was never
 * created.
 */
package com.alibaba.wireless.update.updateversion;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.util.AppUtil;

import app.update.UpdateConfigManager;

public class UpdateServiceImpl implements UpdateService {
    private static transient ISurgeon $surgeonFlag;
    @Override
    public void initUpdate(Context context, String appKey, String appSecret, int type) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, appKey, appSecret, type});
            return;
        }
        // Returning here also skips UpdateConfigManager.init, leaving the controller
        // uninitialized.
        if(isBuildArchType32()){
            return;
        }
        // Config setup happens before init2 builds the update parameters.
        UpdateConfigManager.init();
        // type is passed as init2's isOutApk, where any nonzero value means true.
        UpdateController.getInstance().init2(context, type, appKey, appSecret);
    }

    @Override
    public void init(Context context, ServiceConfig config) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, context, config});
            return;
        }
    }

    @Override
    public void lazyInit() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
    }

    @Override
    public void resume() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
    }

    @Override
    public void stop() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
    }

    @Override
    public void destory() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Calls UpdateManager.onExit through the controller even if initUpdate returned early.
        UpdateController.getInstance().onExit2();
    }

    @Override
    public void checkVersion(Callback callback) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, callback});
            return;
        }
        // The work is queued on another thread; the callback fires only if init2 has already
        // created the updater.
        UpdateController.getInstance().checkUpdate(callback);
    }

    private boolean isBuildArchType32(){
        // 32 位包（armeabi-v7a）不进行版本更新
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return ( Boolean ) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        // A null application yields false, so updates proceed; the comparison is exact and
        // case-sensitive.
        return AppUtil.getApplication() != null && "armeabi-v7a".equals(AppUtil.getApplication().getString(R.string.channelAbiType));
    }

    @Override
    public void initExecute(final Context context, final boolean isShowConfirm, boolean isShowDownloadConfirm, boolean isWifiAutoUpdate) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, context, isShowConfirm, isShowDownloadConfirm, isWifiAutoUpdate});
            return;
        }
        if(isBuildArchType32()){
            return;
        }
        // With isShowConfirm true, the controller clears confirm fatigue before starting the
        // update.
        UpdateController.getInstance().startUpdateFlow(context, isShowConfirm, isShowDownloadConfirm, isWifiAutoUpdate);
    }

    @Override
    public void initSilent() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if(isBuildArchType32()){
            return;
        }
        UpdateController.getInstance().initSilently(AppUtil.getApplication());
    }
}
