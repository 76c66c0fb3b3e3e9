/*
 * Serves one home page whose tabs map by position to scene beans from the repository list. It
 * fetches a scene's data from cache, assets or the network. Network success goes to the inherited
 * dealRequestResult, and dealHomeSharedData fixes the order of tagging, memory caching,
 * shared-state update, caller callback and disk write. Tab-related answers such as
 * supportFingerAction and getTargetPositionTabItem read the tab response held in the parent's
 * shared data. Every method first offers its work to an instrumentation hook keyed by a string id.
 */
package com.alibaba.wireless.home.v11.business.vm;

import android.taobao.zenlarex.extra.uc.e;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logging.AppLogger;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.utils.ProtocolUtils;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse;
import com.alibaba.wireless.home.v11.vm.V11PageVM;
import com.alibaba.wireless.homebase.data.DataCallback;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.homebase.service.base.data.IProtocolService;
import com.alibaba.wireless.net.NetResult;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BPageVM extends V11PageVM {
    /**
     * Instrumentation hook: when InstrumentAPI.support returns true for a method's id, that method
     * returns the dispatch result and skips its own body. The anonymous request callback has its
     * own separate hook field.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "BPageVM";
    /**
     * Obtained through the repository's getInstance once, when this view model is built; every
     * position-based method indexes into it, so valid positions run from 0 to size-1.
     */
    protected ArrayList<HomeSceneBean> homeSceneBeans = V10HomeRepository.getInstance().getHomeSceneBeans();

    @Override
    public String getCurPageSceneName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Fixed scene name, also written as the "from" tag on the request trace span.
        return "NEW_B_PAGE";
    }

    @Override
    public boolean supportFingerAction() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return ((Boolean) surgeon.surgeon$dispatch("17", new Object[]{this})).booleanValue();
        }
        // Finger actions are on only when tabsExtraConfig holds a fingerAction key; no shared
        // data, no tab response, no config or no key all give false.
        V10TabComponentResponse tabResponse = getTabResponse();
        if (tabResponse != null) {
            JSONObject tabsExtraConfig = tabResponse.tabsExtraConfig;
            if (tabsExtraConfig != null) {
                if (!tabsExtraConfig.containsKey("fingerAction")) {
                    return false;
                }
                return tabsExtraConfig.getBoolean("fingerAction").booleanValue();
            }
        }
        return false;
    }

    private boolean isCurrentPositionValid(int currentPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(currentPosition)})).booleanValue();
        }
        // With 3 beans, positions 0 to 2 pass while -1 and 3 fail, which lets callers log and
        // return null instead of hitting an index exception.
        if (currentPosition < 0 || currentPosition >= this.homeSceneBeans.size()) {
            return false;
        }
        return true;
    }

    /**
     * Resolves the position to its scene bean and hands that bean to the parent's bean-based cache
     * lookup.
     */
    @Nullable
    public HomeSharedData getCache(int currentPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (HomeSharedData) surgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(currentPosition)});
        } else if (!isCurrentPositionValid(currentPosition)) {
            TLog.loge(TAG, "[getCache] currentPosition is invalid");
            return null;
        } else {
            return super.getDataFromCache(this.homeSceneBeans.get(currentPosition));
        }
    }

    /**
     * Same position-to-bean resolution as getCache, but feeding the parent's bean-based asset
     * lookup.
     */
    @Nullable
    public HomeSharedData getDataFromAssets(int currentPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (HomeSharedData) surgeon.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(currentPosition)});
        } else if (!isCurrentPositionValid(currentPosition)) {
            TLog.loge(TAG, "[getCache] currentPosition is invalid");
            return null;
        } else {
            return super.getDataFromAssets(this.homeSceneBeans.get(currentPosition));
        }
    }

    /**
     * Returns the list element itself, or null with a log line when the position is out of range.
     */
    @Nullable
    public HomeSceneBean getHomeSceneBean(int currentPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (HomeSceneBean) surgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(currentPosition)});
        } else if (!isCurrentPositionValid(currentPosition)) {
            TLog.loge(TAG, "[getHomeSceneBean] currentPosition is invalid");
            return null;
        } else {
            return this.homeSceneBeans.get(currentPosition);
        }
    }

    @Override
    public void requestPageProtocol(int currentPosition, @NonNull IProtocolService requestService, @Nullable Map<String, String> params, @NonNull final DataCallback<HomeSharedData> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(currentPosition), requestService, params, callback});
            return;
        }
        // The span can be null; tags are set only when it exists, yet it is still passed to the
        // request and on to dealRequestResult.
        final FalcoBusinessSpan span = FalcoTraceHelper.INSTANCE.traceRequestProtocolStart();
        if (span != null) {
            span.setTag("requestType", "getDataFromNet");
            span.setTag("from", getCurPageSceneName());
        }
        HashMap requestParams = e.a("cyber_version_c", "2.0");
        // Caller params are merged into the map built above with putAll, so a caller key matching
        // an existing entry replaces that entry's value.
        if (params != null && !params.isEmpty()) {
            requestParams.putAll(params);
        }
        // The check comes after the span and map are built; on an invalid position nothing is sent
        // and callback is never called.
        if (!isCurrentPositionValid(currentPosition)) {
            TLog.loge(TAG, "[requestPageProtocol] currentPosition is invalid");
            return;
        }
        // sceneBean and span are final so the anonymous callback can capture them and pass them on
        // when the response arrives.
        final HomeSceneBean sceneBean = this.homeSceneBeans.get(currentPosition);
        requestService.requestProtocolForV11(sceneBean.getServerScene(), requestParams, span, new DataCallback<NetResult>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSuccess(NetResult result) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, result});
                    return;
                }
                // Hands the response to the inherited dealRequestResult together with the same
                // bean, span and caller callback.
                BPageVM.this.dealRequestResult(sceneBean, span, result, callback);
            }

            @Override
            public void onFailed() {
                // Outside the hook this method does nothing, so callback gets no failure notice.
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                }
            }
        });
    }

    @Override
    public void saveDiskCache(HomeSceneBean bean, @NonNull HomeSharedData data, String protocol) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, bean, data, protocol});
        } else if (data.hasNewData()) {
            saveNewPageDataToDisk(protocol, bean.getCacheName());
            AppLogger.logDebug(TAG, "[dealWithNewBData] getDataFromNet saveV12Cache");
        } else {
            saveOldPageDataToDisk(protocol, bean.getCacheName());
            AppLogger.logDebug(TAG, "[dealWithNewBData] getDataFromNet saveCache");
        }
    }

    @Override
    public void dealHomeSharedData(HomeSceneBean bean, FalcoBusinessSpan span, @NonNull HomeSharedData data, @Nullable V11PageVM.CallbackOnMainThread<HomeSharedData> callback, String protocol) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, bean, span, data, callback, protocol});
            return;
        }
        saveCommonTag(false, true, bean.isRecommendPrefetch(), data);
        // Memory cache and shared state are set before callback.onSuccess, so the caller already
        // sees them; the disk write runs only after the callback returns.
        saveMemoryCache(bean, data);
        updateHomeSharedData(data);
        // callback is nullable; without it the data is still cached in memory and saved to disk.
        if (callback != null) {
            callback.onSuccess(data);
        }
        saveDiskCache(bean, data, protocol);
    }

    @Override
    public void saveMemoryCache(HomeSceneBean bean, @NonNull HomeSharedData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, bean, data});
            return;
        }
        // The bean always keeps the whole data; the prefetch object and spmb are set only when a
        // first-tab layout string exists and parses.
        bean.setCachedProtocol(data);
        String prefetchProtocol = data.getFirstTabLayoutProtocol();
        if (TextUtils.isEmpty(prefetchProtocol)) {
            AppLogger.logDebug(TAG, "[saveMemoryCache] getDataFromNet prefetchProtocol is null");
        } else if (data.protocolSupportNewCyber()) {
            Protocol prefetchPageLayout = data.parsePrefetchProtocol(prefetchProtocol);
            // A null parse result leaves the bean's prefetch object and spmb as they were.
            if (prefetchPageLayout != null) {
                bean.setPrefetchProtocolObj(prefetchPageLayout);
                bean.setSpmb(ProtocolUtils.getSpmbFromPrefetchPageLayout(prefetchPageLayout));
            }
        } else {
            LayoutProtocolDO prefetchPageLayout2 = data.parsePrefetchLayoutProtocol(prefetchProtocol);
            if (prefetchPageLayout2 != null) {
                bean.setPrefetchLayoutProtocolObj(prefetchPageLayout2);
                bean.setSpmb(ProtocolUtils.getSpmbFromPrefetchPageLayout(prefetchPageLayout2));
            }
        }
    }

    @Override
    public boolean isDataValid(@Nullable HomeSharedData sharedData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, sharedData})).booleanValue();
        } else if (!HomeSharedData.dataIsEmpty(sharedData) && sharedData.isNewBUser() && sharedData.validateDataForV11()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void parseComponent(HomeSharedData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, data});
            return;
        }
        // Runs the three parsers in a fixed order through overridable methods, so a subclass can
        // replace any single step.
        parseTabResponse(data);
        parseSearchBar(data);
        parseAgentSearchBar(data);
    }

    @Override
    public void parseTabResponse(@NonNull HomeSharedData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, data});
            return;
        }
        data.parseTabBarComponent();
    }

    @Override
    public void parseSearchBar(@NonNull HomeSharedData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, data});
            return;
        }
        data.parseSearchComponent();
    }

    public void parseAgentSearchBar(@NonNull HomeSharedData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, data});
            return;
        }
        data.parseAgentSearchComponent();
    }

    public V10TabComponentResponse getTabResponse() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (V10TabComponentResponse) surgeon.surgeon$dispatch("15", new Object[]{this});
        } else if (getHomeShareData() == null) {
            return null;
        } else {
            return getHomeShareData().tabResponse;
        }
    }

    @Nullable
    public V10TabComponentResponse.CategoryConfigBean.ItemsBean getTargetPositionTabItem(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (V10TabComponentResponse.CategoryConfigBean.ItemsBean) surgeon.surgeon$dispatch("16", new Object[]{this, Integer.valueOf(position)});
        }
        V10TabComponentResponse tabComponentResponse = getTabResponse();
        // Any missing level, or a position at or past the item count, yields null; for example
        // with 4 items, position 4 gives null and position 3 gives the last item.
        if (tabComponentResponse == null || tabComponentResponse.categoryConfig == null || tabComponentResponse.categoryConfig.items == null || tabComponentResponse.categoryConfig.items.size() <= position) {
            return null;
        }
        return tabComponentResponse.categoryConfig.items.get(position);
    }
}
