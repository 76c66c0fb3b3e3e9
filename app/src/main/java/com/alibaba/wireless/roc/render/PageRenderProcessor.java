/*
 * Fetches a page configuration and turns the result into callbacks on an IPageRenderListener.
 * getPageConfig reports loading, then builds the request through PageConfigFetcher on a
 * TaskExecutor2 task, with the inner PageConfigRequestListener as receiver. That listener either
 * hands the raw result to a supplied NetDataListener, or classifies it (changed page, unchanged
 * page, no network, no data) and calls back through runnables posted to the main handler.
 * refreshPageConfig sets the pullToRefresh flag, which the response handler clears while posting a
 * RocEvent on the EventBus. For two home scenes, the request's cache key is also saved through
 * InitDataPre.
 */
package com.alibaba.wireless.roc.render;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.request.PageConfigFetcher;
import com.alibaba.wireless.roc.request.mtop.PageConfigResponse;
import com.alibaba.wireless.roc.util.RocEvent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.DeviceUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

import service.ServiceLocator;

import logging.TaskExecutor2;

import logging.AppLog;

public class PageRenderProcessor {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Stays empty unless the five-argument constructor sets it; checkParam and the home-scene
     * cache key check both read it.
     */
    private String sceneType = "";// 场景Id
    private String pos;
    private String pageId;
    private Map<String, String> mParamMap;
    private IPageRenderListener renderListener;
    private PageConfigRequestListener requestListener;
    /**
     * Set by refreshPageConfig just before its request, and cleared by pullToRefreshCompleted when
     * the response arrives.
     */
    private boolean pullToRefresh = false;
    /**
     * Last cache key saved for home scenes; it is compared before each save so an unchanged key is
     * not written again.
     */
    private String mCacheKey = "";
    private boolean isFirstDataLoad = true;
    /**
     * An empty url selects the PageConfigFetcher overload without a url; setUrl changes it for
     * later requests.
     */
    private String url = "";

    public PageRenderProcessor(String sceneType, String pos, String pageId,
                               Map<String, String> paramMap, IPageRenderListener renderListener) {
        this.sceneType = sceneType;
        this.pos = pos;
        this.pageId = pageId;
        this.mParamMap = paramMap;
        this.renderListener = renderListener;
        // Built around the render listener, so responses are classified and turned into render
        // callbacks.
        this.requestListener = new PageConfigRequestListener(
            renderListener);
    }

    public PageRenderProcessor(String pos, String pageId, Map<String, String> paramMap,
                               IPageRenderListener renderListener) {
        this.pos = pos;
        this.pageId = pageId;
        this.mParamMap = paramMap;
        this.renderListener = renderListener;
        this.requestListener = new PageConfigRequestListener(
            renderListener);
    }

    public PageRenderProcessor(String pos, String pageId, Map<String, String> paramMap,
                               IPageRenderListener renderListener, NetDataListener netDataListener) {
        this.pos = pos;
        this.pageId = pageId;
        this.mParamMap = paramMap;
        this.renderListener = renderListener;
        // With a NetDataListener, responses go straight to it and none of the render callbacks in
        // onDataArrive run, though renderListener still receives onLoading from getPageConfig.
        this.requestListener = new PageConfigRequestListener(netDataListener);
    }

