/*
 * Sets up in-app navigation routing at launch. It adds five filters and a marketing trigger to the
 * older Nav router, reached through Nav.from(null). It then registers one A/B-test redirector and
 * a run of interceptors on the newer Navn router, each under the key it reports through getKey().
 * It ends by registering the Application with the page rollback router and giving Navn the same
 * MarketingTriggerService singleton that Nav received, so both routers share one trigger object.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.PopWindowInterceptor;
import com.alibaba.wireless.container.ContainerIntercept;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.nav.OfferDetailInterceptor;
import com.alibaba.wireless.detail_flow.halfscreen.native_bottomsheet.ArkContainerInterceptor;
import com.alibaba.wireless.divine_imagesearch.interceptor.ImageSearchInterceptor;
import com.alibaba.wireless.im.init.IMCardInterceptor;
import com.alibaba.wireless.im.init.IMFileInterceptor;
import com.alibaba.wireless.im.init.IMInterceptor;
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
import com.alibaba.wireless.nav.support.RedirectInterceptor;
import com.alibaba.wireless.newdetail.nav.NewDetailInterceptor;
import com.alibaba.wireless.plugin.pkg.nav.PluginInterceptor;
import com.alibaba.wireless.rehoboam.observability.interceptor.BUFSObservableInterceptor;
import com.alibaba.wireless.rollback.PageRollBackRouter;
import com.alibaba.wireless.search.aksearch.init.SearchInputInterceptor;
import com.alibaba.wireless.shop.config.NewShopInterceptor;
import com.alibaba.wireless.ut.extra.cps.CpsInterceptor;
import com.alibaba.wireless.v5.marketing.MarketingTriggerService;
import com.alibaba.wireless.zenlarex.lite.nav.AliWVLiteInterceptor;
import com.alibaba.wireless.workbench.myali.workbench.TopnewsInterceptor;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

/**
 * Launcher task that configures navigation. The task name goes to TaggedTask, and all of its work
 * happens in run.
 */
public class InitNavTask extends TaggedTask {
    /**
     * Static hook checked at the top of run. While it is null or reports no support, run does its
     * normal setup.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "InitNavTask";

    /**
     * Only passes the task name up to TaggedTask; there is no other construction-time state.
     */
    public InitNavTask(String name) {
        super(name);
    }

    /**
     * The map parameter is not read here; it is only forwarded when the surgeon branch takes over.
     * Each registration is the same three steps: build a new interceptor, ask it for its key, and
     * pass both to navn.
     */
    @Override
    public void run(Application application, HashMap<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook reports support for "1", the whole call goes to surgeon$dispatch with this
        // task, the application and the map. The method then returns, so none of the filters,
        // redirector or interceptors below are registered on that path.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, map});
            return;
        }
        //=========================收敛到新容器=============================
        Nav.from(null).addFilter(new CuiFilter());
        Nav.from(null).addFilter(new UrlFilter());
        Nav.from(null).addFilter(new NavFilter());
        Nav.from(null).addFilter(new HomeFilter());
        Nav.from(null).addFilter(new PayFilter());
        // MarketingTriggerService.instance() is also given to Navn as its activity trigger at the
        // end of run, so both routers hold the same instance.
        Nav.from(null).setMarketTrigger(MarketingTriggerService.instance());
        //=========================新容器=============================
        Navn navn = Navn.from();

        // The redirector must be initialised with its two names before getKey is called on the
        // next line, because its key may depend on that setup.
        ABTestRedirector abTestRedirector = new ABTestRedirector();
        abTestRedirector.init("alibaba_ab_group","ab_nav");
        // Redirectors go through registeRedirector rather than registeInterceptor, so this is the
        // only object here that takes the redirect path.
        navn.registeRedirector(abTestRedirector.getKey(),abTestRedirector);

        //拦截返回页面
        PrevUrlInterceptor prevUrlInterceptor = new PrevUrlInterceptor();
        // Registered before every other interceptor, including the debug one.
        navn.registeInterceptor(prevUrlInterceptor.getKey(),prevUrlInterceptor);

        //调试拦截器
        if(Global.isDebug()) {
            // Created and registered only when Global.isDebug() is true. Release builds never have
            // this key registered.
            DebugInterceptor debugInterceptor = new DebugInterceptor();
            navn.registeInterceptor(debugInterceptor.getKey(), debugInterceptor);
        }

        //插件拦截器
        PluginInterceptor pluginInterceptor = new PluginInterceptor();
        // This is the imported launcher-package PluginInterceptor. A second class with the same
        // simple name is registered further down.
        navn.registeInterceptor(pluginInterceptor.getKey(),pluginInterceptor);

        /**
         * 打开新容器
         */
        Interceptor containerInterceptor = new ContainerIntercept();
        // Typed as the Interceptor interface, like the interceptors after it, since only getKey
        // and the interface type are needed for registration.
        navn.registeInterceptor(containerInterceptor.getKey(), containerInterceptor);

        Interceptor homeInterceptor = new HomeInterceptor();
        navn.registeInterceptor(homeInterceptor.getKey(),homeInterceptor);

        Interceptor payInterceptor = new PayInterceptor();
        navn.registeInterceptor(payInterceptor.getKey(),payInterceptor);

        Interceptor tradeInterceptor = new TradeInterceptor();
        navn.registeInterceptor(tradeInterceptor.getKey(),tradeInterceptor);

