/*
 * Serves the older home page scene: it requests the page protocol for the scene bean at a given
 * position, and stores, validates and parses the shared home data that results.
 * requestPageProtocol picks the bean from the list read at construction, tags the trace span and
 * routes a successful result to the inherited dealRequestResult with the same bean, span and
 * callback. dealHomeSharedData updates the bean, the shared data holder and, for a non-zero scene
 * index, the disk cache. Every method first asks InstrumentAPI whether its own key is supported
 * and, if so, hands its arguments to surgeon$dispatch in place of its own body.
 */
package com.alibaba.wireless.home.v11.business.vm;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logging.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.v10.data.HomeProtocolCacheManager;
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
import scene.HomeSceneIndexProvider;

import java.util.ArrayList;
import java.util.Map;

/**
 * View model for the "OLD_PAGE" scene; it accepts only data that is not flagged as a new B user,
 * the opposite of BPageVM.
 */
public class BOldPageVM extends V11PageVM {
    /**
     * Only read, never assigned here; each method copies it into a local before the support check,
     * so the check and the dispatch use the same value.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "BOldPageVM";
    /**
     * Taken from the repository when the object is built, so a position indexes the list as it
     * stood then.
     */
    protected ArrayList<HomeSceneBean> homeSceneBeans = V10HomeRepository.getInstance().getHomeSceneBeans();

    /**
     * Unless dispatched, always the constant scene name, which requestPageProtocol also writes
     * into the span's "from" tag.
     */
    @Override
    public String getCurPageSceneName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return "OLD_PAGE";
    }

    /**
     * Example: with three beans, position 2 requests the third bean's server scene, while position
     * 3 or -1 only logs.
     */
    @Override
    public void requestPageProtocol(int currentPosition, @NonNull IProtocolService requestService, @Nullable Map<String, String> params, @NonNull final DataCallback<HomeSharedData> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(currentPosition), requestService, params, callback});
            return;
        }
        // The span may be null; tags are set only when it exists, but it is passed on to the
        // request and the result handling either way.
        final FalcoBusinessSpan span = FalcoTraceHelper.INSTANCE.traceRequestProtocolStart();
        if (span != null) {
            span.setTag("requestType", "getDataFromNet");
            span.setTag("from", getCurPageSceneName());
        }
        // Out-of-range positions are logged and no request is made, so the callback is never
        // called on that path.
        if (currentPosition >= 0 && currentPosition < this.homeSceneBeans.size()) {
            // Declared final so the anonymous callback can pass this same bean on when the
            // response arrives.
            final HomeSceneBean sceneBean = this.homeSceneBeans.get(currentPosition);
            // The caller's params go through as given, with no extra keys added, unlike BPageVM.
            requestService.requestProtocolForV11(sceneBean.getServerScene(), params, span, new DataCallback<NetResult>() {
                // A separate flag for the anonymous callback class, so its keys "1" and "2" do not
                // clash with the outer class's keys.
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onSuccess(NetResult result) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, result});
                        return;
                    }
                    BOldPageVM.this.dealRequestResult(sceneBean, span, result, callback);
                }

                @Override
                public void onFailed() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this});
                    }
                }
            });
        } else {
            TLog.loge(TAG, "[requestPageProtocol] currentPosition is invalid");
        }
    }

    /**
     * The else-if makes the disk write and the dispatch exclusive. The protocol string is saved
     * under the bean's cache name, only when the scene index is not 0: index 1 writes, index 0
     * skips.
     */
    @Override
    public void saveDiskCache(HomeSceneBean bean, @NonNull HomeSharedData data, String protocol) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, bean, data, protocol});
        } else if (HomeSceneIndexProvider.getInstance().getIndex() != 0) {
            HomeProtocolCacheManager.getInstance().saveCache(protocol, bean.getCacheName());
        }
    }

    @Override
    public void dealHomeSharedData(HomeSceneBean bean, FalcoBusinessSpan span, @NonNull HomeSharedData data, @Nullable V11PageVM.CallbackOnMainThread<HomeSharedData> callbackOnMainThread, String protocol) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, bean, span, data, callbackOnMainThread, protocol});
            return;
        }
        // The second flag is false here, while BPageVM passes true at the same step.
        saveCommonTag(false, false, bean.isRecommendPrefetch(), data);
        // Memory cache and shared data are updated before the callback, so the listener sees the
        // new state; the disk write comes last and runs after the callback returns.
        saveMemoryCache(bean, data);
        updateHomeSharedData(data);
        if (callbackOnMainThread != null) {
            callbackOnMainThread.onSuccess(data);
        }
        // This goes through saveDiskCache, so a scene index of 0 means nothing is written even
        // though the callback already ran.
        saveDiskCache(bean, data, protocol);
    }

    @Override
    public void saveMemoryCache(HomeSceneBean bean, @NonNull HomeSharedData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, bean, data});
            return;
        }
        // The full protocol is stored on the bean first, even when the first-tab layout below
        // turns out to be empty.
        bean.setCachedProtocol(data);
        String prefetchProtocol = data.getFirstTabLayoutProtocol();
        // An empty first-tab layout leaves the bean's prefetch layout as it was; only the full
        // protocol is cached.
        if (!TextUtils.isEmpty(prefetchProtocol)) {
            bean.setPrefetchLayoutProtocol(prefetchProtocol);
            return;
        }
        AppLogger.logDebug(TAG, "[dealWithNewBData] getDataFromNet prefetchProtocol is null");
    }

    @Override
    public boolean isDataValid(@Nullable HomeSharedData sharedData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, sharedData})).booleanValue();
        } else if (!HomeSharedData.dataIsEmpty(sharedData) && !sharedData.isNewBUser() && sharedData.validateDataForV11()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void parseComponent(HomeSharedData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, data});
            return;
        }
        // Runs in a fixed order: tab bar, then search bar, then agent search bar. Each step
        // delegates to the matching parse method on the data object, so the results live on that
        // object.
        parseTabResponse(data);
        parseSearchBar(data);
        parseAgentSearchBar(data);
    }

    @Override
    public void parseTabResponse(@NonNull HomeSharedData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, data});
            return;
        }
        // Fills the data's tab component, which getTabResponse later reads back as tabResponse.
        data.parseTabBarComponent();
    }

    @Override
    public void parseSearchBar(@NonNull HomeSharedData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, data});
            return;
        }
        data.parseSearchComponent();
    }

    /**
     * Not marked as an override, unlike the other parse steps. It is reached here through
     * parseComponent.
     */
    public void parseAgentSearchBar(@NonNull HomeSharedData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, data});
            return;
        }
        data.parseAgentSearchComponent();
    }

    /**
     * Returns null until shared data has been set.
     */
    public V10TabComponentResponse getTabResponse() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (V10TabComponentResponse) surgeon.surgeon$dispatch("11", new Object[]{this});
        } else if (getHomeShareData() == null) {
            return null;
        } else {
            return getHomeShareData().tabResponse;
        }
    }
}