    /**
     * Parameters are valid when sceneType is set, or failing that, when pos or pageId is set. For
     * example, sceneType "", pos "" and pageId "p1" passes, while all three empty fails. Only
     * refreshPageConfig checks this.
     */
    private boolean checkParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        if (TextUtils.isEmpty(sceneType)) {
            if (TextUtils.isEmpty(pos) && TextUtils.isEmpty(pageId)) {
                return false;
            }
        }
        return true;
    }

    public void setAppMonitor(Object monitor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, monitor});
        }
    }

    /**
     * Non-static inner class, so its handlers can call the enclosing processor's loaded, noData
     * and other notifiers. Each constructor sets just one of its two listener fields, and that
     * choice picks forwarding or rendering in onDataArrive.
     */
    public class PageConfigRequestListener implements NetDataListener {
        private static transient ISurgeon $surgeonFlag;
        private NetDataListener netDataListener;
        private IPageRenderListener renderListener;

        public PageConfigRequestListener(NetDataListener netDataListener) {
            this.netDataListener = netDataListener;
        }

        public PageConfigRequestListener(IPageRenderListener renderListener) {
            this.renderListener = renderListener;
        }

        /**
         * Synchronized on this listener, so two results arriving together are handled one after
         * the other.
         */
        @Override
        public synchronized void onDataArrive(NetResult result) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, result});
                return;
            }
            // Runs first so a pending pull-to-refresh is ended whatever the outcome, including
            // forwarded and failed results.
            pullToRefreshCompleted();
            if (netDataListener != null) {
                netDataListener.onDataArrive(result);
                return;
            }
            if (renderListener == null) {
                return;
            }

            // The result's data is cast to PageConfigResponse. Success needs a non-null response,
            // non-null page data and isApiSuccess.
            PageConfigResponse pageConfigResponse = (PageConfigResponse) result.getData();
            if (pageConfigResponse != null && pageConfigResponse.getData() != null
                && result.isApiSuccess()) {
                // Posted before the comparison so onLoaded reaches the listener for both changed
                // and unchanged pages.
                loaded();

                //对比数据是否变化
                PageConfigDO oldPageDO = renderListener.getOldPageDO();
                // Data equal to the listener's current page only triggers a refresh plus a posted
                // render-completed. New data goes to onRenderPage, which is called directly on the
                // current thread, and this method posts no renderCompleted for it.
                if (oldPageDO != null && oldPageDO.equals(pageConfigResponse.getData())) {
                    refreshPage();
                    renderCompleted();
                    return;
                }
                renderListener.onRenderPage(pageConfigResponse.getData());
            } else {
                // On failure, network state picks the callback. No connection gives onNoNet, while
                // a connected device with a bad or empty response gives onNoData; both are
                // followed by onRenderCompleted.
                if (!DeviceUtil.isNetworkConnected(AppUtil.getApplication())) {
                    noNet();
                    renderCompleted();
                } else {
                    noData();
                    renderCompleted();
                }
            }

        }

        /**
         * Progress is passed on only in forwarding mode; with a render listener it is dropped.
         */
        @Override
        public void onProgress(String id, int max, int progress) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, id, max, progress});
                return;
            }
            if (netDataListener != null) {
                netDataListener.onProgress(id, max, progress);
            }
        }

    }

    /**
     * The flag check keeps ordinary loads from posting the event, and clearing the flag first
     * means one event per refresh.
     */
    private void pullToRefreshCompleted() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (pullToRefresh) {
            pullToRefresh = false;
            EventBus.getDefault().post(new RocEvent("pullToRefreshCompleted"));
        }
    }

    /**
     * Plain loads pass true for isPreloadData, while refreshPageConfig passes false.
     */
    public void getPageConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        getPageConfig(true);
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getParamMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Map<String, String>) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return mParamMap;
    }

    /**
     * This notifier and the ones that follow post a Runnable to the main handler, so the listener
     * is called on the main thread some time after the notifier returns. The null check happens
     * here, at posting time.
     */
    public void loaded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        if (renderListener != null) {
            Handler_.getMainHandler().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    renderListener.onLoaded();
                }
            });
        }
    }

    public void noData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        if (renderListener != null) {
            Handler_.getMainHandler().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    renderListener.onNoData();
                }
            });
        }
        // The warning is logged even when there is no render listener.
        AppLog.warn("roc_pageconfig_fail", "no data");
    }

    public void noNet() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        if (renderListener != null) {
            Handler_.getMainHandler().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    renderListener.onNoNet();
                }
            });
        }
    }

    public void refreshPage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        if (renderListener != null) {
            Handler_.getMainHandler().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    renderListener.onRefreshPage();
                }
            });
        }
    }

    public void refreshPageConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Invalid parameters end the refresh silently: no flag is set, no request is made and no
        // loading callback fires.
        if (checkParam() == false) {
            return;
        }
        // Set before the request so the response handler clears it and posts the
        // pullToRefreshCompleted event.
        pullToRefresh = true;
        getPageConfig(false);
    }

    public void renderCompleted() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        if (renderListener != null) {
            Handler_.getMainHandler().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    renderListener.onRenderCompleted();
                }
            });
        }
    }

    public void setUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, url});
            return;
        }
        this.url = url;
    }

    public void getPageConfig(boolean isPreloadData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, isPreloadData});
            return;
        }

        // onLoading runs on the caller's thread before the request is built, which happens later
        // on a TaskExecutor2 task.
        if (renderListener != null) {
            renderListener.onLoading();
        }
        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                NetRequest request;
                // A non-empty url is passed as an extra argument; both overloads get the same
                // preload flag, parameters and listener.
                if (!TextUtils.isEmpty(url)) {
                    request = PageConfigFetcher.getPageConfig(isPreloadData, pos, pageId, mParamMap,
                        url, requestListener);
                } else {
                    request = PageConfigFetcher.getPageConfig(isPreloadData, pos, pageId, mParamMap,
                        requestListener);
                }
                // Home page scenes remember the request cache key
                if ("2016home".equals(pos) || "ROC_PAGE_GROUP-185".equals(sceneType)) {
                    // The cache key is looked up on a further background task after the request
                    // has been built. A non-empty key that differs from mCacheKey is stored in
                    // that field and saved under "home_etag_key".
                    final NetRequest finnalRequest = request;
                    TaskExecutor2.executeBackground(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void run() {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }

                            NetService service = ServiceLocator.get(NetService.class);
                            String eTag = service.getRequestCacheKey(finnalRequest);
                            if (!TextUtils.isEmpty(eTag)) {
                                if (!eTag.equals(mCacheKey)) {
                                    mCacheKey = eTag;
                                    InitDataPre.getInstance().setString(
                                        "home_etag_key", mCacheKey);
                                }
                            }

                        }
                    });
                }
            }
        });
    }
}