        Interceptor workbenchInterceptor = new TopnewsInterceptor();
        navn.registeInterceptor(workbenchInterceptor.getKey(),workbenchInterceptor);

        /**
         * 打开插件拦截器
         */
        Interceptor pluginInterceptor2 = new com.alibaba.wireless.nav.support.PluginInterceptor();
        // Written with its fully qualified name because the simple name PluginInterceptor already
        // refers to the launcher-package import used above. The two are different classes
        // registered separately.
        navn.registeInterceptor(pluginInterceptor2.getKey(),pluginInterceptor2);

        //重定向拦截器
        Interceptor redirectInterceptor = new RedirectInterceptor();
        // Added separately from the A/B redirector above, through the interceptor method rather
        // than registeRedirector.
        navn.registeInterceptor(redirectInterceptor.getKey(),redirectInterceptor);

        //动态下载
        Interceptor downloadInterceptor = new DynamicDownloadInterceptor();
        navn.registeInterceptor(downloadInterceptor.getKey(),downloadInterceptor);

        //直播原生
        Interceptor liveInterceptor = new LiveInterceptor();
        navn.registeInterceptor(liveInterceptor.getKey(),liveInterceptor);

        /**
         * cps埋点
         */
        Interceptor cpsInterceptor = new CpsInterceptor();
        // Registered like the page-opening interceptors even though the comment above describes it
        // as tracking instrumentation.
        navn.registeInterceptor(cpsInterceptor.getKey(), cpsInterceptor);

        /**
         * 底部半屏容器拦截
         */
        Interceptor arkInterceptor = new ArkContainerInterceptor();
        navn.registeInterceptor(arkInterceptor.getKey(),arkInterceptor);

        Interceptor detailInterceptor = new OfferDetailInterceptor();
        navn.registeInterceptor(detailInterceptor.getKey(),detailInterceptor);

        //IM相关页面拦截
        Interceptor imInterceptor = new IMInterceptor();
        navn.registeInterceptor(imInterceptor.getKey(), imInterceptor);

        // 打开新搜索
        Interceptor searchInterceptor = new SearchInputInterceptor();
        navn.registeInterceptor(searchInterceptor.getKey(),searchInterceptor);

        // 魔图打开
        Interceptor MagicMapInterceptor = new MagicMapInterceptor();
        // The local variable is capitalised like the MagicMapInterceptor class it holds. Inside
        // this method, that name now refers to the variable rather than the type from here on.
        navn.registeInterceptor(MagicMapInterceptor.getKey(),MagicMapInterceptor);

        //IM卡片解析
        Interceptor imCardInterceptor = new IMCardInterceptor();
        navn.registeInterceptor(imCardInterceptor.getKey(),imCardInterceptor);

        //IM文件
        Interceptor imFileInterceptor = new IMFileInterceptor();
        navn.registeInterceptor(imFileInterceptor.getKey(),imFileInterceptor);

        //首页购物车透明webview
        Interceptor transparentH5Interceptor = new TransparentH5Interceptor();
        navn.registeInterceptor(transparentH5Interceptor.getKey(), transparentH5Interceptor);

        //账号拦截
        Interceptor accountInterceptor = new AccountInterceptor();
        // Account handling is added near the end of the list, after the page-specific IM, search
        // and H5 interceptors.
        navn.registeInterceptor(accountInterceptor.getKey(), accountInterceptor);

        //视频聊天拦截器
        Interceptor videoChatInterceptor = new VideoChatInterceptor();
        navn.registeInterceptor(videoChatInterceptor.getKey(), videoChatInterceptor);

        //图片搜索拍照、相册返回
        Interceptor imageSearchInterceptor = new ImageSearchInterceptor();
        navn.registeInterceptor(imageSearchInterceptor.getKey(), imageSearchInterceptor);

        //半屏弹窗
        Interceptor popWindowInterceptor = new PopWindowInterceptor();
        navn.registeInterceptor(popWindowInterceptor.getKey(), popWindowInterceptor);

        //统一商详
        Interceptor newDetailInterceptor = new NewDetailInterceptor();
        // NewDetailInterceptor is registered in addition to the OfferDetailInterceptor added
        // earlier, so both detail interceptors are present at the same time.
        navn.registeInterceptor(newDetailInterceptor.getKey(), newDetailInterceptor);

        // 可观测
        Interceptor newObservable = new BUFSObservableInterceptor();
        // Observability interceptor registered alongside the page-routing ones, with no special
        // placement or condition.
        navn.registeInterceptor(newObservable.getKey(), newObservable);

        //lite 容器
        Interceptor wvAliLiteInterceptor = new AliWVLiteInterceptor();
        navn.registeInterceptor(wvAliLiteInterceptor.getKey(), wvAliLiteInterceptor);

        // 统一店铺架构
        Interceptor newShopInterceptor = new NewShopInterceptor();
        // Last interceptor registration. Nothing after this point adds to the chain.
        navn.registeInterceptor(newShopInterceptor.getKey(), newShopInterceptor);

        // Needs the Application passed into run. This is the only step besides the surgeon branch
        // that uses it.
        PageRollBackRouter.getInstance().register(application);

        // Reuses the trigger singleton given to Nav at the start, now attached to Navn through its
        // activity-trigger method.
        navn.registeActivityTrigger(MarketingTriggerService.instance());
    }

}
