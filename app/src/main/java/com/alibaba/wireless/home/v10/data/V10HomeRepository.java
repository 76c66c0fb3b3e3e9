/*
 * Loads and holds the home page protocol for three preset B tabs and one C scene. getData asks the
 * registered IProtocolService for the protocol of the current tab, then parses the result on a
 * worker thread. It sorts the result into new B, C or old B, stores it in the matching scene
 * bean's memory cache and on disk, and then either answers the caller on the main thread or posts
 * a SwitchCHomePageEvent when the data belongs to another page. Failed or invalid responses fall
 * back to memory cache, then disk cache, then a bundled asset. The layout checks store the tab
 * config, the first-tab layout and the search bar component in shared instance fields, which the
 * getters expose.
 */
package com.alibaba.wireless.home.v10.data;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import logging.AppLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.home2c.SwitchCHomePageEvent;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse2C;
import com.alibaba.wireless.home.v10.data.net.V12HomeProtocol;
import com.alibaba.wireless.home.v10.model.HomeSceneBean2C;
import com.alibaba.wireless.home.v10.preprocess.HomePreProcessManager2C;
import com.alibaba.wireless.home.v11.util.HomeDataProcessThreadManager;
import com.alibaba.wireless.home.v11.util.SharedPreferenceHelper;
import com.alibaba.wireless.homebase.data.ProtocolRequestCallback;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.homebase.service.LaunchServiceCenter;
import com.alibaba.wireless.homebase.service.base.data.IProtocolService;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.BaseStringResponse;
import com.alibaba.wireless.util.Handler_;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

import logging.TaskExecutor2;

import scene.HomeSceneIndexProvider;

/**
 * 业务逻辑汇总V10 / V11/ V12
 */
public class V10HomeRepository {

    /**
     * findComponentByName matches this key as a substring of the component type, so any type
     * containing "_tab" counts as the tab bar.
     */
    public static final String ERROR_COMPONENT_TAB_BAR = "_tab";
    /**
     * Also matched as a substring, so a "factory_finder_searchbar" component
     * (COMPONENT_FACTORY_FINDER_SEARCH_BAR) satisfies this key too when it comes first in the
     * component list.
     */
    public static final String ERROR_COMPONENT_SEARCH_BAR = "searchbar";
    public static final String COMPONENT_FACTORY_FINDER_SEARCH_BAR = "factory_finder_searchbar";
    protected static final String TAG = "V10HomeRepository";
    /**
     * Page ids are compared case-insensitively with the from argument; they decide whether the
     * callback answers the caller or a SwitchCHomePageEvent is posted, and which page that event
     * targets.
     */
    public static final String OLD_PAGE = "OLD_PAGE";
    public static final String NEW_B_PAGE = "NEW_B_PAGE";
    public static final String NEW_C_PAGE = "NEW_C_PAGE";
    //首页tab列表
    public static ArrayList<HomeSceneBean> homeSceneBeans = new ArrayList<>();
    /**
     * The single C scene, built in initData; the C paths read and write its memory cache and cache
     * name instead of using the tab list.
     */
    public static HomeSceneBean2C homeSceneBean2C;

    static {
        // Static initializers run in source order, so homeSceneBeans is already created above;
        // initData fills it before the single instance is built.
        initData();
        sInstance = new V10HomeRepository();
    }

    /**
     * Three slots for B search words and one for C; the setters replace the whole array reference
     * rather than filling these arrays.
     */
    public JSONArray[] searchWords = new JSONArray[3];
    public JSONArray[] searchWords2C = new JSONArray[1];
    /**
     * tabResponse, firstTabLayoutProtocol and searchBarComponentDO are written as side effects of
     * checkTabData and checkSearchBar, and the 2C fields by checkTabData2C, so each holds whatever
     * the latest validation parsed.
     */
    public V10TabComponentResponse tabResponse;
    public V10TabComponentResponse2C tabResponse2C;
    public CTComponentDO searchBarComponentDO;
    public String firstTabLayoutProtocol;
    public String firstTabLayoutProtocol2C;
    protected static V10HomeRepository sInstance;

    /**
     * Returns the instance created in the static block, so it is set as soon as the class has
     * loaded.
     */
    public static V10HomeRepository getInstance(){
        return sInstance;
    }

    public HomeSceneBean2C getCHomeSceneBeans() {
        return homeSceneBean2C;
    }

