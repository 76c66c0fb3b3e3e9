/*
 * Wires up URL navigation at app start. It adds six filters to the Nav router and loads Nav's
 * rules, first from the global config text and then from a local file. It then builds
 * interceptors, redirectors and a native trigger and registers each on the Navn router under the
 * key it reports. The same global config text is parsed once here, and its "urlMapping",
 * "urlWList", "domConf" and "nativeMapping" fields become the inline configs of the rule-based
 * components. The single MarketingTriggerService instance serves as Nav's market trigger and as
 * Navn's activity trigger.
 */
package com.alibaba.wireless.launch.init.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.ContainerIntercept;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.nav.OfferDetailInterceptor;
import com.alibaba.wireless.im.init.IMInterceptor;
import com.alibaba.wireless.imvideo.utils.VideoChatInterceptor;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.GlobalConfig;
import com.alibaba.wireless.launcher.biz.nav.AccountInterceptor;
import com.alibaba.wireless.launcher.biz.nav.CuiFilter;
import com.alibaba.wireless.launcher.biz.nav.DebugInterceptor;
import com.alibaba.wireless.launcher.biz.nav.HomeFilter;
import com.alibaba.wireless.launcher.biz.nav.HomeInterceptor;
import com.alibaba.wireless.launcher.biz.nav.LiveInterceptor;
import com.alibaba.wireless.launcher.biz.nav.NavFilter;
import com.alibaba.wireless.launcher.biz.nav.PayFilter;
import com.alibaba.wireless.launcher.biz.nav.PayInterceptor;
import com.alibaba.wireless.launcher.biz.nav.PrevUrlInterceptor;
import com.alibaba.wireless.launcher.biz.nav.TradeInterceptor;
import com.alibaba.wireless.launcher.biz.nav.TransparentH5Interceptor;
import com.alibaba.wireless.launcher.biz.nav.UrlFilter;
import com.alibaba.wireless.microsupply.flutter.FlutterNavInterceptor;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.support.ABTestRedirector;
import com.alibaba.wireless.nav.support.LoginInterceptor;
import com.alibaba.wireless.nav.support.NativeTrigger;
import com.alibaba.wireless.nav.support.NavRedirector;
import com.alibaba.wireless.nav.support.RedirectInterceptor;
import com.alibaba.wireless.nav.support.WhiteListInterceptor;
import com.alibaba.wireless.plugin.pkg.nav.PluginInterceptor;
import com.alibaba.wireless.roc.util.WXFilter;
import com.alibaba.wireless.schedule.trigger.ScheduleTriggerManager;
import com.alibaba.wireless.search.aksearch.init.SearchInputInterceptor;
import com.alibaba.wireless.ut.extra.cps.CpsInterceptor;
import com.alibaba.wireless.v5.marketing.MarketingTriggerService;
import com.alibaba.wireless.workbench.myali.workbench.TopnewsInterceptor;

/**
 * Launch task known as "nav". execute ignores its argument and does all of its work on the calling
 * thread.
 */
