/*
 * Holds the process-wide update state and wires the update libraries together. init2 stores
 * context, ttid and group, registers a base service proxy to obtain a logger, and builds the
 * update parameters. It then creates one MtopUpdater whose results flow through
 * UpdateCallbackAdapter into the callback field, and initializes UpdateCenter and UpdateManager.
 * checkUpdate depends on that setup and does nothing until mtopUpdater exists. Every method first
 * offers itself to the $surgeonFlag hook by string id and returns if the hook takes it.
 */
package com.alibaba.wireless.update.updateversion;

import android.app.Application;
import android.content.Context;

import app.update.UpdateCenter;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.update.adapter.DataSourceLifecycles1688;
import com.alibaba.wireless.update.ui.UIConfirmFatigue;
import com.alibaba.wireless.update.ui.UIConfirmFor1688;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.update.UpdateManager;
import com.taobao.update.datasource.mtop.MtopUpdater;

import logging.TaskExecutor2;
import serviceproxy.BaseServiceProxy;
import app.update.adapter.UpdateAdapter;

public final class UpdateController {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Created eagerly at class load, so getInstance never returns null when the hook is absent.
     */
    public static final UpdateController instance = new UpdateController();

    public ILogger logger;

    public Context context;

    public String ttid;

    public MtopUpdater mtopUpdater;

    /**
     * Holds the last callback handed to checkUpdate; UpdateCallbackAdapter reads it when a result
     * arrives, so it is shared by all pending checks.
     */
    public UpdateService.Callback callback;

    /**
     * Default used only until init2 overwrites it with the appSecret argument.
     */
    public String group = "alibaba-android";

    public static UpdateController getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (UpdateController) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    public final void checkUpdate(final UpdateService.Callback callback) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, callback});
            return;
        }
        // The check runs on TaskExecutor2 rather than the caller's thread, so the callback field
        // is written asynchronously.
        TaskExecutor2.getInstance().execute(new Runnable() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                UpdateController controller = UpdateController.this;
                MtopUpdater updater = controller.mtopUpdater;
                // If init2 has not yet created the updater, the callback is neither stored nor
                // called.
                if (updater != null) {
                    controller.callback = callback;
                    updater.startUpdate(false, false);
                }
            }
        });
    }

    public final void startUpdateFlow(final Context context, boolean isShowConfirm, boolean isShowDownloadConfirm, boolean isWifiAutoUpdate) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, context, isShowConfirm, isShowDownloadConfirm, isWifiAutoUpdate});
            return;
        }
        // Example: isShowConfirm true resets the confirm fatigue and calls startUpdate(false,
        // false); false skips the reset and calls startUpdate(true, false).
        if (isShowConfirm) {
            UIConfirmFatigue.resetFatigue();
        }
        UpdateCenter.getInstance().startUpdate(!isShowConfirm, false);
    }

    public final void onExit2() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        UpdateManager.getInstance().onExit();
    }

    public final void init2(Context context, int isOutApk, String appKey, String appSecret) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            // The hook receives appKey and appSecret before isOutApk, an order that differs from
            // this method's parameter order.
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, context, appKey, appSecret, isOutApk});
            return;
        }
        this.context = context;
        // appKey becomes ttid and appSecret becomes group, replacing the default group.
        this.ttid = appKey;
        this.group = appSecret;
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        } else {
            BaseServiceProxy proxy = new BaseServiceProxy(this.context);
            ServiceProxyFactory.registerProxy("common_base_proxy", proxy);
            // The logger is looked up only once; later calls keep the first logger even though a
            // new proxy is registered each time.
            if (logger == null) {
                logger = (ILogger) proxy.getService("common_logger");
            }
        }
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, isOutApk});
        } else {
            com.taobao.update.a_2 params = new com.taobao.update.a_2(AppUtil.getApplication());
            params.ttid = this.ttid;
            params.group = group;
            // Any nonzero isOutApk counts as true, for example 1 or -1.
            params.isOutApk = isOutApk != 0;
            params.appName = this.context.getApplicationInfo().loadLabel(
                    this.context.getPackageManager()).toString();
            params.logoResourceId = this.context.getApplicationInfo().icon;
            params.delayedStartTime = 2000;
            params.uiConfirmClass = UIConfirmFor1688.class;
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                $surgeonFlag.surgeon$dispatch("5", new Object[]{this, params});
            } else {
                // Created only on the first call; later init2 calls keep the original updater with
                // its ttid and group, even if the arguments change.
                if (mtopUpdater == null) {
                    mtopUpdater = new MtopUpdater(params.application, params.ttid, params.group, params.isOutApk);
                    mtopUpdater.setMtopDataListener(new UpdateCallbackAdapter(this));
                }
            }
            if (InstrumentAPI.support($surgeonFlag, "11")) {
                $surgeonFlag.surgeon$dispatch("11", new Object[]{this, params});
            } else {
                // The flag is cleared before init, so UpdateCenter.init always runs with inited
                // false, including on repeated calls.
                if (UpdateCenter.inited) {
                    UpdateCenter.inited = false;
                }
                UpdateCenter.getInstance().init(params.application, params.group, params.ttid, params.isOutApk, new UpdateAdapter());
                DataSourceLifecycles1688.setPendingRequest(params);
            }
            // UpdateManager is initialized last, with the same params, after the updater and
            // UpdateCenter are set up.
            UpdateManager.getInstance().init(params,true);
        }
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
    }

    public final void initSilently(final Application application) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, application});
            return;
        }

    }
}
