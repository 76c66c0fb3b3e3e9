/*
 * Fetches a URL-driven page configuration and turns each network outcome into callbacks on an
 * IUrlConfigRenderListener. getUrlConfig signals loading, starts the request through
 * UrlConfigFetcher with the inner UrlConfigRequestListener, and records the request's cache key in
 * a separate task. On arrival the inner listener chooses between rendering, refreshing an
 * unchanged page, or reporting no network or no data, calling the outer methods that post
 * callbacks through Handler_.getInstance(). The outer instance and its inner listener share
 * urlConfigRenderListener and the pull-to-refresh flag.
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
import com.alibaba.wireless.roc.request.UrlConfigFetcher;
import com.alibaba.wireless.roc.request.mtop.UrlconfigResponse;
import com.alibaba.wireless.roc.util.RocEvent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DeviceUtil;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;

import java.util.Map;

import digest.BoundItemClickListener;

import logging.TaskExecutor2;

import service.ServiceLocator;

public class UrlConfigProcessor {
    /**
     * When InstrumentAPI.support reports that the instrument handles a method's id string, that
     * method passes its arguments (this first, for instance methods) to surgeon$dispatch and skips
     * its own body; each method and posted Runnable below follows this pattern with its own id.
     */
    private static transient ISurgeon $surgeonFlag;
    private String mCacheKey = "";
    private Map<String, String> mParamMap;
    /**
     * When true, the next data arrival posts one pullToRefreshCompleted event and clears it.
     */
    private boolean pullToRefresh = false;
    private UrlConfigRequestListener requestListener;
    private String url;
    private IUrlConfigRenderListener urlConfigRenderListener;

    public UrlConfigProcessor(String url, Map<String, String> paramMap, IUrlConfigRenderListener renderListener) {
        this.url = url;
        this.mParamMap = paramMap;
        this.urlConfigRenderListener = renderListener;
        // Built with the render-listener constructor, so its netDataListener stays null and
        // onDataArrive takes the render branch, with configRenderListener being the same object as
        // urlConfigRenderListener.
        this.requestListener = new UrlConfigRequestListener(renderListener);
    }

    /**
     * Called first on each data arrival; the flag is cleared before posting, so one setting of it
     * yields one RocEvent on the default EventBus.
     */
    private void pullToRefreshCompleted() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else if (this.pullToRefresh) {
            this.pullToRefresh = false;
            EventBus.getDefault().post(new RocEvent("pullToRefreshCompleted"));
        }
    }

    /**
     * The outcome is delivered later through requestListener, not returned here.
     */
    public void getUrlConfig(boolean useCache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, useCache});
            return;
        }
        // Called directly on the caller's thread with no null check, so this method needs a
        // non-null render listener, unlike the posted callbacks, which are skipped when it is
        // null.
        this.urlConfigRenderListener.onLoading();
        System.currentTimeMillis();
        final NetRequest urlConfigRequest = UrlConfigFetcher.getUrlConfig(useCache, this.url, this.mParamMap, this.requestListener);
        // stores the request's cache key as the home etag whenever it changes
        Runnable cacheKeyTask = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                String requestCacheKey = ServiceLocator.get(NetService.class).getRequestCacheKey(urlConfigRequest);
                // Empty keys are ignored and a key equal to mCacheKey skips the write; since
                // mCacheKey starts as "", the first non-empty key is stored. Example: keys "k1",
                // "k1", "k2" on three calls produce two writes.
                if (!TextUtils.isEmpty(requestCacheKey) && !requestCacheKey.equals(UrlConfigProcessor.this.mCacheKey)) {
                    UrlConfigProcessor.this.mCacheKey = requestCacheKey;
                    InitDataPre.getInstance().setString("home_etag_key", UrlConfigProcessor.this.mCacheKey);
                }
            }
        };
        TaskExecutor2.execute(cacheKeyTask);
    }

    /**
     * Posts onLoaded through Handler_.getInstance() instead of calling it inline; does nothing
     * when the render listener is null.
     */
    public void loaded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        } else if (this.urlConfigRenderListener != null) {
            Handler_.getInstance().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        UrlConfigProcessor.this.urlConfigRenderListener.onLoaded();
                    }
                }
            });
        }
    }

    /**
     * Same posting pattern, for onNoData; onDataArrive reaches it when the response is empty while
     * the network is connected.
     */
    public void noData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        } else if (this.urlConfigRenderListener != null) {
            Handler_.getInstance().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        UrlConfigProcessor.this.urlConfigRenderListener.onNoData();
                    }
                }
            });
        }
    }

    /**
     * Posts onNoNet; onDataArrive uses it when the response is empty and DeviceUtil reports no
     * connection.
     */
    public void noNet() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        } else if (this.urlConfigRenderListener != null) {
            Handler_.getInstance().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        UrlConfigProcessor.this.urlConfigRenderListener.onNoNet();
                    }
                }
            });
        }
    }

    /**
     * Posts onRefreshPage; onDataArrive uses it instead of re-rendering when a response hashes the
     * same as the last rendered one.
     */
    public void refreshPage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
        } else if (this.urlConfigRenderListener != null) {
            Handler_.getInstance().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        UrlConfigProcessor.this.urlConfigRenderListener.onRefreshPage();
                    }
                }
            });
        }
    }

    /**
     * Posts onRenderCompleted; onDataArrive calls it after refreshPage, noNet and noData, but not
     * on the fresh-render path.
     */
    public void renderCompleted() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        } else if (this.urlConfigRenderListener != null) {
            Handler_.getInstance().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        UrlConfigProcessor.this.urlConfigRenderListener.onRenderCompleted();
                    }
                }
            });
        }
    }

    /**
     * Adapts network callbacks either to a plain NetDataListener, when built with one, or to the
     * enclosing processor's render flow. pageConfigMD5 holds the hash of the last rendered
     * response bytes and starts as "".
     */
    public class UrlConfigRequestListener implements NetDataListener {
        private static transient ISurgeon $surgeonFlag;
        private IUrlConfigRenderListener configRenderListener;
        private NetDataListener netDataListener;
        private String pageConfigMD5;

        public UrlConfigRequestListener(IUrlConfigRenderListener configRenderListener) {
            this.pageConfigMD5 = "";
            this.configRenderListener = configRenderListener;
        }

        /**
         * With this constructor configRenderListener stays null, and data and progress are
         * forwarded to netDataListener after the pull-to-refresh check.
         */
        public UrlConfigRequestListener(NetDataListener netDataListener) {
            this.pageConfigMD5 = "";
            this.netDataListener = netDataListener;
        }

        @Override
        public synchronized void onDataArrive(NetResult netResult) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                return;
            }
            // Runs before any branch, so the pull-to-refresh event fires for delegated, empty and
            // successful responses alike.
            UrlConfigProcessor.this.pullToRefreshCompleted();
            if (this.netDataListener != null) {
                this.netDataListener.onDataArrive(netResult);
            } else if (UrlConfigProcessor.this.urlConfigRenderListener != null) {
                UrlconfigResponse urlconfigResponse = (UrlconfigResponse) netResult.getData();
                if (urlconfigResponse != null && urlconfigResponse.getData() != null) {
                    UrlConfigProcessor.this.loaded();
                    // The hash covers the raw response bytes. Example: bytes hashing to h1 render
                    // and store h1; identical bytes next give h1 again, so the page is only
                    // refreshed and completed; bytes hashing to h2 render again and replace h1.
                    String md5 = BoundItemClickListener.md5(netResult.getBytedata());
                    // An empty hash never matches, so it leads to a full render.
                    if (!TextUtils.isEmpty(md5) && md5.equals(this.pageConfigMD5)) {
                        UrlConfigProcessor.this.refreshPage();
                        UrlConfigProcessor.this.renderCompleted();
                    } else {
                        this.pageConfigMD5 = md5;
                        // Invoked directly on the thread delivering the result, unlike the posted
                        // callbacks.
                        this.configRenderListener.onRenderPage(urlconfigResponse.getData());
                    }
                } else if (!DeviceUtil.isNetworkConnected(AppUtil.getApplication())) {
                    UrlConfigProcessor.this.noNet();
                    UrlConfigProcessor.this.renderCompleted();
                } else {
                    UrlConfigProcessor.this.noData();
                    UrlConfigProcessor.this.renderCompleted();
                }
            }
        }

        @Override
        public void onProgress(String message, int current, int total) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, message, current, total});
            } else if (this.netDataListener != null) {
                this.netDataListener.onProgress(message, current, total);
            }
        }
    }
}
