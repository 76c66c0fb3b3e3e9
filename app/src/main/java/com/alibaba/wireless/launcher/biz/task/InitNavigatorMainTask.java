/*
 * Sets up in-app URL routing at startup by registering redirectors, interceptors and triggers on
 * the Navn router, and filters plus a market trigger on the Nav router. The task does not register
 * anything itself: run only hands regist to Navn as a lazy init action. regist fills Nav first. It
 * then combines a launcher parameter with sections of the JSON from GlobalConfig.getNavConfig and
 * gives both to each config-driven component under a matching key. An inline NativeTrigger sends
 * one host family to the H5 start trigger. For one video-home intent action it installs a dynamic
 * module before firing the native start trigger.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.util.WVUrlUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.PopWindowInterceptor;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.container.ContainerIntercept;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.nav.OfferDetailInterceptor;
import com.alibaba.wireless.detail_flow.halfscreen.native_bottomsheet.ArkContainerInterceptor;
import com.alibaba.wireless.divine_imagesearch.interceptor.ImageSearchInterceptor;
import com.alibaba.wireless.im.init.IMCardInterceptor;
import com.alibaba.wireless.im.init.IMFileInterceptor;
import com.alibaba.wireless.im.init.IMInterceptor;
import com.alibaba.wireless.launcher.biz.GlobalConfig;
import com.alibaba.wireless.launcher.biz.dynamic.DynamicDownloadInterceptor;
import com.alibaba.wireless.launcher.biz.imvideo.VideoChatInterceptor;
import com.alibaba.wireless.launcher.biz.nav.AccountInterceptor;
import com.alibaba.wireless.launcher.biz.nav.CuiFilter;
import com.alibaba.wireless.launcher.biz.nav.DebugInterceptor;
import com.alibaba.wireless.launcher.biz.nav.HomeFilter;
import com.alibaba.wireless.launcher.biz.nav.HomeInterceptor;
import com.alibaba.wireless.launcher.biz.nav.LiveInterceptor;
import com.alibaba.wireless.launcher.biz.nav.MagicMapInterceptor;
import com.alibaba.wireless.launcher.biz.nav.NavFilter;
import com.alibaba.wireless.launcher.biz.nav.OrderListInterceptor;
import com.alibaba.wireless.launcher.biz.nav.PayFilter;
import com.alibaba.wireless.launcher.biz.nav.PayInterceptor;
import com.alibaba.wireless.launcher.biz.nav.PrevUrlInterceptor;
import com.alibaba.wireless.launcher.biz.nav.TradeInterceptor;
import com.alibaba.wireless.launcher.biz.nav.TransparentH5Interceptor;
import com.alibaba.wireless.launcher.biz.nav.UrlFilter;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.support.ABTestRedirector;
import com.alibaba.wireless.nav.support.LoginInterceptor;
import com.alibaba.wireless.nav.support.NativeTrigger;
import com.alibaba.wireless.nav.support.NavRedirector;
import com.alibaba.wireless.nav.support.RedirectInterceptor;
import com.alibaba.wireless.nav.support.WhiteListInterceptor;
import com.alibaba.wireless.newdetail.nav.NewDetailInterceptor;
import com.alibaba.wireless.plugin.pkg.nav.PluginInterceptor;
import com.alibaba.wireless.rehoboam.observability.interceptor.BUFSObservableInterceptor;
import com.alibaba.wireless.schedule.trigger.ScheduleTriggerManager;
import com.alibaba.wireless.search.aksearch.init.SearchInputInterceptor;
import com.alibaba.wireless.shop.config.NewShopInterceptor;
import com.alibaba.wireless.ut.extra.cps.CpsInterceptor;
import com.alibaba.wireless.v5.marketing.MarketingTriggerService;
import com.alibaba.wireless.zenlarex.lite.nav.AliWVLiteInterceptor;
import com.alibaba.wireless.workbench.myali.workbench.TopnewsInterceptor;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.android.launcher.common.LauncherParam;
import com.taobao.application.common.ApmManager;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class InitNavigatorMainTask extends TaggedTask {
    public InitNavigatorMainTask(String name) {
        super(name);
    }

    @Override
    public void run(Application context, HashMap<String, Object> args) {
        // The lambda is stored, not run, so no redirector, interceptor or trigger exists until
        // Navn invokes this action; the Application and args passed to run are not used.
        Navn.from().setLazyInitAction(() -> regist());
    }

    /**
     * Reached only through the lazy action set in run, so it receives no Context and works only
     * through static singletons such as Navn.from() and Nav.from(null).
     */
    protected static void regist() {
        registDeprecatedNav();

        Navn navn = Navn.from();
        final String namespace = "com.alibaba.mobile.common.configcenter.urlRules";
        final String group = "spacex_nav_biz_group";
        // This one parameter value is shared by all four config-driven components; each picks its
        // own section through the second argument to init: "urlMapping", "urlWList", "domConf" or
        // "nativeMapping".
        String param = LauncherParam.getParam(group, namespace);
        JSONObject localOM = null;
        // A parse failure is printed and leaves localOM null; every setConfig call below then
        // receives null and the component has only param to work from.
        try {
            localOM = JSON.parseObject(GlobalConfig.getNavConfig());
        } catch (Exception e){
            e.printStackTrace();
        }
        NavRedirector navRedirector = new NavRedirector();
        // The local section is handed over with setConfig before init(param, key) uses the same
        // key; the white list, login interceptor and native trigger repeat this
        // setConfig-then-init order.
        navRedirector.setConfig(localOM != null ? localOM.getString("urlMapping") : null);
        navRedirector.init(param, "urlMapping");
        navn.registeRedirector(navRedirector.getKey(), navRedirector);

        ABTestRedirector abTestRedirector = new ABTestRedirector();
        // Unlike the URL-mapping redirector, this one gets neither local config nor the shared
        // param; its init takes its own group and key names.
        abTestRedirector.init("alibaba_ab_group", "ab_nav");
        navn.registeRedirector(abTestRedirector.getKey(), abTestRedirector);

        PrevUrlInterceptor prevUrlInterceptor = new PrevUrlInterceptor();
        navn.registeInterceptor(prevUrlInterceptor.getKey(), prevUrlInterceptor);
        // DebugInterceptor is added only in debug builds and the white list only in non-debug
        // builds, so a run registers one of the two as long as Global.isDebug() returns the same
        // value at both checks.
        if (Global.isDebug()) {
            DebugInterceptor debugInterceptor = new DebugInterceptor();
            navn.registeInterceptor(debugInterceptor.getKey(), debugInterceptor);
        }
        PluginInterceptor pluginInterceptor = new PluginInterceptor();
        navn.registeInterceptor(pluginInterceptor.getKey(), pluginInterceptor);
        if (!Global.isDebug()) {
            WhiteListInterceptor whiteListInterceptor = new WhiteListInterceptor();
            whiteListInterceptor.setConfig(localOM != null ? localOM.getString("urlWList") : null);
            whiteListInterceptor.init(param, "urlWList");
            navn.registeInterceptor(whiteListInterceptor.getKey(), whiteListInterceptor);
        }
        LoginInterceptor loginInterceptor = new LoginInterceptor();
        // Gets the "domConf" section of the local JSON and of param, the same key-matching pattern
        // as the URL mapping.
        loginInterceptor.setConfig(localOM != null ? localOM.getString("domConf") : null);
        loginInterceptor.init(param, "domConf");
        navn.registeInterceptor(loginInterceptor.getKey(), loginInterceptor);
        ContainerIntercept containerIntercept = new ContainerIntercept();
        navn.registeInterceptor(containerIntercept.getKey(), containerIntercept);
        HomeInterceptor homeInterceptor = new HomeInterceptor();
        navn.registeInterceptor(homeInterceptor.getKey(), homeInterceptor);
        PayInterceptor payInterceptor = new PayInterceptor();
        navn.registeInterceptor(payInterceptor.getKey(), payInterceptor);
        TradeInterceptor tradeInterceptor = new TradeInterceptor();
        navn.registeInterceptor(tradeInterceptor.getKey(), tradeInterceptor);
        TopnewsInterceptor topnewsInterceptor = new TopnewsInterceptor();
        navn.registeInterceptor(topnewsInterceptor.getKey(), topnewsInterceptor);
        // Written fully qualified because a different class named PluginInterceptor, from the
        // plugin package, is imported and already registered above; both are registered, each
        // under its own getKey().
        Interceptor supportPlugininterceptor = new com.alibaba.wireless.nav.support.PluginInterceptor();
        navn.registeInterceptor(supportPlugininterceptor.getKey(), supportPlugininterceptor);
        RedirectInterceptor redirectInterceptor = new RedirectInterceptor();
        navn.registeInterceptor(redirectInterceptor.getKey(), redirectInterceptor);

        DynamicDownloadInterceptor dynamicDownloadInterceptor = new DynamicDownloadInterceptor();
        navn.registeInterceptor(dynamicDownloadInterceptor.getKey(), dynamicDownloadInterceptor);
        LiveInterceptor liveInterceptor = new LiveInterceptor();
        navn.registeInterceptor(liveInterceptor.getKey(), liveInterceptor);
        OrderListInterceptor orderListInterceptor = new OrderListInterceptor();
        navn.registeInterceptor(orderListInterceptor.getKey(), orderListInterceptor);
        CpsInterceptor cpsInterceptor = new CpsInterceptor();
        navn.registeInterceptor(cpsInterceptor.getKey(), cpsInterceptor);
        ArkContainerInterceptor arkContainerInterceptor = new ArkContainerInterceptor();
        navn.registeInterceptor(arkContainerInterceptor.getKey(), arkContainerInterceptor);

        OfferDetailInterceptor offerDetailInterceptor = new OfferDetailInterceptor();
        navn.registeInterceptor(offerDetailInterceptor.getKey(), offerDetailInterceptor);

        IMInterceptor imInterceptor = new IMInterceptor();
        navn.registeInterceptor(imInterceptor.getKey(), imInterceptor);

        SearchInputInterceptor searchInputInterceptor = new SearchInputInterceptor();
        navn.registeInterceptor(searchInputInterceptor.getKey(), searchInputInterceptor);

        MagicMapInterceptor magicMapInterceptor = new MagicMapInterceptor();
        navn.registeInterceptor(magicMapInterceptor.getKey(), magicMapInterceptor);

        IMCardInterceptor imCardInterceptor = new IMCardInterceptor();
        navn.registeInterceptor(imCardInterceptor.getKey(), imCardInterceptor);

        IMFileInterceptor imFileInterceptor = new IMFileInterceptor();
        navn.registeInterceptor(imFileInterceptor.getKey(), imFileInterceptor);

        TransparentH5Interceptor transparentH5Interceptor = new TransparentH5Interceptor();
        navn.registeInterceptor(transparentH5Interceptor.getKey(), transparentH5Interceptor);

        AccountInterceptor accountInterceptor = new AccountInterceptor();
        navn.registeInterceptor(accountInterceptor.getKey(), accountInterceptor);
        VideoChatInterceptor videoChatInterceptor = new VideoChatInterceptor();
        navn.registeInterceptor(videoChatInterceptor.getKey(), videoChatInterceptor);

        ImageSearchInterceptor imageSearchInterceptor = new ImageSearchInterceptor();
        navn.registeInterceptor(imageSearchInterceptor.getKey(), imageSearchInterceptor);

        PopWindowInterceptor popWindowInterceptor = new PopWindowInterceptor();
        navn.registeInterceptor(popWindowInterceptor.getKey(), popWindowInterceptor);

        NewDetailInterceptor newDetailInterceptor = new NewDetailInterceptor();
        navn.registeInterceptor(newDetailInterceptor.getKey(), newDetailInterceptor);

        Interceptor interceptor = new BUFSObservableInterceptor();
        navn.registeInterceptor(interceptor.getKey(), interceptor);

        Interceptor aliWVLiteInterceptor = new AliWVLiteInterceptor();
        navn.registeInterceptor(aliWVLiteInterceptor.getKey(), aliWVLiteInterceptor);

        //新店的拦截器
        Interceptor newShopInterceptor = new NewShopInterceptor();
        navn.registeInterceptor(newShopInterceptor.getKey(), newShopInterceptor);

        final String key = "nativeMapping";
        // Each override calls the super method first and then fires a ScheduleTriggerManager start
        // trigger: the H5 trigger for H5 opens, the native trigger for native opens.
        NativeTrigger nativeTrigger = new NativeTrigger() {
            @Override
            public void beforeOpenNative(Context ctx, Uri uri, Intent intent) {
                super.beforeOpenNative(ctx, uri, intent);
                // URLs on this host are handed to the H5 trigger rather than the native one.
                // contentUrl is decoded and every other query parameter is appended to it. For
                // example, ?contentUrl=<encoded page>&a=1&b=2 gives the page URL with a=1 and b=2
                // added. A missing contentUrl makes the decode throw. That exception, like any
                // other here, is swallowed, and no trigger fires. Either way the method returns,
                // so the native trigger below is skipped.
                if (uri.getHost().contains("magicmap.m.market.example")) {
                    try {
                        String h5Url = URLDecoder.decode(uri.getQueryParameter("contentUrl"));
                        Map<String, String> params = WVUrlUtil.getParamMap(uri.toString());
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            // Skipped so the contentUrl parameter is not appended back into the
                            // URL it was decoded from.
                            if ("contentUrl".equals(entry.getKey())) {
                                continue;
                            }
                            h5Url = WVUrlUtil.addParam(h5Url, entry.getKey(), entry.getValue());
                        }
                        ScheduleTriggerManager.navH5StartTrigger(Uri.parse(h5Url), intent);
                    } catch (Exception ignore) {
                    }
                    return;
                }

                // The video home needs the "dynamic_live" module. The native start trigger is
                // therefore fired from the install callback rather than at once, and the early
                // return keeps it from firing a second time below.
                if (intent != null && "com.alibaba.wireless.action.mro.video.home".equals(intent.getAction())) {
                    //打开视频首页，需要加载直播模块
                    Activity activity = null;
                    if (ctx instanceof Activity) {
                        activity = (Activity) ctx;
                    } else {
                        // When ctx is not an Activity, the current top activity is used instead;
                        // if there is none, no install is attempted and control falls through to
                        // the plain native trigger.
                        activity = ApmManager.getTopActivity();
                    }
                    if (activity != null) {
                        CigsawInstaller.INSTANCE.installAndCallback(activity, Collections.singletonList("dynamic_live"), new Runnable() {
                            @Override
                            public void run() {
                                ScheduleTriggerManager.navNativeStartTrigger(uri, intent);
                            }
                        });
                        return;
                    }
                }
                // Default path for every native open that matched neither the host check nor the
                // video-home action with an activity available.
                ScheduleTriggerManager.navNativeStartTrigger(uri, intent);
            }


            @Override
            public void beforeOpenH5(Context ctx, Uri uri, Intent intent) {
                super.beforeOpenH5(ctx, uri, intent);
                ScheduleTriggerManager.navH5StartTrigger(uri, intent);
            }
        };
        // Same setConfig-then-init order as the other config-driven components, using the
        // "nativeMapping" section.
        nativeTrigger.setConfig(localOM != null ? localOM.getString(key) : null);
        nativeTrigger.init(param, key);
        navn.registeNativeTrigger(nativeTrigger);
        // The same MarketingTriggerService.instance() is also set as the market trigger on Nav in
        // registDeprecatedNav, so both routers are given it.
        navn.registeActivityTrigger(MarketingTriggerService.instance());
    }

    /**
     * Adds five filters to Nav.from(null) one after another and then sets its market trigger; it
     * runs at the start of regist, before any Navn registration.
     */
    private static void registDeprecatedNav() {
        Nav.from(null).addFilter(new CuiFilter());
        Nav.from(null).addFilter(new UrlFilter());
        Nav.from(null).addFilter(new NavFilter());
        Nav.from(null).addFilter(new HomeFilter());
        Nav.from(null).addFilter(new PayFilter());
        Nav.from(null).setMarketTrigger(MarketingTriggerService.instance());
    }
}
