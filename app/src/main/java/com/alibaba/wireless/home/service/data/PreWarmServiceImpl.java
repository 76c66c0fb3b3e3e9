/*
 * Prepares the home page ahead of its first display for two audiences, business (B) and consumer
 * (C). The B page warmer reads the scene type from HomeSceneIndexProvider: type 0 only blacklists
 * fragments and marks the view cache ready, and any other type pre-renders the first tab. Both run
 * on TaskExecutor2. The card warmers run on the caller's thread. Each reads the cached
 * HomeSharedData through a fresh view model, records Falco trace spans, and parses or
 * pre-processes the first tab's layout protocol. Once the INNER Mtop instance reports the SDK
 * initialised, they also prefetch the protocol gateway over the network.
 */
package com.alibaba.wireless.home.service.data;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import logging.AppLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.prefetch.model.PFMtopConfig;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.newb.pre.HaoHuoPreRenderHelper;
import com.alibaba.wireless.home.prerender.CompatibleDinamicTemplate;
import com.alibaba.wireless.home.utils.ProtocolUtils;
import com.alibaba.wireless.home.v10.data.HomeProtocolCacheManager;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse;
import com.alibaba.wireless.home.v10.preprocess.HomePreProcessManager2C;
import com.alibaba.wireless.home.v11.business.vm.BPageVM;
import com.alibaba.wireless.home.v11.custom.vm.CPageVM;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.homebase.service.IHomeService;
import com.alibaba.wireless.homebase.service.base.data.IPreWarmService;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.AppDebugFlags;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.android.dinamic.d;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.monitor.impl.processor.launcher.PageList;

import app.prefetch.PagePrefetchManager;
import home.viewcache.HomeViewCacheManager2;
import logging.TaskExecutor2;
import scene.HomeSceneIndexProvider;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

/**
 * Holds no instance state. Each warm-up builds its own BPageVM or CPageVM and reads the cache
 * through it, so no data passes between calls through this object.
 */
public class PreWarmServiceImpl implements IPreWarmService {
    /**
     * Used both as the log tag and as the last argument of every traceSpanEnd call here.
     */
    public static final String TAG = "PreWarmServiceImpl";

    /***************************************************B端***********************************************************/

    /*
     * 好货页面直接标记预加载完成
     */

    private void warmUpHaohuo(int type) {
        // The blacklist for this type is registered before the cache is marked ready, so those
        // fragments are already excluded from page measurement when ready is signalled.
        addBApmBlackList(type);
        HomeViewCacheManager2.getInstance().markCacheReady();
    }

    /*
     * 非好货页面的预加载流程
     */
    private void warmUpCybertron(final int type) {
        // On success this span is not closed here; it is handed to preRenderHomeFragmentV10. Each
        // early exit below must end it itself.
        FalcoBusinessSpan preRenderForV10Span = FalcoTraceHelper.INSTANCE.tracePreRenderForV10Start();
        addBApmBlackList(type);
        BPageVM vm = new BPageVM();
        HomeSharedData sharedData = vm.getCache(type);
        // Invalid cache data ends the span with an error and skips pre-rendering.
        if (!vm.isDataValid(sharedData)) {
            FalcoTraceHelper.INSTANCE.traceSpanEnd(preRenderForV10Span, "falco_error_TabResponse_err", TAG);
            return;
        }
        V10TabComponentResponse.CategoryConfigBean.ItemsBean item = vm.getTargetPositionTabItem(type);
        if (item != null) {
            // 预渲染代码
            HomeViewCacheManager2.getInstance().preRenderHomeFragmentV10(item.url, sharedData.getFirstTabLayoutProtocol(),
                    vm.getHomeSceneBean(type), type, preRenderForV10Span);
        } else {
            // A missing tab item uses the same error label as invalid data, so traces cannot tell
            // these two failures apart.
            FalcoTraceHelper.INSTANCE.traceSpanEnd(preRenderForV10Span, "falco_error_TabResponse_err", TAG);
        }
    }

    /**
     * 预取首页的card
     */
    private void warmUpHaoHuoPageCards(int type) {
        FalcoBusinessSpan businessSpan = FalcoTraceHelper.INSTANCE.tracePreLoadProtocolStart();
        BPageVM vm = new BPageVM();
        HomeSharedData cache = vm.getCache(type);
        // A null cache is tagged with an empty dataInfo string rather than skipped.
        FalcoTraceHelper.INSTANCE.addTag(businessSpan, "dataInfo", cache == null ? "" : cache.getDataInfo());
        // The span covers only the cache read. An empty label means success, and the error label
        // is set only when dataIsEmpty reports no data.
        FalcoTraceHelper.INSTANCE.traceSpanEnd(businessSpan,
                HomeSharedData.dataIsEmpty(cache) ? "falco_error_PreLoadProtocolNull_2" : "", TAG);

        // Pre-processing needs data that passes isDataValid, which is stricter than the null check
        // used by the non-HaoHuo path below.
        if (vm.isDataValid(cache)) {
            String tabProtocol = cache.getFirstTabLayoutProtocol();
            // 提前解析
            HaoHuoPreRenderHelper.INSTANCE.preProcessHaoHuoFragment(vm.getHomeSceneBean(type), cache, tabProtocol, type);
        }
    }