    /**
     * The list position is the tab index. The fifth constructor argument of each bean matches what
     * changePositionToScene returns for that position: 0 gives "homepage_tuijian", 1 gives
     * "homepage_zgc" and 2 gives "homepage_zgyp".
     */
    private static void initData() {

        HomeSceneBean homeSourceData = new HomeSceneBean("pegasus_2118890",
              "v10_home_source_data",
              "source_data_asset.json", "layout_source_data_asset.json",
                      "homepage_tuijian",
              true);

        HomeSceneBean findFactoryData = new HomeSceneBean("pegasus_2384660",
                "v10_home_find_data",
                "find_factory_data_asset.json", "layout_find_factory_data_asset.json",
                "homepage_zgc",
                false);

        HomeSceneBean mroData = new HomeSceneBean("pegasus_1386589",
                "v10_home_mro_data",
                "mro_data_asset.json", "layout_mro_data_asset.json",
                "homepage_zgyp",
                false);

        //预置tab列表
        homeSceneBeans.add(homeSourceData);
        // The order of these adds fixes each tab's index, and HomeSceneIndexProvider's current
        // index selects from this list.
        homeSceneBeans.add(findFactoryData);
        homeSceneBeans.add(mroData);

        //c首页链路
        homeSceneBean2C = new HomeSceneBean2C("pegasus_chome888", "v10_home_source_data_2C", "home2c/source_2c_data_asset.json", "homepage_tuijian", true);

    }

    /**
     * Requests the protocol for the current tab (or for index 0 on the C page), then classifies
     * the response and hands it to one of the dealWith methods. If the response fails, it answers
     * from the cache path instead.
     */
    private void getDataFromNet(final Callback callback, final String from, Map<String,String> params){
        final int i;
        // The C page always uses index 0, so its request carries the first tab's bean and the
        // scene key "homepage_tuijian"; homeSceneBean2C comes into play only once the response is
        // classified as C.
        if (from.equalsIgnoreCase(NEW_C_PAGE)){
            i = 0;
        }else {
            i = HomeSceneIndexProvider.getInstance().getCurrentIndex();
        }
        // Captured as final so the asynchronous handler works on the bean of the tab that was
        // current when the request started, even if the current index changes before the data
        // arrives.
        final HomeSceneBean curNewBHomeSceneBean = homeSceneBeans.get(i);

        // The span can be null, so the direct setTag calls below are guarded.
        FalcoBusinessSpan span = FalcoTraceHelper.INSTANCE.traceRequestProtocolStart();
        if (span != null) {
            span.setTag("requestType", "getDataFromNet");
            span.setTag("from", from);
        }
        String scene = changePositionToScene(i);
        IProtocolService protocolService = LaunchServiceCenter.getInstance().findSubService(IProtocolService.class);
        // When no protocol service is registered, nothing is requested and the callback is never
        // invoked.
        if (protocolService != null) {
            protocolService.requestProtocol(scene, curNewBHomeSceneBean, params, span, new ProtocolRequestCallback() {
                @Override
                public void onProgress(String scene, int curRetry, int totalRetry) {
                }

                @Override
                public void onDataArrive(final NetResult netResult) {
                    // Parsing, caching and the callback dispatch all run off the calling thread,
                    // on the executor that homeDataProcess chooses.
                    Runnable processData = new Runnable() {
                        @Override
                        public void run() {
                            FalcoTraceHelper.INSTANCE.addXEagleeyeId(span, netResult);
                            String errorCode = "";
                            if (netResult != null && netResult.isApiSuccess() && netResult.getData() != null) {
                                BaseStringResponse baseStringResponse = (BaseStringResponse) netResult.getData();
                                HomeSharedData homeSharedData = new HomeSharedData();
                                homeSharedData.parseProtocol(baseStringResponse.getData(),span);
                                // The order of checks matters. A response that validates as new B
                                // wins even if it also flags C. C comes next: isCHomePage must be
                                // exactly the string "true" and validateShareData2C must pass. Any
                                // other response that passes plain validation is treated as old B.
                                if (!HomeSharedData.dataIsEmpty(homeSharedData) && homeSharedData.isNewBUser() && homeSharedData.validateShareData()){
                                    dealWithNewBData(curNewBHomeSceneBean,baseStringResponse,homeSharedData,from,callback,span);
                                } else if (!HomeSharedData.dataIsEmpty(homeSharedData) && "true".equals(homeSharedData.isCHomePage()) && homeSharedData.validateShareData2C()) {
                                    dealWithNewCData(baseStringResponse, homeSharedData, from,callback, span);
                                }else if (!HomeSharedData.dataIsEmpty(homeSharedData) && homeSharedData.validateShareData()){
                                    dealWithOldBData(curNewBHomeSceneBean,baseStringResponse,homeSharedData,from,callback, span);
                                }else {
                                    // Validation failed, so the requesting page gets cached data
                                    // (memory, then disk, then asset), still through onSuccess;
                                    // this method never calls onFailed.
                                    if (!from.equalsIgnoreCase(NEW_C_PAGE)){
                                        HomeSharedData homeSharedData1 = getDataFromCache(curNewBHomeSceneBean);
                                        callback.onSuccess(homeSharedData1);
                                    }else {
                                        HomeSharedData homeSharedData1 = getDataFromCache2C();
                                        callback.onSuccess(homeSharedData1);
                                    }
                                    errorCode = "falco_error_requestValidateError";
                                }
                            } else {
                                // An API failure or a missing result takes the same cache fallback
                                // but is traced under a different error code.
                                if (!from.equalsIgnoreCase(NEW_C_PAGE)){
                                    HomeSharedData homeSharedData1 = getDataFromCache(curNewBHomeSceneBean);
                                    callback.onSuccess(homeSharedData1);
                                }else {
                                    HomeSharedData homeSharedData1 = getDataFromCache2C();
                                    callback.onSuccess(homeSharedData1);
                                }
                                errorCode = "falco_error_requestError";
                            }
                            // Reached on every branch; errorCode stays empty on the three success
                            // branches.
                            FalcoTraceHelper.INSTANCE.traceSpanEnd(span, errorCode, TAG);
                        }
                    };
                    homeDataProcess(processData,from);
                }
            });
        }
    }

