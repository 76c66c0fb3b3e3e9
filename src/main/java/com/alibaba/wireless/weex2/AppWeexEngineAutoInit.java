/*
 * Boots the Weex 2 engine once per process: the first caller to flip sHasInited runs the setup,
 * and every later call returns at once. Setup builds the engine config with the user agent,
 * navigation handling and HTTP, APM and JS-exception adapters. It then initializes WeexEngine and
 * the Unicorn native library, overrides the app serverVersion config, and registers the modules,
 * platform view and bridge plugins that page scripts reach by name. Finally it queues a
 * default-font warm-up on AliThreadPool. The application argument is never read;
 * AppUtil.getApplication() supplies the context.
 */
package com.alibaba.wireless.weex2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex2.ability.WMAPMGeneratorAdapter;
import com.alibaba.wireless.weex2.ability.Weex2HttpAdapter;
import com.alibaba.wireless.weex2.ability.exception.WMExceptionAdapter;
import com.alibaba.wireless.weex2.module.AliZenlarexModule;
import com.alibaba.wireless.weex2.module.UserModule;
import com.alibaba.wireless.weex2.module.event.DynamicDetailBridge;
import com.alibaba.wireless.weex2.module.event.Weex2EventBridge;
import com.alibaba.wireless.weex2.widget.image.AlicdnImageProvider;
import com.alibaba.wireless.weex2.widget.lottie.LottiePlatformView;
import com.taobao.android.launcher.common.LauncherParam;
import com.taobao.android.weex_ability.WeexEngine;
import com.taobao.android.weex_framework.IMUSActivityNav;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.telvotec.TelvoTec;

import io.unicorn.FlutterInjector;
import io.unicorn.adapter.UnicornAdapterJNI;
import io.unicorn.embedding.engine.FlutterEngine;
import io.unicorn.plugin.image.ExternalAdapterImage;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppWeexEngineAutoInit implements Serializable {

    /**
     * Set before any setup work, so it stays true even if a later step throws, and a failed init
     * is not retried.
     */
    private static final AtomicBoolean sHasInited = new AtomicBoolean(false);

    public static void init(Application application) {
        // The plain get is a fast path; compareAndSet settles any race, so exactly one caller goes
        // on.
        if (sHasInited.get() || !sHasInited.compareAndSet(false, true)) {
            return;
        }
        TelvoTec.setContext(AppUtil.getApplication());
        MUSEnvironment.sApp = AppUtil.getApplication();

        WeexEngine.Config config = getConfig();
        WeexEngine.getInstance().init(AppUtil.getApplication(), config);
        // The image provider is installed only after the native library reports it is loaded, and
        // only when no provider exists yet, so an earlier one is kept.
        UnicornAdapterJNI.instance().init(AppUtil.getApplication(), new FlutterEngine.LibraryLoadListener() {
            @Override
            public void onLoad() {
                if (UnicornAdapterJNI.instance().libraryLoaded()) {
                    if (ExternalAdapterImage.instance().getProvider() == null) {
                        ExternalAdapterImage.instance().installProvider(new AlicdnImageProvider());
                    }
                }

            }
        });

        ((Map<String, String>)MUSEnvironment.getConfig().get("app")).put("serverVersion", "0");

        // Modules, the platform view and the ZenlaRex plugins are registered after engine init;
        // the names here are the ones page scripts use to reach them.
        MUSEngine.registerModule("zenlarex", AliZenlarexModule.class);
        MUSEngine.registerModule("user", UserModule.class);
        MUSEngine.registerPlatformView("cbu-lottie", LottiePlatformView.class);
        WVPluginManager.registerPlugin("Weex2Event", Weex2EventBridge.class);
        WVPluginManager.registerPlugin("DynamicDetailEvent", DynamicDetailBridge.class);

        //预加载系统字体
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                FlutterInjector.instance().flutterLoader().warmUpDefaultFont();
            }
        });
    }

    private static WeexEngine.Config getConfig() {
        // ua defaults to "1688" when the launcher has no value, so for version name V the suffix
        // is " AliApp(1688/V)".
        String ua = LauncherParam.getParam("ua", "1688");
        String userAgent = " AliApp(" + ua + "/" + AppUtil.getVersionName() + ")";

        String defaultUserAgent = MUSEnvironment.getConfig("system", "userAgent");
        // The WX config user agent is the system one plus the suffix, while the engine config
        // below receives only the suffix through userAgent.
        MUSEnvironment.getWXConfig().put("userAgent", defaultUserAgent + " " + userAgent);
        MUSEnvironment.getWXConfig().put("appName", ua);


        return  WeexEngine.Config.create()
                .activityNav(new IMUSActivityNav() {
                    @Override
                    public boolean push(Context context, MUSInstance instance, String param) {
                        // Expects param to be JSON with a url field and passes the parsed URI to
                        // Navn; it returns true without checking whether navigation happened.
                        JSONObject jsonObject = JSON.parseObject(param);
                        String url = jsonObject.getString("url");
                        Uri uri = Uri.parse(url);
                        Navn.from().to(uri);
                        return true;
                    }

                    @Override
                    public boolean pop(Context context, MUSInstance instance, String param) {
                        MUSLog.d("pop " + param);
                        // Finishes the host only when the context is an Activity; true is returned
                        // in both cases.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                        return true;
                    }
                })
                .httpAdapter(new Weex2HttpAdapter())
                .debug(Global.isDebug())
                .userAgent(userAgent)
                .weex2ApmAdapter(new WMAPMGeneratorAdapter())
                .jsExceptionAdapter(new WMExceptionAdapter())
                .build();
    }

}
