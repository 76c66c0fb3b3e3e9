/*
 * Wires the layout engine to host-app services. A static initializer registers view components and
 * script modules by name with TNodeEngine, once per class load. setup() then installs one adapter
 * object per service into the shared AdapterFactory. Calling setup() loads the class, so the
 * registrations happen before any adapter is installed. Each setup() call builds fresh adapter
 * instances, so calling it again replaces the earlier ones.
 */
package com.taobao.android.layoutmanager;

import com.taobao.android.layoutmanager.adapter.impl.AVFSCacheStorage;
import com.taobao.android.layoutmanager.adapter.impl.AppMonitorImpl;
import com.taobao.android.layoutmanager.adapter.impl.JSCoreImpl;
import com.taobao.android.layoutmanager.adapter.impl.LogAdapter;
import com.taobao.android.layoutmanager.adapter.impl.Mtop;
import com.taobao.android.layoutmanager.adapter.impl.OrangeConfig;
import com.taobao.android.layoutmanager.adapter.impl.PerformanceMonitor;
import com.taobao.android.layoutmanager.adapter.impl.PhenixImageLoader;
import com.taobao.android.layoutmanager.adapter.impl.TBApplicationImpl;
import com.taobao.android.layoutmanager.adapter.impl.TBDeviceInfo;
import com.taobao.android.layoutmanager.adapter.impl.TBDownloader;
import com.taobao.android.layoutmanager.adapter.impl.TBLogin;
import com.taobao.android.layoutmanager.adapter.impl.TBNav;
import com.taobao.android.layoutmanager.adapter.impl.TBSoundPlayerImpl;
import com.taobao.android.layoutmanager.adapter.impl.UserTrackerImpl;
import com.taobao.android.layoutmanager.module.ABTestModule;
import com.taobao.android.layoutmanager.module.AppMonitorModule;
import com.taobao.android.layoutmanager.module.MtopModule;
import com.taobao.android.layoutmanager.module.OrangeModule;
import com.taobao.android.layoutmanager.module.UserModule;
import com.taobao.android.layoutmanager.module.WindvaneModule;
import com.taobao.tao.flexbox.layoutmanager.adapter.AdapterFactory;
import com.taobao.tao.flexbox.layoutmanager.component.WebViewComponent;
import com.taobao.tao.flexbox.layoutmanager.component.WeexComponent;
import com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine;

public class LayoutManagerInitializer {

    static {
        // Each name maps to a component class. "web" and "webview" are two aliases for the same
        // WebViewComponent class, so markup using either gets the same view.
        TNodeEngine.registerGlobalComponent("weex", WeexComponent.class);
        TNodeEngine.registerGlobalComponent("web", WebViewComponent.class);
        TNodeEngine.registerGlobalComponent("webview", WebViewComponent.class);
        // Each "$"-prefixed name is bound to the module class that handles calls under that name.
        TNodeEngine.registerGlobalModule("$user", UserModule.class);
        TNodeEngine.registerGlobalModule("$mtop", MtopModule.class);
        TNodeEngine.registerGlobalModule("$appMonitor", AppMonitorModule.class);
        TNodeEngine.registerGlobalModule("$zenlarex", WindvaneModule.class);
        TNodeEngine.registerGlobalModule("$orange", OrangeModule.class);
        TNodeEngine.registerGlobalModule("$ab", ABTestModule.class);
    }

    public static void setup() {
        AdapterFactory factory = AdapterFactory.instance();
        factory.setImageLoader(new PhenixImageLoader());
        factory.setAnalytics(new UserTrackerImpl());
        factory.setNavigation(new TBNav());
        factory.setLogin(new TBLogin());
        factory.setNetwork(new Mtop());
        // Only this adapter is guarded. Constructing PerformanceMonitor reads app preferences in
        // its field initializer. If that throws, the stack trace is printed, no performance
        // adapter is set, and the adapters below are still installed.
        try {
            factory.setPerformanceMonitorAdapter(new PerformanceMonitor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        factory.setLog(new LogAdapter());
        factory.setFetcher(new TBDownloader());
        factory.setStorage(new AVFSCacheStorage());
        factory.setJSCore(new JSCoreImpl());
        factory.setSoundPlayer(new TBSoundPlayerImpl());
        factory.setConfig(new OrangeConfig());
        factory.setDeviceIno(new TBDeviceInfo());
        factory.setApplicationExtra(new TBApplicationImpl());
        factory.setAppMonitor(new AppMonitorImpl());
    }
}