    /**
     * C page work goes to a single-thread pool when useCHomeCyber2 is on, so those jobs run one
     * after another; all other work goes to TaskExecutor2.
     */
    private void homeDataProcess(Runnable processData,String from){

        if (from.equalsIgnoreCase(NEW_C_PAGE) && HomePreProcessManager2C.INSTANCE.useCHomeCyber2()){
            HomeDataProcessThreadManager.getInstance().runInSingleThreadPool(processData);
        }else {
            TaskExecutor2.getInstance().execute(processData);
        }
    }
    /**
     * Handles a validated new B response: it saves the common tag, puts the data into the bean's
     * memory cache, sets the prefetch layout, notifies the caller or switches the page, and then
     * writes the raw response to disk.
     */
    public void dealWithNewBData(final HomeSceneBean curNewBHomeSceneBean, BaseStringResponse baseStringResponse, HomeSharedData homeSharedData,String from,Callback callback,FalcoBusinessSpan span){

        // The flags passed here are (false, true, …); old B passes (false, false, …) and C passes
        // (true, false, true). Their meaning lives in SharedPreferenceHelper.
        SharedPreferenceHelper.saveCommonTag(false, true,curNewBHomeSceneBean.isRecommendPrefetch(), homeSharedData);
        // Filling the memory cache first lets a later getDataFromCache on this bean return this
        // data without reading the disk.
        curNewBHomeSceneBean.setCachedProtocol(homeSharedData);
        // firstTabLayoutProtocol is whatever checkTabData last stored; the protocol format decides
        // which prefetch setter receives it.
        if (homeSharedData.protocolSupportNewCyber()) {
            curNewBHomeSceneBean.setPrefetchProtocol(firstTabLayoutProtocol);
        } else {
            curNewBHomeSceneBean.setPrefetchLayoutProtocol(firstTabLayoutProtocol);
        }
        // When the caller asked for another page, the callback is not invoked and an event is
        // posted instead. For example, a call from OLD_PAGE that receives new B data posts
        // (OLD_PAGE, NEW_B_PAGE).
        if (from.equalsIgnoreCase(NEW_B_PAGE)) {
            callback.onSuccess(homeSharedData);
        } else {
            EventBus.getDefault().post(new SwitchCHomePageEvent(from, NEW_B_PAGE));
        }
        // hasNewData picks the V12 cache writer over the older one; both are keyed by the bean's
        // cache name.
        if (homeSharedData.hasNewData()) {
            HomeProtocolCacheManager.getInstance().saveV12Cache(baseStringResponse.getData(), curNewBHomeSceneBean.getCacheName());
        } else {
            HomeProtocolCacheManager.getInstance().saveCache(baseStringResponse.getData(), curNewBHomeSceneBean.getCacheName());
        }
        if (span != null) {
            span.setTag("SwitchPage", "from： " + from + " to: " + NEW_B_PAGE);
        }
        AppLogger.debug("HaoHuoFragment", " getDataFromNet " + from + " cur " + NEW_B_PAGE);
    }
    /**
     * Handles a response that passes plain B validation but is not new B; it uses the same steps
     * as new B, with OLD_PAGE as the target and a different disk-cache rule.
     */
    public void dealWithOldBData(final HomeSceneBean curNewBHomeSceneBean, BaseStringResponse baseStringResponse, HomeSharedData homeSharedData,String from,Callback callback,FalcoBusinessSpan span){

        SharedPreferenceHelper.saveCommonTag(false, false,curNewBHomeSceneBean.isRecommendPrefetch(), homeSharedData);
        curNewBHomeSceneBean.setCachedProtocol(homeSharedData);
        // Old B always uses the layout-protocol prefetch setter, with no format check.
        curNewBHomeSceneBean.setPrefetchLayoutProtocol(firstTabLayoutProtocol);
        if (from.equalsIgnoreCase(OLD_PAGE)){
            callback.onSuccess(homeSharedData);
        }else {
            EventBus.getDefault().post(new SwitchCHomePageEvent(from,OLD_PAGE));
        }
        // Disk is written only when the current tab is not index 0, so on tab 0 the response stays
        // in memory only. The index is read at this point, not at request time.
        if (HomeSceneIndexProvider.getInstance().getCurrentIndex() != 0) {
            HomeProtocolCacheManager.getInstance().saveCache(baseStringResponse.getData(), curNewBHomeSceneBean.getCacheName());
        }
        if (span != null) {
            span.setTag("SwitchPage", "from： " + from + " to: " + OLD_PAGE);
        }
        AppLogger.debug("HaoHuoFragment", " getDataFromNet " + from + " cur " + OLD_PAGE);
    }
    /**
     * Handles a validated C response against homeSceneBean2C, ignoring the tab bean that the
     * request was sent with.
     */
    public void dealWithNewCData(BaseStringResponse baseStringResponse, HomeSharedData homeSharedData,String from,Callback callback,FalcoBusinessSpan span){

        SharedPreferenceHelper.saveCommonTag(true, false,true, homeSharedData);
        homeSceneBean2C.setCachedProtocol(homeSharedData);
        // isCyberVersion2 selects the prefetch setter for the C bean, the same way
        // protocolSupportNewCyber does on the new B path.
        if (homeSharedData.isCyberVersion2()) {
            homeSceneBean2C.setPrefetchProtocol(firstTabLayoutProtocol2C);
        } else {
            homeSceneBean2C.setPrefetchLayoutProtocol(firstTabLayoutProtocol2C);
        }
        if (from.equalsIgnoreCase(NEW_C_PAGE)){
            callback.onSuccess(homeSharedData);
        }else {
            EventBus.getDefault().post(new SwitchCHomePageEvent(from,NEW_C_PAGE));
        }
        // A response with new data is always saved. Otherwise the older format is saved only while
        // useNewCyberPage is off, so with it on nothing reaches the disk.
        if (homeSharedData.hasNewData()) {
            HomeProtocolCacheManager.getInstance().saveV12Cache(baseStringResponse.getData(), homeSceneBean2C.getCacheName());
        } else if(!HomePreProcessManager2C.INSTANCE.useNewCyberPage()){
            HomeProtocolCacheManager.getInstance().saveCache(baseStringResponse.getData(), homeSceneBean2C.getCacheName());
        }
        if (span != null) {
            span.setTag("SwitchPage", "from： " + from + " to: " + NEW_C_PAGE);
        }
        AppLogger.debug("HaoHuoFragment", " getDataFromNet " + from + " cur " + NEW_C_PAGE);
    }

