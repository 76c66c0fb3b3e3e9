/*
 * One-time launcher task that sets up the PHA runtime once per SharedFlags.initialized flag. run
 * claims that flag with a compare-and-set, and only the claiming call goes on to initPHA. initPHA
 * builds a PhaRuntimeConfig from handler and factory objects, stores it with the context and a
 * PhaFactory on the ConfigManager2 holder, and registers the WebView plugins. Setup errors are
 * printed and swallowed while the flag stays set, so a failed setup is not retried.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.pha.devtools.WVDevTools;
import com.alibaba.wireless.zenlarex.pha.container.DefaultPHAJSApiHandler;
import com.alibaba.wireless.zenlarex.pha.jsbridge.PHABridge;
import com.alibaba.wireless.zenlarex.pha.preRender.PHAWVReporter;
import com.alibaba.wireless.windvane.pha.preRender.TScheduleWVPlugin;
import com.taobao.android.launcher.biz.task.OneTimeTask;
import com.taobao.pha.core.ConfigManager2;

import phaadapter.PhaBroadcastHandler;
import com.alibaba.wireless.windvane.pha.TBDowngradeHandler;
import phaadapter.PhaFactory;
import com.alibaba.wireless.zenlarex.pha.TBNetworkHandler;
import app.pha.bridge.PhaPageViewFactory;
import phaadapter.PhaUserTrack;
import app.pha.bridge.PhaWebViewFactory;
import app.pha.bridge.SharedFlags;
import pha.config.PhaRuntimeConfig;
import app.pha.bridge.PhaDataPrefetchFactory;
import app.pha.bridge.PhaDataSourceFactory;
import phaimage.PhaImageLoader;
import app.pha.monitor.PhaMonitorHandler;
import app.pha.bridge.PhaPrerenderWebViewFactory;
import com.alibaba.wireless.zenlarex.pha.storage.TBStorageHandler;
import app.pha.telvotec.TelvoTecResourceHandler;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class InitPhaTask extends OneTimeTask {
    private static transient ISurgeon $surgeonFlag;

    public InitPhaTask(String str) {
        super(str);
    }

    @Override
    public void run(Application application, HashMap<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, map});
            return;
        }
        // The context comes from AppUtil.getApplication rather than from the application argument,
        // which is used only on the routed path.
        Context application2 = AppUtil.getApplication();
        String packageName = application2.getPackageName();
        AtomicBoolean initialized = SharedFlags.initialized;
        Log.e("PHAInitializer", "PHA V2 com.taobao.pha.tb.PHAInitializer process name:ProcessUtils.getProcessName() , pkg name:" + packageName + ", inited" + initialized.get());

        // The plain get skips the atomic step once the flag is set. compareAndSet then lets just
        // one concurrent caller switch the flag from false to true and continue.
        if (!initialized.get() && initialized.compareAndSet(false, true)) {
            try {
                // Even after winning the flag, setup is skipped when ConfigManager2 already
                // reports being set up.
                if (!ConfigManager2.isSetup()) {
                    initPHA(application2);
                }

            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Builds the runtime config and publishes it to ConfigManager2 unless it is already set up.
     * The WebView plugins are registered in both cases.
     */
    private void initPHA(Context context) {
        PhaRuntimeConfig config = new PhaRuntimeConfig();
        HashMap<String, String> properties = new HashMap<>();
        properties.put("appGroup", "AliApp");
        properties.put("appName", "1688");
        config.properties = properties;
        config.imageLoader = new PhaImageLoader();
        config.pageConfig = new TelvoTecResourceHandler();
        // The static shared fields (here and sharedBridgeHandler below) are set to null while the
        // instance fields are filled, so values left in them earlier are dropped.
        PhaRuntimeConfig.sharedPageConfig = null;
        config.webViewFactory = new PhaWebViewFactory();
        config.userTrack = new PhaUserTrack();
        config.networkHandler = new TBNetworkHandler();
        config.pageViewFactory = new PhaPageViewFactory();
        config.preRenderWebViewHandler = new PhaPrerenderWebViewFactory();
        config.dataPrefetchFactory = new PhaDataPrefetchFactory();
        config.storageHandler = new TBStorageHandler();
        config.bridgeApiHandler = new DefaultPHAJSApiHandler();
        PhaRuntimeConfig.sharedBridgeHandler = null;
        config.monitorHandler = new PhaMonitorHandler();
        config.broadcastHandler = new PhaBroadcastHandler();
        config.downgradeHandler = new TBDowngradeHandler();
        config.dataSourceProviderFactory = new PhaDataSourceFactory();
        PhaFactory phaFactory = new PhaFactory();
        // Second check: if setup happened between run's check and this point, the new config is
        // discarded and only the plugin registration below still runs.
        if (ConfigManager2.isSetup()) {
            Log.e("PHASDK", "PHASDK setup multi times, skipped.");
        } else {
            ConfigManager2 manager = ConfigManager2.Holder.INSTANCE;
            manager.context = context;
            manager.config = config;
            manager.phaFactory = phaFactory;
            // The initialized flag is set last, after the context, config and factory are stored
            // on the holder instance.
            manager.initialized.set(true);
        }
        // Plugins are registered whichever branch was taken. PHAJSBridge and PHABridge are two
        // names for the same bridge class.
        WVPluginManager.registerPlugin("PHAJSBridge", PHABridge.class);
        WVPluginManager.registerPlugin("PHABridge", PHABridge.class);
        WVPluginManager.registerPlugin("WVReporter", PHAWVReporter.class);
        WVPluginManager.registerPlugin("TScheduleWVPlugin", TScheduleWVPlugin.class);
        WVPluginManager.registerPlugin("WVDevTools", WVDevTools.class);
        Log.e("PHAInitializer", "PHA V2 initialized succeed.");
    }
}