public class NavInitTask extends BaseInitTask {
    @Override
    public void execute(String weexBundleLoaded) {
        // Each filter goes through its own Nav.from(null) call rather than a held reference. All
        // six are added before any rule config is loaded.
        Nav.from(null).addFilter(new WXFilter());
        Nav.from(null).addFilter(new CuiFilter());
        Nav.from(null).addFilter(new UrlFilter());
        Nav.from(null).addFilter(new NavFilter());
        Nav.from(null).addFilter(new HomeFilter());
        Nav.from(null).addFilter(new PayFilter());
        // Keep this order when adding rule sources: the outside config is applied first, then the
        // local file.
        Nav.initConfigFromOutside(GlobalConfig.getNavConfig());
        Nav.initConfigFromLocalFile();

        Nav.from(null).setMarketTrigger(MarketingTriggerService.instance());

        // Navn.from() takes no argument, unlike Nav.from(null). Later registrations reach the
        // router both through this local and through fresh Navn.from() calls.
        Navn nav = Navn.from();
        // Stays null when the config text fails to parse. Every later ternary then hands null to
        // setConfig, and each component still calls init with its config center key.
        JSONObject navConfig = null;
        try {
            navConfig = JSON.parseObject(GlobalConfig.getNavConfig());
        } catch (Exception e) {
            // The parse error is only printed, so navigation setup carries on with navConfig null.
            e.printStackTrace();
        }

        PrevUrlInterceptor prevUrlInterceptor = new PrevUrlInterceptor();
        nav.registeInterceptor(prevUrlInterceptor.getKey(), prevUrlInterceptor);

        // The DebugInterceptor is registered only in debug builds, and the WhiteListInterceptor
        // only in non-debug builds, so the two are never registered together.
        if (Global.isDebug()) {
            DebugInterceptor debugInterceptor = new DebugInterceptor();
            nav.registeInterceptor(debugInterceptor.getKey(), debugInterceptor);
        }

        // Redirectors go into a separate registry from interceptors, through registeRedirector.
        // The "urlMapping" name is both the JSON field read inline and the key given to init.
        NavRedirector navRedirector = new NavRedirector();
        navRedirector.setConfig(navConfig != null ? navConfig.getString("urlMapping"): null);
        navRedirector.init("com.alibaba.mobile.common.configcenter.urlRules", "urlMapping");
        nav.registeRedirector(navRedirector.getKey(), navRedirector);
        ABTestRedirector abTestRedirector = new ABTestRedirector();
        // Unlike the other rule-based components, this one gets no inline config, only the
        // "alibaba_ab_group"/"ab_nav" pair.
        abTestRedirector.init("alibaba_ab_group","ab_nav");
        nav.registeRedirector(abTestRedirector.getKey(), abTestRedirector);
        // This PluginInterceptor comes from the plugin package. A different class with the same
        // simple name, from nav.support, is registered further down under its own key.
        PluginInterceptor pluginInerceptor = new PluginInterceptor();
        nav.registeInterceptor(pluginInerceptor.getKey(), pluginInerceptor);
        if (!Global.isDebug()) {
            WhiteListInterceptor whiteListInterceptor = new WhiteListInterceptor();
            whiteListInterceptor.setConfig(navConfig != null ? navConfig.getString("urlWList") : null);
            whiteListInterceptor.init("com.alibaba.mobile.common.configcenter.urlRules", "urlWList");
            nav.registeInterceptor(whiteListInterceptor.getKey(), whiteListInterceptor);
        }

        // Login rules come from the "domConf" field and config center key, in debug and release
        // builds alike.
        LoginInterceptor loginInterceptor = new LoginInterceptor();
        loginInterceptor.setConfig(navConfig != null ? navConfig.getString("domConf") : null);
        loginInterceptor.init("com.alibaba.mobile.common.configcenter.urlRules", "domConf");
        nav.registeInterceptor(loginInterceptor.getKey(), loginInterceptor);


        // From here down, each interceptor is created without config and registered only under its
        // own key.
        Interceptor containerInterceptor = new ContainerIntercept();
        nav.registeInterceptor(containerInterceptor.getKey(), containerInterceptor);

        Interceptor homeInterceptor = new HomeInterceptor();
        nav.registeInterceptor(homeInterceptor.getKey(), homeInterceptor);

        Interceptor payInterceptor = new PayInterceptor();
        nav.registeInterceptor(payInterceptor.getKey(), payInterceptor);

        Interceptor tradeInterceptor = new TradeInterceptor();
        nav.registeInterceptor(tradeInterceptor.getKey(), tradeInterceptor);

        Interceptor topnewsInterceptor = new TopnewsInterceptor();
        nav.registeInterceptor(topnewsInterceptor.getKey(), topnewsInterceptor);

        Interceptor pluginInterceptor = new com.alibaba.wireless.nav.support.PluginInterceptor();
        nav.registeInterceptor(pluginInterceptor.getKey(), pluginInterceptor);


        Interceptor redirectInterceptor = new RedirectInterceptor();
        nav.registeInterceptor(redirectInterceptor.getKey(), redirectInterceptor);

        Interceptor liveInterceptor = new LiveInterceptor();
        nav.registeInterceptor(liveInterceptor.getKey(), liveInterceptor);

        Interceptor cpsInterceptor = new CpsInterceptor();
        nav.registeInterceptor(cpsInterceptor.getKey(), cpsInterceptor);

        Interceptor offerDetailInterceptor = new OfferDetailInterceptor();
        nav.registeInterceptor(offerDetailInterceptor.getKey(), offerDetailInterceptor);

        // These five interceptors are registered through Navn.from() directly instead of the nav
        // local.
        Interceptor imInterceptor = new IMInterceptor();
        Navn.from().registeInterceptor(imInterceptor.getKey(), imInterceptor);

        Interceptor searchInputInterceptor = new SearchInputInterceptor();
        Navn.from().registeInterceptor(searchInputInterceptor.getKey(), searchInputInterceptor);

        Interceptor transparentH5Interceptor = new TransparentH5Interceptor();
        Navn.from().registeInterceptor(transparentH5Interceptor.getKey(), transparentH5Interceptor);

        Interceptor accountInterceptor = new AccountInterceptor();
        Navn.from().registeInterceptor(accountInterceptor.getKey(), accountInterceptor);

        Interceptor videoChatInterceptor = new VideoChatInterceptor();
        Navn.from().registeInterceptor(videoChatInterceptor.getKey(), videoChatInterceptor);

        Interceptor flutterNavInterceptor = new FlutterNavInterceptor();
        nav.registeInterceptor(flutterNavInterceptor.getKey(), flutterNavInterceptor);

        // Anonymous NativeTrigger that keeps the base behaviour by calling super first. It then
        // passes the same uri and intent to ScheduleTriggerManager, before a native page opens or
        // before an H5 page opens.
        NativeTrigger navNativeTrigger = new NativeTrigger() {
            @Override
            public void beforeOpenNative(Context context, Uri uri, Intent intent) {
                super.beforeOpenNative(context, uri, intent);
                ScheduleTriggerManager.navNativeStartTrigger(uri, intent);
            }

            @Override
            public void beforeOpenH5(Context context, Uri uri, Intent intent) {
                super.beforeOpenH5(context, uri, intent);
                ScheduleTriggerManager.navH5StartTrigger(uri, intent);
            }
        };
        // Configured the same way as the other rule-based components: inline from the
        // "nativeMapping" field, then init with the matching config center key.
        navNativeTrigger.setConfig(navConfig != null ? navConfig.getString("nativeMapping") : null);
        navNativeTrigger.init("com.alibaba.mobile.common.configcenter.urlRules", "nativeMapping");
        nav.registeNativeTrigger(navNativeTrigger);
        
        // The same instance already set as Nav's market trigger above also becomes Navn's activity
        // trigger.
        nav.registeActivityTrigger(MarketingTriggerService.instance());
    }

    @Override
    public String getTaskName() {
        return "nav";
    }

}