    /**
     * Delegates to V11HomePrefetchDataSource, passing the B tab list.
     */
    public void get2CDataFromNetPrefetch() {
        V11HomePrefetchDataSource.getInstance().get2CDataFromNetPrefetch(homeSceneBeans);
    }

    /**
     * Public entry point. It wraps the callback so that onSuccess and onFailed run on the main
     * thread, since the processing happens on a worker thread; params may be null and are passed
     * through unchanged.
     */
    public void getData(Callback callback,String from, @Nullable Map<String, String> params){
        getDataFromNet(new CallbackOnMainThread(callback),from,params);
    }

    /**
     * The result of validateShareData is ignored; the asset data is stored in the bean's memory
     * cache and returned either way.
     */
    public HomeSharedData getDataFromAssets(HomeSceneBean homeSceneBean) {
        HomeSharedData homeSharedData = AssertUtil.getShareDataFromAssets(homeSceneBean.getProtocolAssetName());
        homeSharedData.validateShareData();
        homeSceneBean.setCachedProtocol(homeSharedData);
        return homeSharedData;
    }

    /**
     * Returns null when the read throws; the exception becomes a span tag and an error code
     * instead of propagating. Callers handle null through the same branch as any unrecognised
     * object.
     */
    public Object getDataFromDiskCache(String cacheStr) {
        FalcoBusinessSpan span = FalcoTraceHelper.INSTANCE.traceGetDataFromDiskCacheStart();
        String errorCode = "";
        Object o = null;
        try {
            o = HomeProtocolCacheManager.getInstance().homeDataCache.getObject(cacheStr);
        } catch (Exception e) {
            AppLogger.error("", e.toString());
            FalcoTraceHelper.INSTANCE.addTag(span, "errorMsgDetail", e.toString());
            errorCode = "falco_error_GetDataFromDiskCacheException";
        }
        FalcoTraceHelper.INSTANCE.addTag(span, "cacheStr", cacheStr);
        FalcoTraceHelper.INSTANCE.traceSpanEnd(span, errorCode, TAG);
        return o;
    }

