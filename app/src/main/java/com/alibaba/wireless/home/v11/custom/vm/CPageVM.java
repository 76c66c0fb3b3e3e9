/*
 * Consumer-home view model that turns a protocol response into page state. requestPageProtocol
 * asks the protocol service for the shared scene bean's server scene, and on success hands the
 * result, that same bean and the caller's callback to the inherited dealRequestResult.
 * dealHomeSharedData then tags the data, writes it into the static scene bean's memory cache,
 * refreshes the inherited shared data and this class's tab config, notifies the caller and only
 * then writes the disk cache. The static homeSceneBean2C is the state shared by these steps and by
 * every instance, so what one instance caches, getCache in another returns. Each method first lets
 * a surgeon hook take the call when it supports that method's key, and then skips its own body.
 */
package com.alibaba.wireless.home.v11.custom.vm;

import android.taobao.windvane.extra.uc.e;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logging.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.utils.ProtocolUtils;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse2C;
import com.alibaba.wireless.home.v10.model.HomeSceneBean2C;
import com.alibaba.wireless.home.v10.preprocess.HomePreProcessManager2C;
import com.alibaba.wireless.home.v11.vm.V11PageVM;
import com.alibaba.wireless.homebase.data.DataCallback;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.homebase.service.base.data.IProtocolService;
import com.alibaba.wireless.net.NetResult;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import java.util.Map;

/**
 * View model for the consumer home page: it validates, parses, caches and requests the page
 * protocol, and keeps tab configuration.
 */
public class CPageVM extends V11PageVM {
    /**
     * Read at the top of each method below; when InstrumentAPI.support accepts it for the method's
     * key, the call is dispatched to it and the body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final String TAG = "CPageVM";

    /**
     * Written only by updateTabData from a non-null tab response, and returned as is by its
     * getter.
     */
    private V10TabComponentResponse2C.StaticPromotionConfigForCSecond mStaticPromotionConfigForCSecond;
    /**
     * Can stay null after an update when the response carries no control block.
     */
    @Nullable
    private V10TabComponentResponse2C.CSecondControl mCSecondControl;

    /**
     * Taken once when the class loads and shared by all instances.
     */
    public static HomeSceneBean2C homeSceneBean2C = V10HomeRepository.getInstance().getCHomeSceneBeans();