    /**
     * 预取首页的card
     */
    private void warmCybertronCards(final int type) {
        FalcoBusinessSpan businessSpan = FalcoTraceHelper.INSTANCE.tracePreLoadProtocolStart();
        BPageVM vm = new BPageVM();
        HomeSharedData cache = vm.getCache(type);
        FalcoTraceHelper.INSTANCE.addTag(businessSpan, "dataInfo", cache == null ? "" : cache.getDataInfo());
        FalcoTraceHelper.INSTANCE.traceSpanEnd(businessSpan,
                HomeSharedData.dataIsEmpty(cache) ? "PreLoadProtocolNull_3" : "", TAG);
        // Only a null cache stops here. A non-null cache whose protocol is null goes on and is
        // reported through the parse span.
        if (cache == null) {
            return;
        }
        String tabProtocol = cache.getFirstTabLayoutProtocol();

        // 预处理
        LayoutProtocolDO protocolDO = null;
        FalcoBusinessSpan parseSpan = FalcoTraceHelper.INSTANCE.traceProtocolParseStart();
        // The error label is chosen before parsing: a null protocol gives ParseProtocolNull_3, and
        // an exception below replaces it with ParseProtocolException_3.
        String error = tabProtocol == null ? "falco_error_ParseProtocolNull_3" : "";
        try {
            protocolDO = JSON.parseObject(tabProtocol, LayoutProtocolDO.class);
        } catch (Exception e) {
            error = "falco_error_ParseProtocolException_3";
            FalcoTraceHelper.INSTANCE.addTag(parseSpan, "errorMsgDetail", e.toString());
            AppLogger.debug(TAG, e.toString());
        }
        FalcoTraceHelper.INSTANCE.traceSpanEnd(parseSpan, error, TAG);

        // When parsing yields nothing, caching and pre-rendering are skipped, but the spmb step
        // below still runs.
        if (protocolDO == null) {
            AppLogger.debug(TAG, "protocolDO is null");
        } else {
            // The parsed protocol is stored first, then its component list is pre-rendered.
            HomeProtocolCacheManager.getInstance().setCachedFirstTabLayoutProtocol(protocolDO);
            preForkHomePageCardsWithPelriTo(protocolDO.getComponents());
            AppLogger.debug(TAG, "preForkHomePageCardsForV10");
        }

        HomeSceneBean homeSceneBean = vm.getHomeSceneBean(type);
        if (homeSceneBean != null) {
            // This also runs when parsing failed, and then null is passed as protocolDO.
            homeSceneBean.setSpmb(ProtocolUtils.getSpmbFromPrefetchPageLayout(protocolDO));
        }
    }