    /**
     * Looks for data in memory first, then on disk, then in the bundled asset. Every path below
     * the memory check stores its result in the bean's memory cache, so the next call returns it
     * directly.
     */
    public HomeSharedData getDataFromCache(HomeSceneBean homeSceneBean) {
        HomeSharedData homeSharedData = null;
        FalcoBusinessSpan span = FalcoTraceHelper.INSTANCE.traceGetDataFromCacheStart();
        // The memory entry is cast to HomeSharedData without a type check, so only HomeSharedData
        // instances may be stored as a bean's cached protocol.
        if (homeSceneBean.isCachedProtocolExist()) {//内存缓存
            homeSharedData = (HomeSharedData) homeSceneBean.getCachedProtocol();
            homeSharedData.validateShareData();
            homeSharedData.appendDataInfo("MemoryCache");
            if (span != null) {
                span.setTag("cacheType", "MemoryCache");
            }
        } else {
            Object diskCache = getDataFromDiskCache(homeSceneBean.getCacheName());
            // 本地缓存判断数据正确性
            if (diskCache instanceof V11LayoutProtocolDO) {
                V11LayoutProtocolDO v11LayoutProtocolDO = (V11LayoutProtocolDO) diskCache;
                // A V11 disk cache that belongs to a new B user on the first preset scene is
                // refused, as is one failing validateResponse; both are replaced by asset data.
                if (!isNewBCache(homeSceneBean, v11LayoutProtocolDO) && validateResponse(v11LayoutProtocolDO)) {
                    homeSharedData = new HomeSharedData(v11LayoutProtocolDO);
                    homeSceneBean.setCachedProtocol(homeSharedData);
                    homeSharedData.appendDataInfo("V11LayoutProtocolDO LocalCache " + diskCache + homeSceneBean.getCacheName());
                    if (span != null) {
                        span.setTag("cacheType", "LocalCache");
                    }
                } else {
                    homeSharedData = AssertUtil.getShareDataFromAssets(homeSceneBean.getProtocolAssetName());
                    homeSharedData.validateShareData();
                    homeSceneBean.setCachedProtocol(homeSharedData);
                    homeSharedData.appendDataInfo("V11LayoutProtocolDO AssertCache validateResponse Error " + diskCache + homeSceneBean.getCacheName());
                    if (span != null) {
                        span.setTag("errorMsg2", "validateResponse Error");
                        span.setTag("cacheType", "AssertCache");
                    }
                }
            } else if (diskCache instanceof V12HomeProtocol) {
                V12HomeProtocol v12HomeProtocol = (V12HomeProtocol) diskCache;
                // V12 data goes through HomeSharedData.validateProtocol instead of the layout
                // checks, so it does not update the tab or search bar fields here.
                if (HomeSharedData.validateProtocol(v12HomeProtocol)) {
                    homeSharedData = new HomeSharedData(v12HomeProtocol);
                    homeSceneBean.setCachedProtocol(homeSharedData);
                    homeSharedData.appendDataInfo("V12HomeProtocol LocalCache " + diskCache + homeSceneBean.getCacheName());
                    if (span != null) {
                        span.setTag("cacheType", "LocalCache");
                    }
                } else {
                    homeSharedData = AssertUtil.getShareDataFromAssets(homeSceneBean.getProtocolAssetName());
                    homeSharedData.validateShareData();
                    homeSceneBean.setCachedProtocol(homeSharedData);
                    homeSharedData.appendDataInfo("V12HomeProtocol AssertCache validateResponse Error " + diskCache + homeSceneBean.getCacheName());
                    if (span != null) {
                        span.setTag("errorMsg2", "validateResponse Error");
                        span.setTag("cacheType", "AssertCache");
                    }
                }
            } else {
                // Anything else, including null from a failed or empty disk read, falls back to
                // the bundled asset.
                homeSharedData = AssertUtil.getShareDataFromAssets(homeSceneBean.getProtocolAssetName());
                homeSharedData.validateShareData();
                homeSceneBean.setCachedProtocol(homeSharedData);
                homeSharedData.appendDataInfo("AssertCache obj not instanceof V11LayoutProtocolDO " + diskCache + homeSceneBean.getCacheName());
                if (span != null) {
                    span.setTag("errorMsg3", "obj not instanceof V11LayoutProtocolDO");
                    span.setTag("cacheType", "AssertCache");
                }
            }
        }
        // An error code is set only when dataIsEmpty reports an empty result; falling back to the
        // asset is not by itself traced as an error here.
        FalcoTraceHelper.INSTANCE.traceSpanEnd(span, (HomeSharedData.dataIsEmpty(homeSharedData) ? "falco_error_GetDataFromCacheNull" : ""), TAG);
        return homeSharedData;
    }

    /**
     * True only for scene "pegasus_2118890" (the first preset tab) with a protocol that
     * NewBConfigManager marks as new B.
     */
    private boolean isNewBCache(HomeSceneBean curNewBHomeSceneBean,V11LayoutProtocolDO layoutProtocolDO) {

        return NewBConfigManager.INSTANCE.protocolNewBUser(layoutProtocolDO) && "pegasus_2118890".equals(curNewBHomeSceneBean.getSceneName());
    }

