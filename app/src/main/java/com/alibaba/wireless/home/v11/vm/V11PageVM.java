/*
 * Abstract base view model for home page layouts that turns a network response or a cached copy
 * into a HomeSharedData and hands it to subclass hooks for component parsing, validation and
 * handling. dealRequestResult parses a response on a single-thread pool and, when this layout
 * rejects it, tries BPageVM, CPageVM and then BOldPageVM before serving cached data instead.
 * getDataFromCache looks in memory, then disk (two protocol shapes), then bundled assets, tagging
 * the trace span with the source it used. Results reach the caller through CallbackOnMainThread,
 * which reposts them via Handler_. Performance marks go through mServiceCenter and are skipped
 * while it is null, so setServiceCenter must run first for them to be reported.
 */
package com.alibaba.wireless.home.v11.vm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logging.AppLogger;

import app.util2.CommonUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.home2c.SwitchCHomePageEvent;
import com.alibaba.wireless.home.v10.data.V11LayoutProtocolDO;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.data.net.V12HomeProtocol;
import com.alibaba.wireless.home.v11.business.vm.BOldPageVM;
import com.alibaba.wireless.home.v11.business.vm.BPageVM;
import com.alibaba.wireless.home.v11.custom.vm.CPageVM;
import com.alibaba.wireless.home.v11.util.HomeDataProcessThreadManager;
import com.alibaba.wireless.home.v11.util.SharedPreferenceHelper;
import com.alibaba.wireless.homebase.data.DataCallback;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.homebase.service.LaunchServiceCenter;
import com.alibaba.wireless.homebase.service.ServiceCenter;
import com.alibaba.wireless.homebase.service.base.data.ICacheService;
import com.alibaba.wireless.homebase.service.base.data.IProtocolService;
import com.alibaba.wireless.homebase.service.framework.tracker.page.IPagePerformTrackService;
import com.alibaba.wireless.homebase.vm.HomePageVM;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.BaseStringResponse;
import com.alibaba.wireless.util.Handler_;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * v11 界面的viewModel的基类,所有v11版型都需要继承,来适配protocal的解析和 各个组件数据分发
 */

public abstract class V11PageVM extends HomePageVM {

    /**
     * Used as the log tag and as the tag passed when trace spans are ended.
     */
    public static final String TAG = "V11PageVM";

    /**
     * Used only to look up IPagePerformTrackService for the performance marks; when null, every
     * report method returns early without reporting.
     */
    public ServiceCenter mServiceCenter;

    /**
     * viewmodel 解析组件数据
     *
     * @param lt lt
     */
    public abstract void parseComponent(@NonNull HomeSharedData lt);

    /**
     * Supplies the "from" page name that redirect puts in the SwitchCHomePageEvent and in the span
     * tag.
     */
    public abstract String getCurPageSceneName();


    /**
     * Runs on the data-processing thread; dealRedirect passes null for mainThreadCallback, so
     * implementations must accept a missing callback. The last argument is the raw response
     * string.
     */
    public abstract void dealHomeSharedData(HomeSceneBean homeSceneBean, FalcoBusinessSpan span, @NonNull HomeSharedData protocolDO, @Nullable CallbackOnMainThread<HomeSharedData> mainThreadCallback, String v12HomeProtocol);


    /**
     * lt 存入disk
     *
     * @param homeSceneBean
     * @param lt
     * @param v11Data
     */
    public abstract void saveDiskCache(HomeSceneBean homeSceneBean, @NonNull HomeSharedData lt, String v11Data);

    public abstract void saveMemoryCache(HomeSceneBean homeSceneBean, @NonNull HomeSharedData lt);


    /**
     * Must accept null: getDataFromMemory, getDataFromCache and getDataFromAssets all pass a
     * possibly null value here.
     */
    public abstract boolean isDataValid(@Nullable HomeSharedData sharedData);


    /**
     * Fills sharedData from the raw string before any component parsing; subclasses may override
     * it, and it runs ahead of dealParseComponent in dealRequestResult.
     */
    public void parseProtocol(@NonNull HomeSharedData sharedData, String v11Data, FalcoBusinessSpan span) {
        sharedData.parseProtocol(v11Data, span);
    }

