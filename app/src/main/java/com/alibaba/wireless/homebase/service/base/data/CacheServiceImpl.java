/*
 * Serves the home page's cached data from several sources: a preloaded view model held in a field,
 * the protocol already attached to a scene bean, the home data disk cache, bundled assets, and a
 * caller-supplied Cyber protocol cache. Writes go to HomeProtocolCacheManager for the two disk
 * formats, or straight into the protocol cache the caller passes. Each method first asks the
 * static $surgeonFlag hook whether it supports that method's id. If it does, the hook runs with
 * this and the arguments, and its result replaces the local logic. The four lifecycle callbacks
 * have no local body, so they do nothing unless the hook takes them.
 */
package com.alibaba.wireless.homebase.service.base.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.cache.ProtocolCache;
import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.v10.data.AssertUtil;
import com.alibaba.wireless.home.v10.data.HomeProtocolCacheManager;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.homebase.service.IHomeService;
import com.alibaba.wireless.homebase.vm.HomePageVM;
import com.taobao.analysis.v3.FalcoBusinessSpan;

public class CacheServiceImpl implements ICacheService {
    /**
     * Static hook checked at the top of every method; while it does not support a method's id, the
     * plain code below that check runs.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Written only by setPreloadVM and returned unchanged by getPreloadVM, so it stays null until
     * a view model is set.
     */
    HomePageVM mPreloadVM;

    public static final String TAG = "CacheServiceImpl";

    @Override
    public void setPreloadVM(@NonNull HomePageVM vm) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, vm});
            return;
        }
        this.mPreloadVM = vm;
    }

    @Nullable
    @Override
    public HomePageVM getPreloadVM() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "2") ? (HomePageVM) surgeon.surgeon$dispatch("2", new Object[]{this}) : this.mPreloadVM;
    }

    /**
     * A null bean yields null instead of an exception; otherwise the bean's cached protocol is
     * returned as it is.
     */
    @Nullable
    @Override
    public Object getDataFromMemory(HomeSceneBean bean) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "3") ? surgeon.surgeon$dispatch("3", new Object[]{this, bean}) : bean != null ? bean.getCachedProtocol() : null;
    }

    /**
     * Reads the key from the home data disk cache inside a Falco business span. Any exception is
     * caught, logged and recorded on the span as detail plus an error code, and the method then
     * returns null. On success the error code keeps its initial value.
     */
    @Override
    public Object getDataFromDisk(String cacheStr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon.surgeon$dispatch("4", new Object[]{this, cacheStr});
        }
        FalcoBusinessSpan businessSpan = FalcoTraceHelper.INSTANCE.traceGetDataFromDiskCacheStart();
        String falcoErrorCode = "";
        Object result = null;
        try {
            result = HomeProtocolCacheManager.getInstance().homeDataCache.getObject(cacheStr);
        } catch(Exception e) {
            AppLogger.error("", e.toString());
            FalcoTraceHelper.INSTANCE.addTag(businessSpan, "errorMsgDetail", e.toString());
            falcoErrorCode = "falco_error_cacheServiceGetDataFromDiskCacheException";
        }
        // Tagging and ending come after the try block, so the span is closed whether the read
        // succeeded or threw.
        FalcoTraceHelper.INSTANCE.addTag(businessSpan, "cacheStr", cacheStr);
        FalcoTraceHelper.INSTANCE.traceSpanEnd(businessSpan, falcoErrorCode, TAG);

        return result;
    }

    @Override
    public HomeSharedData getDataFromAssets(String cacheName) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "7") ? (HomeSharedData) surgeon.surgeon$dispatch("7", new Object[]{this, cacheName}) : AssertUtil.getShareDataFromAssets(cacheName);
    }

    /**
     * V12 data goes through saveV12Cache, while the V11 method below uses saveCache; callers must
     * pick the method that matches the data format.
     */
    @Override
    public void saveV12DataToDisk(@NonNull String cacheName, @NonNull String data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, cacheName, data});
        } else {

            HomeProtocolCacheManager.getInstance().saveV12Cache(cacheName, data);
        }
    }

    @Override
    public void saveV11DataToDisk(@NonNull String cacheName, @NonNull String data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, cacheName, data});
        } else {

            HomeProtocolCacheManager.getInstance().saveCache(cacheName, data);
        }
    }

    /**
     * Reads and writes here bypass HomeProtocolCacheManager and act only on the ProtocolCache
     * passed in. A null cache therefore throws NullPointerException unless the hook handles the
     * call.
     */
    @Override
    public Protocol getCacheByCyber(ProtocolCache protocolCache, String cacheStr) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "9") ? (Protocol) surgeon.surgeon$dispatch("9", new Object[]{this, protocolCache, cacheStr}) : protocolCache.get(cacheStr);
    }

    @Override
    public void saveCacheByCyber(ProtocolCache protocolCache, String cacheStr, Protocol protocol) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, protocolCache, cacheStr, protocol});
        } else {

            protocolCache.set(cacheStr, protocol);
        }
    }

    /**
     * Lifecycle callbacks inherited through IHomeService: without hook support, none of these four
     * has any effect.
     */
    @Override

    public void onAttachPage(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, fragment});
        }
    }

    @Override
    public void onRegisterService(IHomeService iHomeService) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, iHomeService});
        }
    }

    @Override
    public void onCreateService() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
        }
    }

    @Override
    public void onDestroyService() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
        }
    }
}