    /**
     * Uses the same memory, disk, asset order as getDataFromCache, but for homeSceneBean2C and
     * with the 2C validators.
     */
    public HomeSharedData getDataFromCache2C() {
        HomeSharedData homeSharedData = null;
        FalcoBusinessSpan span = FalcoTraceHelper.INSTANCE.traceGetDataFromCacheStart();
        if (homeSceneBean2C.isCachedProtocolExist()) {//内存缓存
            homeSharedData = (HomeSharedData) homeSceneBean2C.getCachedProtocol();
            homeSharedData.validateShareData2C();
            homeSharedData.appendDataInfo("MemoryCache");
            AppLogger.debug(TAG, "getDataFromCache2C getFromMemoryCache success ");
            if (span != null) {
                span.setTag("cacheType", "MemoryCache");
            }
        } else {
            Object diskCache2C = getDataFromDiskCache(homeSceneBean2C.getCacheName());
            // 本地缓存判断数据正确性
            if (diskCache2C instanceof V11LayoutProtocolDO) {
                V11LayoutProtocolDO v11LayoutProtocolDO = (V11LayoutProtocolDO) diskCache2C;
                // validateResponse2C has no new B check, and its tab check accepts any data that
                // has a tab component.
                if (validateResponse2C(v11LayoutProtocolDO)) {
                    homeSharedData = new HomeSharedData(v11LayoutProtocolDO);
                    homeSceneBean2C.setCachedProtocol(homeSharedData);
                    homeSharedData.appendDataInfo("V11LayoutProtocolDO LocalCache " + diskCache2C + homeSceneBean2C.getCacheName());
                    AppLogger.debug(TAG, "getDataFromCache2C getFrom local Cache success ");
                    if (span != null) {
                        span.setTag("cacheType", "LocalCache");
                    }
                } else {
                    homeSharedData = AssertUtil.getShareDataFromAssets(homeSceneBean2C.getProtocolAssetName());
                    homeSharedData.validateShareData2C();
                    homeSceneBean2C.setCachedProtocol(homeSharedData);
                    homeSharedData.appendDataInfo("V11LayoutProtocolDO AssertCache validateResponse Error " + diskCache2C + homeSceneBean2C.getCacheName());
                    if (span != null) {
                        span.setTag("errorMsg2", "CPage validateResponse Error");
                        span.setTag("cacheType", "AssertCache");
                    }
                }
            } else if (diskCache2C instanceof V12HomeProtocol) {
                V12HomeProtocol v12HomeProtocol = (V12HomeProtocol) diskCache2C;
                if (HomeSharedData.validateProtocol2C(v12HomeProtocol)) {
                    homeSharedData = new HomeSharedData(v12HomeProtocol);
                    homeSceneBean2C.setCachedProtocol(homeSharedData);
                    homeSharedData.appendDataInfo("V12HomeProtocol LocalCache " + diskCache2C + homeSceneBean2C.getCacheName());
                    AppLogger.debug(TAG, "getDataFromCache2C getFrom local Cache success ");
                    if (span != null) {
                        span.setTag("cacheType", "LocalCache");
                    }
                } else {
                    homeSharedData = AssertUtil.getShareDataFromAssets(homeSceneBean2C.getProtocolAssetName());
                    homeSharedData.validateShareData2C();
                    homeSceneBean2C.setCachedProtocol(homeSharedData);
                    homeSharedData.appendDataInfo("V12HomeProtocol AssertCache validateResponse Error " + diskCache2C + homeSceneBean2C.getCacheName());
                    if (span != null) {
                        span.setTag("errorMsg2", "CPage validateResponse Error");
                        span.setTag("cacheType", "AssertCache");
                    }
                }
            } else {
                homeSharedData = AssertUtil.getShareDataFromAssets(homeSceneBean2C.getProtocolAssetName());
                homeSharedData.validateShareData2C();
                homeSceneBean2C.setCachedProtocol(homeSharedData);
                AppLogger.debug(TAG, "getDataFromCache2C getFrom local Cache fail obj is not V11LayoutProtocolDO ");
                homeSharedData.appendDataInfo("AssertCache obj not instanceof V11LayoutProtocolDO " + diskCache2C + homeSceneBean2C.getCacheName());
                if (span != null) {
                    span.setTag("errorMsg3", "CPage obj not instanceof V11LayoutProtocolDO");
                    span.setTag("cacheType", "AssertCache");
                }
            }
        }
        // Uses a C-specific error code, so empty C results are traced apart from empty B results.
        FalcoTraceHelper.INSTANCE.traceSpanEnd(span, (HomeSharedData.dataIsEmpty(homeSharedData) ? "falco_error_Get2CDataFromCacheNull" : ""), TAG);
        return homeSharedData;
    }

    /**
     * Delegates the prefetch for the named scene to V11HomePrefetchDataSource, passing the B tab
     * list.
     */
    public void getDataFromNetPrefetch(String sceneName) {
        V11HomePrefetchDataSource.getInstance().getDataFromNetPrefetch(sceneName,homeSceneBeans);
    }