    /**
     * cache
     */
    @Override
    public boolean isDataValid(@Nullable HomeSharedData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, data})).booleanValue();
        }
        // Valid only when the data is non-empty, is marked as the consumer home page, and passes
        // the V11 check.
        return !HomeSharedData.dataIsEmpty(data) && "true".equals(data.isCHomePage()) && data.validateData2CForV11();
    }

    /**
     * parse
     */
    @Override
    public void parseComponent(HomeSharedData result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, result});
            return;
        }
        // Tabs are parsed before the search bar.
        parseTabResponse(result);
        parseSearchBar(result);
    }

    @Override
    public void parseSearchBar(@NonNull HomeSharedData result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, result});
            return;
        }
        result.parseSearchComponentToC();
    }

    @Override
    public void parseTabResponse(@NonNull HomeSharedData result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, result});
            return;
        }
        result.parseTabBarComponentToC();
    }

    /**
     * net
     */
    @Override
    public void requestPageProtocol(int currentIndex, @NonNull IProtocolService protocolService, @Nullable Map<String, String> pageParamMap,
                                    @NonNull final DataCallback<HomeSharedData> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(currentIndex), protocolService, pageParamMap, callback});
            return;
        }

        // add request-data tracer
        FalcoBusinessSpan span = FalcoTraceHelper.INSTANCE.traceRequestProtocolStart();
        // The span can be null; the tags are then skipped, but the null span is still handed to
        // requestProtocolForV11 and later to dealRequestResult.
        if (span != null) {
            // fetch from net
            span.setTag("requestType", "getDataFromNet");
            // With no hook this tag is "NEW_C_PAGE", the constant from getCurPageSceneName.
            span.setTag("from", this.getCurPageSceneName());
        }

        // The "cyber_version_c" value is set before the caller's parameters are merged, so the
        // caller's map can override it.
        Map<String, String> paramsMap = e.a("cyber_version_c", "2.0");

        // For example, a pageParamMap of {x=1} sends cyber_version_c=2.0 and x=1, while a null or
        // empty map sends only the version entry.
        if (null != pageParamMap && !pageParamMap.isEmpty()) {
            paramsMap.putAll(pageParamMap);
        }

        // The scene comes from the static bean, and the same bean is passed to dealRequestResult,
        // so the response is cached against the scene that was requested.
        protocolService.requestProtocolForV11(homeSceneBean2C.getServerScene(), paramsMap, span, new DataCallback<NetResult>() {
            // The anonymous callback has a hook flag of its own, separate from the outer class's.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSuccess(NetResult netResult) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, netResult});
                    return;
                }
                // The caller's callback is not invoked here; it travels on to dealRequestResult
                // together with the span.
                dealRequestResult(homeSceneBean2C, span, netResult, callback);
            }

            @Override
            public void onFailed() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                }
            }
        });
    }

    /**
     * save
     */
    @Override
    public void saveDiskCache(HomeSceneBean sceneBean, @NonNull HomeSharedData data, String pageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, sceneBean, data, pageName});
            return;
        }
        // New data is always saved; old-format data is saved only when the new cyber page is off.
        if (data.hasNewData()) {
            // Neither save call receives data; they take only the page name and the scene bean's
            // cache name.
            saveNewPageDataToDisk(pageName, sceneBean.getCacheName());
        } else if (!HomePreProcessManager2C.INSTANCE.useNewCyberPage()) {
            // When the new cyber page is on and the data has no new-format part, nothing is
            // written to disk.
            saveOldPageDataToDisk(pageName, sceneBean.getCacheName());
        }
    }

    @Override
    public void saveMemoryCache(HomeSceneBean sceneBean, @NonNull HomeSharedData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, sceneBean, data});
            return;
        }

        // The whole protocol is cached before the prefetch parse, so it is stored even when the
        // prefetch protocol is empty or fails to parse.
        homeSceneBean2C.setCachedProtocol(data);
        // cache prefetch protocol
        String cacheProtocol = data.getFirstTabLayoutProtocol2C();
        // The prefetch protocol is parsed in the format that matches the cyber version, and spmb
        // is taken from whichever parse succeeds.
        if (!TextUtils.isEmpty(cacheProtocol)) {
            // Each branch sets only its own prefetch object, so the object of the other format
            // keeps whatever the shared bean held before.
            if (data.isCyberVersion2()) {
                Protocol protocol = data.parsePrefetchProtocol(cacheProtocol);
                // A null parse result leaves both the prefetch object and spmb at their earlier
                // values.
                if (protocol != null) {
                    homeSceneBean2C.setPrefetchProtocolObj(protocol);
                    homeSceneBean2C.setSpmb(ProtocolUtils.getSpmbFromPrefetchPageLayout(protocol));
                }
            } else {
                LayoutProtocolDO layoutProtocol = data.parsePrefetchLayoutProtocol(cacheProtocol);
                if (layoutProtocol != null) {
                    homeSceneBean2C.setPrefetchLayoutProtocolObj(layoutProtocol);
                    homeSceneBean2C.setSpmb(ProtocolUtils.getSpmbFromPrefetchPageLayout(layoutProtocol));
                }
            }
        } else {
            // Only a log here; the bean's prefetch objects and spmb are left untouched.
            AppLogger.d(TAG, "[saveMemoryCache] getDataFromNet prefetchProtocol is null");
        }
    }

    @Override
    public void dealHomeSharedData(HomeSceneBean sceneBean, FalcoBusinessSpan bizSpan, @NonNull HomeSharedData data, @Nullable CallbackOnMainThread<HomeSharedData> callback, String pageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, sceneBean, bizSpan, data, callback, pageName});
            return;
        }

        // Order matters: memory cache and shared data are updated before the callback runs, and
        // disk saving comes last, so the caller sees the data sooner.
        saveCommonTag(true, false, sceneBean.isRecommendPrefetch(), data);

        // callback success
        saveMemoryCache(sceneBean, data);
        // This goes through this class's override, so the promotion and control config are already
        // refreshed when the callback reads them.
        updateHomeSharedData(data);
        if (null != callback) {
            // The callback is optional; with null, the memory cache, shared data and disk cache
            // are all still updated.
            callback.onSuccess(data);
        }
        saveDiskCache(sceneBean, data, pageName);
    }

    @Override
    public void updateHomeSharedData(@Nullable HomeSharedData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, data});
            return;
        }

        //1.更新基础信息
        super.updateHomeSharedData(data);

        //2.更新tab相关配置
        if (data == null) {
            // Null data is still passed to the base update first; only the tab-config step is
            // skipped.
            return;
        }
        updateTabData(data.getTabResponse2C());
    }

    /**
     * 更新topTab配置resource
     */
    public void updateTabData(@Nullable V10TabComponentResponse2C result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, result});
            return;
        }

        // A null response leaves the earlier promotion and control config unchanged.
        if (result == null) {
            return;
        }

        // Both fields are replaced together from the same response, so a response without a
        // control block clears a control value kept from before.
        mStaticPromotionConfigForCSecond = result.staticPromotionConfigForCSecond;

        mCSecondControl = result.cSecondControl;
    }

    @Override
    public String getCurPageSceneName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // This name is also the "from" tag on the request span.
        return "NEW_C_PAGE";
    }

    public HomeSharedData getCache() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (HomeSharedData) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // Reads from the static scene bean, so it returns whatever any instance last cached there.
        return getDataFromCache(homeSceneBean2C);
    }

    public V10TabComponentResponse getTabResponse() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (V10TabComponentResponse) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // This returns the generic tabResponse, not the consumer response; supportFingerAction
        // reads its extra config.
        if (getHomeShareData() == null) {
            return null;
        }
        return getHomeShareData().tabResponse;
    }

    @Nullable
    public V10TabComponentResponse2C.StaticPromotionConfigForCSecond getStaticPromotionConfigForCSecond() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (V10TabComponentResponse2C.StaticPromotionConfigForCSecond) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        return mStaticPromotionConfigForCSecond;
    }

    @Nullable
    public V10TabComponentResponse2C getTabResponse2C() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (V10TabComponentResponse2C) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        // Unlike the promotion and control getters, which return values captured in updateTabData,
        // this reads the current shared data on each call.
        if (getHomeShareData() == null) {
            return null;
        }
        return getHomeShareData().getTabResponse2C();
    }

    @Nullable
    public V10TabComponentResponse2C.CSecondControl getCSecondControl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (V10TabComponentResponse2C.CSecondControl) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return mCSecondControl;
    }

    @Override
    public boolean supportFingerAction() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return ((Boolean) surgeon.surgeon$dispatch("12", new Object[]{this})).booleanValue();
        }
        // True only when the extra config exists and explicitly contains "fingerAction" set to
        // true.
        V10TabComponentResponse mV10TabResponse = getTabResponse();
        if (mV10TabResponse != null && mV10TabResponse.tabsExtraConfig != null) {//extra自定义属性，存储自定义控制字段
            // For example, {"fingerAction":true} gives true, while {} and {"fingerAction":false}
            // both give false.
            if (!mV10TabResponse.tabsExtraConfig.containsKey("fingerAction")) {
                return false;
            }
            return mV10TabResponse.tabsExtraConfig.getBoolean("fingerAction");
        }
        return false;
    }
}