    public abstract void parseTabResponse(@NonNull HomeSharedData sharedData);

    public abstract void parseSearchBar(@NonNull HomeSharedData sharedData);

    /**
     * 启用单线程解析网络请求结果，给子模块分发数据
     */
    public void dealRequestResult(HomeSceneBean homeSceneBean, FalcoBusinessSpan span, NetResult netResult, @NonNull DataCallback<HomeSharedData> mDataCallback) {
        // Wrapped so every result from the worker task reaches mDataCallback through Handler_
        // rather than on the pool thread.
        final CallbackOnMainThread<HomeSharedData> mainThreadCallback = new CallbackOnMainThread<>(mDataCallback);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Runs before the success check, so the id step happens whether the request
                // succeeded or not.
                FalcoTraceHelper.INSTANCE.addXEagleeyeId(span, netResult);
                if (netResult != null && netResult.isApiSuccess() && netResult.getData() != null) {
                    // Assumes a successful result carries a BaseStringResponse; any other data
                    // type makes this cast throw inside the worker task.
                    BaseStringResponse data = (BaseStringResponse) netResult.getData();
                    HomeSharedData sharedData = new HomeSharedData();
                    parseProtocol(sharedData, data.getData(), span);
                    dealParseComponent(sharedData);
                    // Only data this layout accepts goes to the subclass; the subclass then owns
                    // calling the callback and ending the span.
                    if (isDataValid(sharedData)) {
                        dealHomeSharedData(homeSceneBean, span, sharedData, mainThreadCallback, data.getData());
                    } else {
                        // Data this layout rejects may still fit another layout; only when no
                        // layout accepts it does the caller get cached data, through onSuccess
                        // rather than onFailed, and the span ends with
                        // "falco_error_v11requestInValidateVMErr".
                        if (!dealRedirect(homeSceneBean, sharedData, data, span)) {
                            mainThreadCallback.onSuccess(getDataFromCache(homeSceneBean));
                            FalcoTraceHelper.INSTANCE.traceSpanEnd(span, "falco_error_v11request" + "InValidateVMErr", TAG);
                        }
                    }
                } else {
                    // A null, failed or empty response falls back to getDataFromCache the same
                    // way, ending the span with "falco_error_v11requestErr".
                    mainThreadCallback.onSuccess(getDataFromCache(homeSceneBean));
                    FalcoTraceHelper.INSTANCE.traceSpanEnd(span, "falco_error_v11request" + "Err", TAG);
                }
            }
        };
        // The single-thread pool runs these tasks one after another, so two responses are never
        // parsed at the same time by this path.
        HomeDataProcessThreadManager.getInstance().runInSingleThreadPool(task);
    }

    /**
     * 处理服务端跳转，新老版本的跳转
     *
     * @param homeSceneBean
     * @param sharedData
     * @param data
     * @param span
     * @return
     */
    private boolean dealRedirect(HomeSceneBean homeSceneBean, HomeSharedData sharedData, BaseStringResponse data, FalcoBusinessSpan span) {
        // Candidates are tried in a fixed order (new B, new C, old B) and the first that validates
        // wins. Each gets a null callback, so when a redirect happens the original callback of
        // dealRequestResult is never called.
        BPageVM newBPageVM = new BPageVM();
        newBPageVM.parseComponent(sharedData);
        if (newBPageVM.isDataValid(sharedData)) {
            newBPageVM.dealHomeSharedData(homeSceneBean, span, sharedData, null, data.getData());
            // Stores the new view model through setPreloadVM before the switch event is posted.
            cachePageVM(newBPageVM);
            redirect(span, "NEW_B_PAGE");
            return true;
        } else {
            CPageVM newCPageVM = new CPageVM();
            newCPageVM.parseComponent(sharedData);
            if (newCPageVM.isDataValid(sharedData)) {
                newCPageVM.dealHomeSharedData(homeSceneBean, span, sharedData, null, data.getData());
                cachePageVM(newCPageVM);
                redirect(span, "NEW_C_PAGE");
                return true;
            } else {
                // Unlike the two branches above, the old page view model is not passed to
                // cachePageVM.
                BOldPageVM oldPageVM = new BOldPageVM();
                oldPageVM.parseComponent(sharedData);
                if (oldPageVM.isDataValid(sharedData)) {
                    oldPageVM.dealHomeSharedData(homeSceneBean, span, sharedData, null, data.getData());
                    redirect(span, "OLD_PAGE");
                    return true;
                }
            }
        }
        // False means no layout accepted the data; dealRequestResult then falls back to the cache.
        return false;
    }

    private void redirect(FalcoBusinessSpan span, String redirectPageName) {
        String curPage = getCurPageSceneName();
        // Posted on the default EventBus from the worker thread, naming the current scene and the
        // target, e.g. "NEW_C_PAGE".
        EventBus.getDefault().post(new SwitchCHomePageEvent(curPage, redirectPageName));
        if (span != null) {
            // Tag value reads "from： " + current scene + " to: " + target, e.g. from： <scene> to:
            // OLD_PAGE.
            span.setTag("SwitchPage", CommonUtils.concatStrings("from： ", curPage, " to: ", redirectPageName));
        }
        AppLogger.d(TAG, " getDataFromNet " + curPage + " cur " + redirectPageName);
    }

    /**
     * 从磁盘拿数据的str解析成 v11版型数据，子模块解析数据
     *
     * @param cacheData
     * @param homeSceneBean
     * @param getDataFromCacheFirstSpan
     * @param cacheService
     * @return
     */
    private HomeSharedData getDataFromCacheInV11Protocol(Object cacheData, HomeSceneBean homeSceneBean, FalcoBusinessSpan getDataFromCacheFirstSpan, @NonNull ICacheService cacheService) {
        // The cast holds because getDataFromCache only calls this after an instanceof
        // V11LayoutProtocolDO check.
        V11LayoutProtocolDO pageProtocolDO = (V11LayoutProtocolDO) cacheData;
        HomeSharedData sharedData = new HomeSharedData(pageProtocolDO);
        dealParseComponent(sharedData);
        if (isDataValid(sharedData)) {
            // Valid disk data is returned as is and the span is tagged "LocalCache".
            dealDiskCacheResult(homeSceneBean, sharedData, getDataFromCacheFirstSpan, "V11LayoutProtocolDO LocalCache " + cacheData + homeSceneBean.getCacheName());
        } else {
            // Invalid disk data is discarded and replaced by the bundled asset copy, which may be
            // null; dealAssertCacheResult parses and tags it.
            sharedData = cacheService.getDataFromAssets(homeSceneBean.getProtocolAssetName());
            dealAssertCacheResult(homeSceneBean, sharedData, getDataFromCacheFirstSpan, "V11LayoutProtocolDO AssertCache " + cacheData + homeSceneBean.getCacheName());
        }
        return sharedData;
    }

    /**
     * Same flow as the V11 variant, for disk data stored as V12HomeProtocol; the caller checked
     * the type before calling.
     */
    private HomeSharedData getDataFromCacheInV12Protocol(Object cacheData2, HomeSceneBean homeSceneBean, FalcoBusinessSpan getDataFromCacheFirstSpan, @NonNull ICacheService cacheService) {
        V12HomeProtocol v12HomeProtocol = (V12HomeProtocol) cacheData2;
        HomeSharedData sharedData = new HomeSharedData(v12HomeProtocol);
        dealParseComponent(sharedData);
        if (isDataValid(sharedData)) {
            dealDiskCacheResult(homeSceneBean, sharedData, getDataFromCacheFirstSpan, "V12HomeProtocol LocalCache " + cacheData2 + homeSceneBean.getCacheName());
        } else {
            sharedData = cacheService.getDataFromAssets(homeSceneBean.getProtocolAssetName());
            dealAssertCacheResult(homeSceneBean, sharedData, getDataFromCacheFirstSpan, "V12HomeProtocol AssertCache " + cacheData2 + homeSceneBean.getCacheName());
        }
        return sharedData;
    }


    /**
     * 从内存拿数据
     *
     * @param homeSceneBean
     * @param cacheService
     * @param getDataFromCacheFirstSpan
     * @return
     */
    private HomeSharedData getDataFromMemory(HomeSceneBean homeSceneBean, @NonNull ICacheService cacheService, FalcoBusinessSpan getDataFromCacheFirstSpan) {
        // Stays null when memory holds nothing or an object of another type; only a HomeSharedData
        // gets its components parsed.
        HomeSharedData sharedData = null;
        Object objCache = cacheService.getDataFromMemory(homeSceneBean);
        if (objCache instanceof HomeSharedData) {
            sharedData = (HomeSharedData) objCache;
            dealParseComponent(sharedData);
        }
        // An invalid memory object is still returned untagged; getDataFromCache rechecks validity
        // and moves on to disk.
        if (isDataValid(sharedData)) {
            appendMemoryCacheTag(sharedData, getDataFromCacheFirstSpan);
        }
        return sharedData;
    }

    /**
     * 从内存中取数据 成功
     * @param sharedData
     * @param getDataFromCacheFirstSpan
     */
    private void appendMemoryCacheTag(HomeSharedData sharedData, FalcoBusinessSpan getDataFromCacheFirstSpan) {
        if (sharedData != null) {
            sharedData.appendDataInfo("MemoryCache");
        }
        if (getDataFromCacheFirstSpan != null) {
            getDataFromCacheFirstSpan.setTag("cacheType", "MemoryCache");
        }
    }

    /**
     * 从磁盘cache 成功
     * @param homeSceneBean
     * @param sharedData
     * @param getDataFromCacheFirstSpan
     * @param dataInfo
     */
    private void dealDiskCacheResult(HomeSceneBean homeSceneBean, HomeSharedData sharedData, FalcoBusinessSpan getDataFromCacheFirstSpan, String dataInfo) {
        // sharedData is non-null here because both callers built it with new and confirmed it
        // valid.
        sharedData.appendDataInfo(dataInfo);
        if (getDataFromCacheFirstSpan != null) {
            getDataFromCacheFirstSpan.setTag("cacheType", "LocalCache");
        }
    }

    /**
     * assetscache 成功
     * @param homeSceneBean
     * @param sharedData
     * @param getDataFromCacheFirstSpan
     * @param dataInfo
     */
    private void dealAssertCacheResult(HomeSceneBean homeSceneBean, HomeSharedData sharedData, FalcoBusinessSpan getDataFromCacheFirstSpan, String dataInfo) {
        // Parses the asset data again, since the asset copy is a fresh object; a null result from
        // getDataFromAssets is skipped and only recorded on the span.
        if (sharedData != null) {
            // The asset copy is a fresh object, so its components must be parsed before it can be
            // validated or used.
            dealParseComponent(sharedData);
            sharedData.appendDataInfo(dataInfo);
        }
        if (getDataFromCacheFirstSpan != null) {
            // errorMsg2 is set on every asset fallback from a disk protocol, since reaching here
            // means the disk data failed validation.
            getDataFromCacheFirstSpan.setTag("errorMsg2", "validateResponse Error");
            getDataFromCacheFirstSpan.setTag("cacheType", "AssertCache");
            // Asset data that still fails validation is marked in its data info; a null asset
            // result gets only the span tags.
            if (sharedData != null && !isDataValid(sharedData)) {
                sharedData.appendDataInfo("AssertCache " + "inValidateResponse");
            }
        }
    }

    /**
     * 从cache中拿最新数据，返回sharedData对象
     *
     * @param homeSceneBean
     * @return
     */
    public HomeSharedData getDataFromCache(HomeSceneBean homeSceneBean) {
        // Lookup order is memory, then disk, then assets; each later step runs only when the
        // previous one gave no valid data.
        FalcoBusinessSpan getDataFromCacheFirstSpan = FalcoTraceHelper.INSTANCE.traceGetDataFromCacheStart();
        reportGetCacheStart();
        HomeSharedData respObj = null;
        ICacheService cacheService = LaunchServiceCenter.getInstance().findSubService(ICacheService.class);
        if (cacheService != null) {
            //先从内存里面拿
            respObj = getDataFromMemory(homeSceneBean, cacheService, getDataFromCacheFirstSpan);
            // Also true when the memory lookup returned null, since isDataValid receives null
            // then.
            if (!isDataValid(respObj)) {
                //从磁盘里面拿
                Object diskData = cacheService.getDataFromDisk(homeSceneBean.getCacheName());
                if (diskData instanceof V11LayoutProtocolDO) {
                    respObj = getDataFromCacheInV11Protocol(diskData, homeSceneBean, getDataFromCacheFirstSpan, cacheService);
                } else if (diskData instanceof V12HomeProtocol) {
                    respObj = getDataFromCacheInV12Protocol(diskData, homeSceneBean, getDataFromCacheFirstSpan, cacheService);
                } else {
                    // Disk data of neither protocol type, including null, goes straight to assets
                    // and records errorMsg3 on the span.
                    respObj = getDataFromAssets(homeSceneBean, "AssertCache " + "obj not instanceof Protocol " + homeSceneBean.getCacheName(), "obj not instanceof V11LayoutProtocolD", getDataFromCacheFirstSpan);
                }
            }
        }
        // Any non-null result is published even if it failed validation, e.g. an invalid asset
        // copy: it updates shared data, is stored on the scene bean, and this view model becomes
        // the preload one.
        if (respObj != null) {
            updateHomeSharedData(respObj);
            homeSceneBean.setCachedProtocol(respObj);
            cachePageVM(this);
        }

        // An empty or null result ends the span with "falco_error_v11GetDataFromCacheNullBy";
        // otherwise the error code is an empty string.
        FalcoTraceHelper.INSTANCE.traceSpanEnd(getDataFromCacheFirstSpan, HomeSharedData.dataIsEmpty(respObj) ? "falco_error_v11GetDataFromCacheNullBy" : "", TAG);

        reportGetCacheEnd();
        return respObj;
    }

    /**
     * Pairs with reportGetCacheStart to bracket the whole cache lookup in getDataFromCache.
     */
    private void reportGetCacheEnd() {
        if (mServiceCenter == null) {
            return;
        }
        IPagePerformTrackService pagePerformTrackService = mServiceCenter.findSubService(IPagePerformTrackService.class);

        if (pagePerformTrackService != null) {
            pagePerformTrackService.requestCacheE();
        }
    }

    private void reportGetCacheStart() {
        if (mServiceCenter == null) {
            return;
        }
        IPagePerformTrackService pagePerformTrackService = mServiceCenter.findSubService(IPagePerformTrackService.class);
        if (pagePerformTrackService != null) {
            pagePerformTrackService.requestCacheS();
        }
    }

    /**
     * 解析组件数据加了性能打点。
     *
     * @param lt
     */
    private void dealParseComponent(HomeSharedData lt) {
        // Brackets each parseComponent call with process-model start and end marks, including
        // calls made on cached and asset data.
        reportProcessModelS();
        parseComponent(lt);
        reportProcessModelE();
    }

    private void reportProcessModelS() {
        if (mServiceCenter == null) {
            return;
        }
        IPagePerformTrackService pagePerformTrackService = mServiceCenter.findSubService(IPagePerformTrackService.class);
        if (pagePerformTrackService != null) {
            pagePerformTrackService.onProcessModelS();
        }
    }

    private void reportProcessModelE() {
        if (mServiceCenter == null) {
            return;
        }
        IPagePerformTrackService pagePerformTrackService = mServiceCenter.findSubService(IPagePerformTrackService.class);
        if (pagePerformTrackService != null) {
            pagePerformTrackService.onProcessModelE();
        }
    }


    /**
     * 从assets读取数据
     *
     * @param homeSceneBean
     * @return
     */
    public HomeSharedData getDataFromAssets(HomeSceneBean homeSceneBean) {
        // Returns null when ICacheService is missing or the asset could not be read.
        HomeSharedData resp = null;
        ICacheService cacheService = LaunchServiceCenter.getInstance().findSubService(ICacheService.class);
        if (cacheService != null) {
            resp = cacheService.getDataFromAssets(homeSceneBean.getProtocolAssetName());
            // resp can be null here if the asset could not be read; it is then not parsed.
            if (resp != null) {
                dealParseComponent(resp);
            }
        }
        // Only a valid result is stored on the scene bean, but an invalid one is still returned to
        // the caller.
        if (isDataValid(resp)) {
            homeSceneBean.setCachedProtocol(resp);
        } else {
            AppLogger.log(TAG, "[getDataFromAssets] result is inValid");
        }
        return resp;
    }

    /**
     * Used by getDataFromCache as the last fallback: it runs the plain asset load, then records
     * why assets were needed in the data info and on the span.
     */
    public HomeSharedData getDataFromAssets(HomeSceneBean homeSceneBean, String validateErrInfo, String spanTagErrMsg, FalcoBusinessSpan getDataFromCacheFirstSpan) {
        HomeSharedData resp;
        resp = getDataFromAssets(homeSceneBean);
        if (resp != null) {
            resp.appendDataInfo(validateErrInfo);
        }
        if (getDataFromCacheFirstSpan != null) {
            getDataFromCacheFirstSpan.setTag("errorMsg3", spanTagErrMsg);
            getDataFromCacheFirstSpan.setTag("cacheType", "AssertCache");
        }
        return resp;
    }


    /**
     * 存最新的pageVM到全局对象中
     *
     * @param v11PageVM
     */
    public void cachePageVM(V11PageVM v11PageVM) {
        // A no-op when ICacheService is not registered.
        ICacheService cacheService = LaunchServiceCenter.getInstance().findSubService(ICacheService.class);
        if (cacheService != null) {
            cacheService.setPreloadVM(v11PageVM);
        }
    }


    /**
     * Each call is posted to Handler_, so the wrapped callback runs later, not before onSuccess or
     * onFailed returns; the wrapped callback must not be null when the post runs.
     */
    public static class CallbackOnMainThread<T> implements DataCallback<T> {
        DataCallback<T> callback;

        public CallbackOnMainThread(DataCallback<T> dataCallback) {
            this.callback = dataCallback;
        }

        @Override
        public void onSuccess(final T data) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(data);
                }
            });
        }

        @Override
        public void onFailed() {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed();
                }
            });
        }
    }

    /**
     * Subclasses issue the page request here; the response is expected to come back through
     * dealRequestResult with the given dataCallback.
     */
    public abstract void requestPageProtocol(int pageNum, @NonNull IProtocolService protocolService, @Nullable Map<String, String> route, @NonNull DataCallback<HomeSharedData> dataCallback);

    /**
     * Call before loading data so that the cache and component-parsing performance marks are
     * reported.
     */
    public void setServiceCenter(ServiceCenter serviceCenter) {
        this.mServiceCenter = serviceCenter;
    }


    /**
     * Writes through the V11 disk store; nothing is written when ICacheService is not registered.
     */
    public void saveOldPageDataToDisk(@NonNull String pageData, @NonNull String prKey) {
        ICacheService cacheService = LaunchServiceCenter.getInstance().findSubService(ICacheService.class);
        if (cacheService != null) {
            cacheService.saveV11DataToDisk(pageData, prKey);
        }
    }

    /**
     * Writes through the V12 disk store; nothing is written when ICacheService is not registered.
     */
    public void saveNewPageDataToDisk(@NonNull String pageData, @NonNull String pressKey) {
        ICacheService cacheService = LaunchServiceCenter.getInstance().findSubService(ICacheService.class);
        if (cacheService != null) {
            cacheService.saveV12DataToDisk(pageData, pressKey);
        }
    }

    /**
     * Passes the three flags and the shared data straight to SharedPreferenceHelper.
     */
    public void saveCommonTag(boolean isLogin, boolean isAD, boolean isLoc, HomeSharedData sharedData) {
        SharedPreferenceHelper.saveCommonTag(isLogin, isAD, isLoc, sharedData);
    }

}