    public String getFirstTabLayoutProtocol() {
        return firstTabLayoutProtocol;
    }

    public String getFirstTabLayoutProtocol2C() {
        return firstTabLayoutProtocol2C;
    }

    public ArrayList<HomeSceneBean> getHomeSceneBeans(){
        return homeSceneBeans;
    }

    public CTComponentDO getSearchBarComponentDO() {
        return searchBarComponentDO;
    }

    public JSONArray[] getSearchWords() {
        return searchWords;
    }

    public JSONArray[] getSearchWords2C() {
        return searchWords2C;
    }

    public V10TabComponentResponse getTabResponse() {
        return tabResponse;
    }

    public V10TabComponentResponse2C getTabResponse2C(){
        return tabResponse2C;
    }
    public void requestRecommendPrefetch(){
        V11HomePrefetchDataSource.getInstance().requestRecommendPrefetch();
    }

    public void setSearchWords(JSONArray[] mSearchWords) {
        this.searchWords = mSearchWords;
    }

    public void setSearchWords2C(JSONArray[] mSearchWords2C) {
        this.searchWords2C = mSearchWords2C;
    }

    /**
     * Checks a V11 layout protocol and returns true only when both the tab bar and the search bar
     * pass; as side effects it refreshes the tab and search bar fields.
     */
    public boolean validateResponse(V11LayoutProtocolDO protocolDO) {
        // 本地的数据校验 校验是否正确
        FalcoBusinessSpan span = FalcoTraceHelper.INSTANCE.traceValidateShareDataStart();
        try {
            // The tab bar is checked first. When it fails, checkSearchBar does not run, so
            // searchBarComponentDO keeps its previous value.
            if (!checkTabData(protocolDO, span)) {
                //tab 的数据不正确
                FalcoTraceHelper.INSTANCE.traceValidateShareDataEnd(span, "CheckDataErr", TAG);
                return false;
            }
             else if (!checkSearchBar(protocolDO, span)) {
                //searchBar 的数据不正确
                FalcoTraceHelper.INSTANCE.traceValidateShareDataEnd(span, "CheckDataErr", TAG);
                return false;
            }
            FalcoTraceHelper.INSTANCE.traceValidateShareDataEnd(span, "", TAG);
            return true;
        } catch (Exception e) {
            FalcoTraceHelper.INSTANCE.addTag(span, "errorMsgDetail", e.toString());
            FalcoTraceHelper.INSTANCE.traceValidateShareDataEnd(span, "falco_error_validateResponse_error", TAG);
            return false;
        }
    }

    /**
     * The C version of validateResponse, with C error codes; its tab step is checkTabData2C.
     */
    public boolean validateResponse2C(V11LayoutProtocolDO protocolDO) {
        // 本地的数据校验 校验是否正确
        FalcoBusinessSpan span = FalcoTraceHelper.INSTANCE.traceValidateShareDataStart();
        try {
            if (!checkTabData2C(protocolDO,span)) {
                //tab 的数据不正确
                FalcoTraceHelper.INSTANCE.traceValidateShareDataEnd(span, "falco_error_CPage_CheckDataErr", TAG);
                return false;
            }
             else if (!checkSearchBar2C(protocolDO,span)) {
                //searchBar 的数据不正确
                FalcoTraceHelper.INSTANCE.traceValidateShareDataEnd(span, "falco_error_CPage_CheckDataErr", TAG);
                return false;
            }
            FalcoTraceHelper.INSTANCE.traceValidateShareDataEnd(span, "", TAG);
            return true;
        } catch (Exception e) {
            FalcoTraceHelper.INSTANCE.addTag(span, "errorMsgDetail", e.toString());
            FalcoTraceHelper.INSTANCE.traceValidateShareDataEnd(span, "falco_error_validateCPageResponse_error", TAG);
            return false;
        }
    }

    /**
     * Maps a tab position to its scene key, and any position outside 0 to 2 maps to the recommend
     * key. For example, 1 gives "homepage_zgc" and 5 gives "homepage_tuijian".
     */
    public static String changePositionToScene(int position){
        if (position == 0){
            return "homepage_tuijian";
        }else if (position == 1){
            return "homepage_zgc";
        }else if (position == 2){
            return "homepage_zgyp";
        }else {
            return "homepage_tuijian";
        }
    }