    /**
     * 添加B端性能打点黑名单
     */
    private void addBApmBlackList(int type) {
        // Only types 0, 1 and 2 add entries; any other value adds nothing. Type 0 adds 8 fragment
        // class names, type 1 adds 11 and type 2 adds 10. Several names appear under more than one
        // type.
        switch (type) {
            case 0:
                PageList.addCalculateBlackList("com.alibaba.wireless.home.findfactory.FindFactoryFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v11.business.factory.FactoryFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V10MroTabFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.newtab.V11MroTabFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v11.business.product.ProductFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V10SourceFragment2C");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V11SourceFragment2C");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.CyberV2ToCRecFragment");
                break;
            case 1:
                PageList.addCalculateBlackList("com.alibaba.wireless.home.newb.fragment.HaoHuoFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.newb.fragment.HaoHuoFragmentV2");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V10SourceFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v11.business.haohuo.V11HaoHuoFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V10MroTabFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.newtab.V11MroTabFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.newtab.V11SourceFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v11.business.product.ProductFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V10SourceFragment2C");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V11SourceFragment2C");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.CyberV2ToCRecFragment");
                break;
            case 2:
                PageList.addCalculateBlackList("com.alibaba.wireless.home.newb.fragment.HaoHuoFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.newb.fragment.HaoHuoFragmentV2");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V10SourceFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v11.business.haohuo.V11HaoHuoFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.findfactory.FindFactoryFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.newtab.V11SourceFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v11.business.factory.FactoryFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V10SourceFragment2C");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V11SourceFragment2C");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.CyberV2ToCRecFragment");
                break;
            default:
                break;
        }
    }

    /******************************************end 2b****************************************************/


    /***************************************************C端***********************************************************/

    /**
     * C端黑名单
     */
    private void addCApmBlackList() {
        // Takes no parameter and adds the same ten class names on every call.
        PageList.addCalculateBlackList("com.alibaba.wireless.home.newb.fragment.HaoHuoFragment");
        PageList.addCalculateBlackList("com.alibaba.wireless.home.newb.fragment.HaoHuoFragmentV2");
        PageList.addCalculateBlackList("com.alibaba.wireless.home.v11.business.haohuo.V11HaoHuoFragment");

        PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V10SourceFragment");
        PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V10MroTabFragment");
        PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.newtab.V11MroTabFragment");
        PageList.addCalculateBlackList("com.alibaba.wireless.home.v11.business.product.ProductFragment");
        PageList.addCalculateBlackList("com.alibaba.wireless.home.v11.business.factory.FactoryFragment");
        PageList.addCalculateBlackList("com.alibaba.wireless.home.findfactory.FindFactoryFragment");
        PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.newtab.V11SourceFragment");
    }

    /**
     * 预取C端首页的card
     */
    private void warmUpCHomePageCards(Application context) {
        // Mirrors the B card path but reads the C-side protocol via getFirstTabLayoutProtocol2C.
        // The only guard before pre-processing is a null check.
        FalcoBusinessSpan businessSpan = FalcoTraceHelper.INSTANCE.tracePreLoadProtocolStart();
        CPageVM vm = new CPageVM();
        HomeSharedData cache = vm.getCache();
        FalcoTraceHelper.INSTANCE.
                addTag(businessSpan, "dataInfo", cache == null ? "" : cache.getDataInfo());
        FalcoTraceHelper.INSTANCE.traceSpanEnd(businessSpan,
                HomeSharedData.dataIsEmpty(cache) ? "falco_error_PreLoadProtocolNull_5" : "", TAG);
        if (cache != null) {
            String tabProtocol = cache.getFirstTabLayoutProtocol2C();
            // 预处理
            HomePreProcessManager2C.INSTANCE.preProcessToCCyberV2Fragment(cache, tabProtocol);
        }

        // The network prefetch runs only when the INNER Mtop instance reports the SDK initialised;
        // otherwise it is skipped without logging.
        if (Mtop.instance("INNER", context).checkMtopSDKInit()) {
            // C 端需要网络预取首页
            warmUpNet();
        }
    }

    /******************************************end C****************************************************/

    /**
     * 网络数据预热
     */
    private void warmUpNet() {
        // The "memory" entry is added only for a logged-in user with a non-empty saved value. The
        // preference key ends in the user id, so user id 123 reads "user_select_version_123".
        JSONObject memoryParam = new JSONObject();
        if (MemberServiceHolder.getInstance().isLogin()) {
            String memory = AppUtil.getApplication().getSharedPreferences("ali_home_version", Context.MODE_PRIVATE)
                    .getString("user_select_version_" + UserInfoManager.getInstance().getUserId(), "");
            if (!TextUtils.isEmpty(memory)) {
                memoryParam.put("memory", memory);
            }
        }
        // cyber_version_c is always set, so memoryParam is never empty. It is serialised and
        // nested as a string under "param", giving a JSON string inside the request's JSON object.
        memoryParam.put("cyber_version_c", "2.0");
        JSONObject param = new JSONObject();
        param.put("VERSION", "2.0");

        // isGray follows the debug flag, so debug builds mark the request as gray.
        param.put("isGray", AppDebugFlags.taobaoDebug);
        param.put("scene", "homepage_tuijian");
        param.put("param", memoryParam.toJSONString());
        ArrayList<String> whiteList = new ArrayList<>(1);
        whiteList.add("local_utdid");
        // The request targets the protocol gateway API at version 2.0, with param as its
        // parameters and the single name local_utdid as its whitelist.
        PFMtopConfig config = new PFMtopConfig();
        config.setApi("mtop.alibaba.cbu.app.page.protocol.ssrgateway");
        config.setVersion("2.0");
        config.setApiParams(param);
        config.setWhiteListParams(whiteList);

        // Handed to PagePrefetchManager with null as the second argument and true as the third.
        PagePrefetchManager.getInstance().prefetch(config, null, true);
    }

    /**
     * 预热B端首页：好货页面直接标记预加载完成，其他页面走预渲染
     */
    @Override
    public void warmUpBPage() {

        // Returns at once; the work runs on TaskExecutor2, and any exception is logged there
        // instead of reaching the caller.
        TaskExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only scene type 0 takes the HaoHuo path. Types 1, 2 and any other value take
                    // the pre-render path, though addBApmBlackList blacklists only 0 to 2.
                    int sceneType = HomeSceneIndexProvider.getInstance().getSceneType();
                    if (sceneType == 0) {
                        warmUpHaohuo(sceneType);
                    } else {
                        warmUpCybertron(sceneType);
                    }
                } catch (Exception e) {
                    AppLogger.error(TAG, e.toString());
                }
            }
        });
    }

    /**
     * 预取B端首页的card，mtop已初始化时再做网络预热
     */
    @Override
    public void warmUpBPageCards(Application context) {
        // Runs synchronously on the caller's thread, unlike warmUpBPage; exceptions from either
        // branch or the network step are logged and swallowed.
        try {
            int sceneType = HomeSceneIndexProvider.getInstance().getSceneType();
            if (sceneType == 0) {
                warmUpHaoHuoPageCards(sceneType);
            } else {
                warmCybertronCards(sceneType);
            }

            // Network warm-up follows card preparation and uses the same Mtop initialisation check
            // as the C side.
            if (Mtop.instance("INNER", context).checkMtopSDKInit()) {
                warmUpNet();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e.toString());
        }
    }

    /**
     * C端：添加黑名单并标记预加载完成
     */
    @Override
    public void warmUpCPage() {
        // The blacklist is added before markCacheReady, the same order as the HaoHuo B path, but
        // without reading any cache.
        TaskExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    addCApmBlackList();
                    HomeViewCacheManager2.getInstance().markCacheReady();
                } catch (Exception e) {
                    AppLogger.error(TAG, e.toString());
                }
            }
        });
    }

    @Override
    public void warmUpCPageCards(Application context) {
        // Unlike warmUpBPageCards, there is no try/catch here, so exceptions from the C card path
        // reach the caller.
        warmUpCHomePageCards(context);
    }

    /**
     * The service lifecycle hooks below are empty; this service sets up and releases nothing.
     */
    @Override
    public void onCreateService() {
    }

    @Override
    public void onDestroyService() {
    }

    @Override
    public void onRegisterService(IHomeService service) {
    }

    @Override
    public void onAttachPage(Fragment attach) {
    }

    private void preForkHomePageCardsWithPelriTo(List<CTComponentDO> components) {
        // A null or empty list records a "components null" event and returns, so no
        // preRenderSuccess event is sent.
        if (components == null || components.size() == 0) {
            DataTrack.getInstance().customEvent("InitHomePreRenderTask", "components null", null);
            return;
        }

        List<DinamicTemplate> builders = new ArrayList<>();
        // Iterates over a copy, so the caller's list is not walked directly during the loop.
        List<CTComponentDO> componentList = new ArrayList<>(components);
        for (CTComponentDO componentDO : componentList) {
            FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
            // The span is started before the null check; prerenderSpan itself may be null, hence
            // the guard below.
            FalcoBusinessSpan prerenderSpan = helper.traceDXPreRenderStart(componentDO);
            // A null component or one without a template URL is skipped, but its span is still
            // tagged and ended with no error label.
            if (componentDO == null || TextUtils.isEmpty(componentDO.getTemplateUrl())) {
                if (null != prerenderSpan) {
                    prerenderSpan.setTag("preRenderType", "templateUrl is null");
                }

                helper
                        .traceSpanEnd(prerenderSpan, "", TAG);
                continue;
            }

            CompatibleDinamicTemplate dinamicTemplate = new CompatibleDinamicTemplate(componentDO);
            //prerender dx3
            if (dinamicTemplate.isPelriTo3Template()) {
                DXTemplateItem templateItem = dinamicTemplate.getDXTemplateItem();
                RocPelritoManager.getInstance().getPelriToEngine()
                        .preRenderTemplate(AppUtil.getApplication(), templateItem, null,
                                -1, null);

            } else {//prerender dx2
                DinamicTemplate builderObj = dinamicTemplate.getDinamicTemplate();
                // A component whose DX2 template is null is dropped and adds nothing to the batch.
                if (builderObj != null) {
                    builders.add(builderObj);
                }
            }
            helper.traceSpanEnd(prerenderSpan, "", TAG);
        }

        // The batch call is made only when at least one DX2 template was collected.
        if (!builders.isEmpty()) {
            AppLogger.debug(TAG, "InitHomePreRenderTask prerender dx2");
            d.c(null).a.e(AppUtil.getApplication(), builders);
        }
        // Sent once the list is non-empty, however many components were skipped along the way.
        DataTrack.getInstance().customEvent("InitHomePreRenderTask", "preRenderSuccess", null);
    }
}
