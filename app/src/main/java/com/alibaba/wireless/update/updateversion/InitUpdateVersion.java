/*
 * Sets up and drives the app's update check through the com.taobao.update library, using one
 * shared instance. startUpdate stores the context, ttid and group, gets a logger, and builds a
 * Config. It then creates one MtopUpdater, whose listener forwards results to a stored callback,
 * registers the data source with UpdateAdapter1688, and initializes UpdateManager. initExecute and
 * checkVersion later start checks through UpdateDataSource and the MtopUpdater, and onDestroy
 * tells UpdateManager to exit. Each method first asks InstrumentAPI whether the $surgeonFlag hook
 * handles its key; if so, it passes its arguments to surgeon$dispatch instead of running its own
 * body.
 */
package com.alibaba.wireless.update.updateversion;

import android.content.Context;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.update.adapter.DataSourceLifecycles1688;
import com.alibaba.wireless.update.adapter.UpdateAdapter1688;
import com.alibaba.wireless.update.proxy.LoggerServiceProxy;
import com.alibaba.wireless.update.ui.UIConfirmFatigueController;
import com.alibaba.wireless.update.ui.UIConfirmFor1688;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.update.Config;
import com.taobao.update.UpdateManager;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.mtop.MtopUpdater;

public class InitUpdateVersion {
    private static transient ISurgeon $surgeonFlag;
    private static final int ENV_DAILY = 2;
    private static final int ENV_DAILY_BOX = 3;
    private static final int ENV_PREPARE = 1;
    private static final int ENV_RELEASE = 0;
    /**
     * Created eagerly at class load. getInitUpdateVersion returns it, but the field is public and
     * non-final, so callers can also read or replace it directly.
     */
    public static InitUpdateVersion initUpdateVersion = new InitUpdateVersion();
    public Context aContext;
    public String APP_GROUP = "alibaba-android";
    public String TAG = "UpdateServiceImpl";
    public String aTtid;
    public ILogger mLogger;
    private MtopUpdater mtopUpdater;
    /**
     * Set by checkVersion and read by the MtopUpdater listener when a result arrives. A later
     * checkVersion replaces an earlier callback, so only the most recent one receives results.
     */
    private UpdateService.Callback updateCallback;
    /** Set when the user leaves the app; a later update response is then dropped. */
    private boolean colose;

    public boolean isColose() {
        return colose;
    }

    public void setColose(boolean colose) {
        this.colose = colose;
    }

    public static InitUpdateVersion getInitUpdateVersion() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (InitUpdateVersion) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return initUpdateVersion;
    }

    public void startUpdate(Context context, String ttid, String appTag, int appLine) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context, ttid, appTag, appLine});
            return;
        }
        // The fields are stored before the init calls because initLog reads aContext, and
        // initUpdate4MTL reads aContext, aTtid and APP_GROUP. appTag replaces the default group
        // "alibaba-android", and appLine is passed on as envkey.
        this.aContext = context;
        this.aTtid = ttid;
        this.APP_GROUP = appTag;
        initLog();
        initUpdate4MTL(appLine);
        initState();
    }

    public void initLog() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // A new proxy is registered on every call, but the logger is fetched only while mLogger is
        // still null.
        ServiceProxyFactory.registerProxy(new LoggerServiceProxy(this.aContext));
        if (this.mLogger == null) {
            this.mLogger = (ILogger) ServiceProxyFactory.getProxy().getService("common_logger");
        }
    }

    public void initUpdate4MTL(int envkey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, envkey});
            return;
        }
        // Needs aContext to be set first, as startUpdate does. If this is called directly before
        // that, the appName line throws a NullPointerException.
        Config config = new Config(AppUtil.getApplication());
        config.ttid = this.aTtid;
        config.group = this.APP_GROUP;
        config.appName = this.aContext.getApplicationInfo().loadLabel(this.aContext.getPackageManager()).toString();
        config.logoResourceId = this.aContext.getApplicationInfo().icon;
        config.delayedStartTime = 2000;
        config.uiConfirmClass = UIConfirmFor1688.class;
        // The MtopUpdater and the data source are both set up from this same config before
        // UpdateManager.init receives it.
        createMtopUpdate(config);
        setupUpdateAdapterFor1688(config);
        UpdateManager.getInstance().init(config, true);
    }

    private void createMtopUpdate(Config config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, config});
        } else if (this.mtopUpdater == null) {
            this.mtopUpdater = new MtopUpdater(config.application, config.ttid, config.group, config.isOutApk);
            this.mtopUpdater.setMtopDataListener(new MtopUpdater.MtopDataListener() {
                private static transient ISurgeon $surgeonFlag;

                public void hasUpdate(String version) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, version});
                    } else if (InitUpdateVersion.this.updateCallback != null) {
                        InitUpdateVersion.this.updateCallback.hasUpdate(version);
                    }
                }

                public void noUpdate() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this});
                    } else if (InitUpdateVersion.this.updateCallback != null) {
                        InitUpdateVersion.this.updateCallback.noUpdate();
                    }
                }
            });
        }
    }

    public void initExecute(Context context, boolean isManual, boolean isPatchOn, boolean isMd5On) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, context, isManual, isPatchOn, isMd5On});
            return;
        }
        // Example: with isManual true, a manual trigger is recorded with the fatigue controller
        // and false is passed as the first startUpdate argument. An automatic call skips the
        // controller and passes true.
        if (isManual) {
            UIConfirmFatigueController.onManualTrigger();
        }
        UpdateDataSource.getInstance().startUpdate(!isManual, false);
    }

    public void initSilent(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, context});
        }
    }

    public void checkVersion(final UpdateService.Callback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, callback});
        } else {
            // The check runs on the thread pool. If startUpdate has not yet created mtopUpdater,
            // the callback is neither stored nor ever called.
            AliThreadPool.instance().runTaskNow(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    } else if (InitUpdateVersion.this.mtopUpdater != null) {
                        InitUpdateVersion.this.updateCallback = callback;
                        InitUpdateVersion.this.mtopUpdater.startUpdate(false, false);
                    }
                }
            });
        }
    }

    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
        } else {
            // Only UpdateManager is told to exit; mtopUpdater and updateCallback stay set on the
            // shared instance.
            UpdateManager.getInstance().onExit();
        }
    }

    private void setupUpdateAdapterFor1688(Config config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, config});
            return;
        }
        // Clearing the static flag first means init is always reached with inited false, including
        // when startUpdate runs a second time.
        if (UpdateDataSource.inited) {
            UpdateDataSource.inited = false;
        }
        UpdateDataSource.getInstance().init(config.application, config.group, config.ttid, config.isOutApk, new UpdateAdapter1688());
        // The config is handed to DataSourceLifecycles1688 only after the data source has been
        // initialized with it.
        DataSourceLifecycles1688.setPendingRequest(config);
    }

    public void initState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
        }
    }
}