    /**
     * Finds the tab bar component, stores its prefetch layout and parsed data in the shared
     * fields, and then checks the tab items.
     */
    public boolean checkTabData(LayoutProtocolDO layoutProtocolDO, FalcoBusinessSpan span) {
        CTComponentDO tabComponent = findComponentByName(layoutProtocolDO,  ERROR_COMPONENT_TAB_BAR);
        if (tabComponent == null) {
            FalcoTraceHelper.INSTANCE.addTag(span, "errorMsg1", "tabBarComponentIsNull");
            return false;
        }
        // These fields are written before any validation, so they change even when the data is
        // then rejected.
        firstTabLayoutProtocol = tabComponent.getPrefetchPageLayout();
        String string = tabComponent.getComponentData();
        tabResponse = JSON.parseObject(string, V10TabComponentResponse.class);
        // Exactly three items are required. For example, two items return false at once; three
        // items where item 1 has an empty title add an errorMsg1 tag with "i:1" and return false.
        if (tabResponse != null && tabResponse.categoryConfig != null && tabResponse.categoryConfig.items != null && tabResponse.categoryConfig.items.size() == 3) {
            boolean isValid = true;
            // The loop does not stop at the first bad item, so every invalid item is traced.
            for (int i = 0; i < tabResponse.categoryConfig.items.size(); i++) {
                V10TabComponentResponse.CategoryConfigBean.ItemsBean item = tabResponse.categoryConfig.items.get(i);
                if (TextUtils.isEmpty(item.getUrl()) || TextUtils.isEmpty(item.getTitle())) {
                    FalcoTraceHelper.INSTANCE.addTag(span, "errorMsg1", "tabBarValidErr i:" + i + " url:" + item.getUrl() + " title:" + item.getTitle());
                    isValid = false;
                }
            }
            return isValid;
        }
        return false;
    }

    /**
     * Returns true whenever the tab component exists. A parse failure leaves tabResponse2C at its
     * previous value and is only traced and logged.
     */
    public boolean checkTabData2C(LayoutProtocolDO layoutProtocolDO,FalcoBusinessSpan span) {
        CTComponentDO tabComponent = findComponentByName(layoutProtocolDO,  ERROR_COMPONENT_TAB_BAR);
        if (tabComponent == null) {
            FalcoTraceHelper.INSTANCE.addTag(span, "errorMsg1", "CPage tabBarComponentIsNull");
            return false;
        }
        firstTabLayoutProtocol2C = tabComponent.getPrefetchPageLayout();
        // 解析出数据出错暂忽略
        String string = tabComponent.getComponentData();
        try {
            tabResponse2C = JSON.parseObject(string, V10TabComponentResponse2C.class);
        }catch (Exception e){
            FalcoTraceHelper.INSTANCE.addTag(span, "errorMsg1", "CPage TabDataParseErr");
            AppLogger.error("checkTabData2C", "checkTabData2C " + e + "\n" + string);
        }
        return true;

    }

    /**
     * Returns the first component, in list order, whose type contains the name. It returns null
     * for a null protocol, an empty name or no match.
     */
    public static CTComponentDO findComponentByName(LayoutProtocolDO layoutProtocolDO,  String name) {
        if (layoutProtocolDO != null && !TextUtils.isEmpty(name)) {
            for (CTComponentDO component : layoutProtocolDO.getComponents()) {
                // Matching uses contains, not equals. For example, the type
                // "factory_finder_searchbar" matches the name "searchbar".
                if (component.getComponentType() != null && component.getComponentType().contains(name)) {
                    return component;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Stores the matching component in searchBarComponentDO; only a missing component fails the
     * check.
     */
    public boolean checkSearchBar(LayoutProtocolDO v10Protocol, FalcoBusinessSpan span) {
        CTComponentDO tabComponent = findComponentByName(v10Protocol, ERROR_COMPONENT_SEARCH_BAR);
        if (tabComponent == null) {
            FalcoTraceHelper.INSTANCE.addTag(span, "errorMsg1", "searchBarComponentIsNull");
            return false;
        }
        searchBarComponentDO = tabComponent;
        return true;
    }

    /**
     * Writes the same searchBarComponentDO field as the B check, so the most recent validation of
     * either kind decides its value.
     */
    public boolean checkSearchBar2C(LayoutProtocolDO v10Protocol, FalcoBusinessSpan span) {
        CTComponentDO tabComponent = findComponentByName(v10Protocol, ERROR_COMPONENT_SEARCH_BAR);
        if (tabComponent == null) {
            FalcoTraceHelper.INSTANCE.addTag(span, "errorMsg1", "CPage searchBarComponentIsNull");
            return false;
        }
        searchBarComponentDO = tabComponent;
        return true;
    }



    /**
     * The result callback. On the network path, failures still arrive through onSuccess with
     * cached data.
     */
    public interface Callback<T> {
        void onSuccess(T data);
        void onFailed();
    }

    /**
     * Forwards each call to the wrapped callback through the main-thread handler.
     */
    public static class CallbackOnMainThread implements Callback {

        Callback callback;

        public CallbackOnMainThread(Callback callback){
            this.callback = callback;
        }

        @Override
        public void onSuccess(final Object data) {
            // Always posts, even when already on the main thread, so the wrapped callback runs in
            // a later message of the main loop.
            Handler_.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(data);
                }
            });
        }

        @Override
        public void onFailed() {
            Handler_.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed();
                }
            });
        }
    }
}
