/*
 * Drives one native-side render of a page. startRender starts an NSRWorker JS engine. On the
 * PHAGlobal handler it then reads the cached page template, pulls the manifest JSON out of it,
 * fetches the nsrScript that the manifest names and hands that script to the worker. The outcome
 * comes back through nsrSuccessCallback or nsrErrorCallback, which move to the main thread, report
 * to the nsr monitor, and either deliver the result to the registered INSRenderingCallback or, in
 * RT mode, park it in mStatus under the URL key. setNSRenderingCallback is the consumer side: it
 * collects a parked result, or stores the callback and arms a 3-second timeout. Both result paths
 * call release, which nulls mContext, so a later render on the same instance fails the handler
 * check with code 1012.
 */
package com.taobao.pha.core.nsr;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IPHAAssetsHandler;
import com.taobao.pha.core.IPHAMonitorHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NSRenderInternal {
    /**
     * Holds the template and handlers for the worker; release nulls it.
     */
    private NSRContext mContext;
    private NSRWorker mWorker;
    /**
     * Set from INSRConfig.enableRT before fetching; when true, results that arrive while no
     * callback is registered are stored in mStatus instead of being dropped.
     */
    private boolean mNSRRt;
    /**
     * Each path that fires this callback clears it afterwards, so whichever of the result or the
     * timeout runs first on the main thread wins and the other finds null.
     */
    private INSRenderingCallback mNSRenderingCallback;

    /**
     * Parked results keyed by CommonUtils.getUrlKey, kept until setNSRenderingCallback collects
     * and removes them.
     */
    private Map<String, HtmlCallbackStatus> mStatus = new ConcurrentHashMap<>();
    /**
     * Set when a callback is registered; nsrSuccessCallback reports the time elapsed since then as
     * nsr_result_tm.
     */
    private long mNSRRenderingStartTime = -1;

    public NSRenderInternal(NSRContext context) {
        mContext = context;
    }

    public NSRContext getNSRContext() {
        return mContext;
    }

    /**
     * Registers the consumer for url. A parked result is delivered at once and removed. Otherwise
     * the callback is stored only when the worker's JS engine is initialized, and fails
     * immediately when it is not.
     */
    public void setNSRenderingCallback(final Uri url, final INSRenderingCallback callback) {
        if (url == null) {
            LogUtils.loge("page url is empty");

            if (callback != null) {
                callback.onRenderFail("page url is empty");
            }
            return;
        }

        final String urlKey = CommonUtils.getUrlKey(url);
        LogUtils.loge("setNSRenderingCallback");

        mNSRRenderingStartTime = System.currentTimeMillis();

        HtmlCallbackStatus status = mStatus.get(urlKey);
        if (status != null) {
            // A parked failure has status false and null html, so it becomes onRenderFail; a
            // parked success has status true and non-empty html.
            if (!status.status && TextUtils.isEmpty(status.html)) {
                if (callback != null) {
                    callback.onRenderFail("render fail");
                }
            } else {
                if (status.status && !TextUtils.isEmpty(status.html)) {
                    if (callback != null) {
                        callback.onRenderSucess(status.html);
                    }
                }
            }

            // Removing the entry keeps a second registration for the same key from getting the
            // same result.
            mStatus.remove(urlKey);

            // Turns RT mode off so results that arrive later are no longer parked.
            mNSRRt = false;
        } else {
            boolean jsngineFlag = false;
            if (mWorker != null && mWorker.isJSEngineInitialized()) {
                jsngineFlag = true;
            }
            // html is unavailable yet.
            if (!jsngineFlag) {
                LogUtils.loge("js engine not initialized");
                if (callback != null) {
                    callback.onRenderFail("js engine not initialized");
                }

                return;
            }

            LogUtils.loge("set callback locally");
            mNSRenderingCallback = callback;
        }

        // Runs on the main looper like the result callbacks. If nothing has cleared
        // mNSRenderingCallback within 3000 ms, it fails the callback, turns RT mode off and
        // reports code 1013. If the callback is already null, it does nothing.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mNSRenderingCallback != null) {
                    LogUtils.loge("nsr fallback error callback");

                    mNSRenderingCallback.onRenderFail("nsr fallback error callback");
                    mNSRenderingCallback = null;

                    mNSRRt = false;

                    errorMonitor(urlKey, 1013);
                }
            }
        }, 3000);
    }

    /**
     * Replaces any earlier worker reference and starts a new JS engine; rendering goes on only
     * from onSuccess. Three known failure strings map to codes 1015, 1008 and 1014, and any other
     * string maps to 1003, including null after its replacement.
     */
    public void startRender(final Uri url) {
        // url must be non-null, since it is dereferenced here.
        final String pageUrl = url.toString();
        final String urlKey = CommonUtils.getUrlKey(url);
        mWorker = new NSRWorker();
        mWorker.createJSEngine(new IJSEngineInstance.IInitCallback() {
            @Override
            public void onSuccess(IJSEngineInstance instance) {
                startRenderInternal(url, pageUrl, urlKey);
            }

            @Override
            public void onFail(String error) {
                if (error == null) {
                    error = "js engine init failed";
                }
                LogUtils.loge(error);

                if ("JS Engine setup error".equals(error)) {
                    nsrErrorCallback(urlKey, 1015);
                } else if ("ipc dead".equals(error)) {
                    nsrErrorCallback(urlKey, 1008);
                } else if ("ipc is not ready".equals(error)) {
                    nsrErrorCallback(urlKey, 1014);
                } else {
                    nsrErrorCallback(urlKey, 1003);
                }
            }
        });
    }

    /**
     * An empty URL key returns without any callback, so a registered consumer is then failed only
     * by its timeout.
     */
    private void startRenderInternal(final Uri url, final String pageUrl, final String urlKey) {
        LogUtils.logd("startPreloadInternal");

        if (TextUtils.isEmpty(urlKey)) {
            return;
        }

        // RT mode is decided per URL before any fetch, so results can be parked even when they
        // arrive before setNSRenderingCallback.
        INSRConfig config = PHAGlobal.instance().nsrConfig();
        if (config != null) {
            mNSRRt = config.enableRT(url);
        }

        PHAGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    final INSRPageCacheHandler pageCacheHandler = PHAGlobal.instance().nsrPageCacheHandler();
                    final INSRDataHandler dataHandler = PHAGlobal.instance().nsrDataHandler();
                    final INSRResourceHandler resourceHandler = PHAGlobal.instance().nsrResourceHandler();
                    final INSRResultHandler resultHandler = PHAGlobal.instance().nsrResultHandler();
                    final IPHAAssetsHandler assetsHandler = PHAGlobal.instance().assetsHandler();

                    // All five global handlers and the context are required; if any one is
                    // missing, code 1012 is reported and nothing is fetched.
                    if (pageCacheHandler == null || dataHandler == null ||
                            resourceHandler == null || resultHandler == null || assetsHandler == null
                            || mContext == null) {
                        nsrErrorCallback(urlKey, 1012);
                        return;
                    }

                    pageCacheHandler.getPageCache(pageUrl, new IDataCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            boolean suc = false;
                            // The do/while(false) lets each parsing check break out to the single
                            // 1011 report after the loop.
                            do {
                                if (TextUtils.isEmpty(data)) {
                                    break;
                                }

                                // Example: in a template containing the manifest script tag
                                // followed by {...}</script>, the text between the opening tag and
                                // the first </script> after it is taken as the manifest JSON.
                                int pos = data.indexOf("<script type=\"application/manifest+json\">");
                                if (pos < 0) {
                                    break;
                                }

                                String manifest = data.substring(pos + "<script type=\"application/manifest+json\">".length());
                                pos = manifest.indexOf("</script>");
                                if (pos < 0) {
                                    break;
                                }

                                String config = manifest.substring(0, pos);
                                if (TextUtils.isEmpty(config)) {
                                    break;
                                }

                                // A parse or conversion exception is caught and leaves suc false,
                                // which reports 1011 after the loop.
                                try {
                                    JSONObject jsonObject = JSON.parseObject(config);
                                    PHAContainerModel containerModel = JSON.toJavaObject(jsonObject, PHAContainerModel.class);

                                    if (containerModel == null) {
                                        break;
                                    }

                                    if (TextUtils.isEmpty(containerModel.nsrScript)) {
                                        break;
                                    }

                                    // suc is set before the script fetch starts, so failures of
                                    // that fetch are reported by its own callbacks rather than by
                                    // the check after the loop.
                                    suc = true;
                                    // The context receives the whole template together with the
                                    // handlers the worker uses while rendering.
                                    mContext.pageTemplate = data;

                                    mContext.dataHandler = dataHandler;
                                    mContext.moduleResourceHandler = resourceHandler;
                                    mContext.nsrResultHandler = resultHandler;

                                    resourceHandler.getResource(pageUrl, containerModel.nsrScript, new IDataCallback<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            // Empty script content starts no render and is
                                            // reported like a failed fetch.
                                            if (!TextUtils.isEmpty(data)) {
                                                mWorker.startRender(NSRenderInternal.this, data);
                                            } else {
                                                nsrErrorCallback(urlKey, 1011);
                                            }
                                        }

                                        @Override
                                        public void onFail(String error) {
                                            nsrErrorCallback(urlKey, 1011);
                                        }
                                    });
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }

                            } while (false);

                            if (!suc) {
                                nsrErrorCallback(urlKey, 1011);
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            // A failed page-cache read reports 1005.
                            nsrErrorCallback(urlKey, 1005);
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();

                    // Any exception while getting the handlers or starting the fetch reports 1002.
                    nsrErrorCallback(urlKey, 1002);
                }
            }
        });
    }

    /**
     * Posts the failure to the main thread. There it is sent to the monitor, then delivered to the
     * waiting callback with an empty message, or parked as a failure if RT mode is on and no
     * callback waits. release runs at once on the calling thread, before the posted work.
     */
    void nsrErrorCallback(final String urlKey, final int msgCode) {
        LogUtils.logd("nsrErrorCallback");

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.loge("nsr error:" + msgCode + Thread.currentThread().getName() + " mNSRenderingCallback " + mNSRenderingCallback);

                errorMonitor(urlKey, msgCode);

                if (mNSRenderingCallback != null) {
                    mNSRenderingCallback.onRenderFail("");
                    mNSRenderingCallback = null;
                } else {
                    if (mNSRRt) {
                        mStatus.put(urlKey, new HtmlCallbackStatus(false, null));
                    }
                }
            }
        });

        release();
    }

    /**
     * The same hand-off as nsrErrorCallback, for rendered html: the monitor gets nsr_result 1000
     * and the elapsed time, then the html goes to the waiting callback or, in RT mode, into
     * mStatus.
     */
    void nsrSuccessCallback(final String urlKey, final String html) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                IPHAMonitorHandler monitorHandler = PHAGlobal.instance().nsrMonitor();
                if (monitorHandler != null) {
                    // Example: a callback registered at 5000 ms and a result handled at 5800 ms
                    // give an nsr_result_tm of 800.
                    long diff = System.currentTimeMillis() - mNSRRenderingStartTime;
                    monitorHandler.setData(urlKey, "nsr_result_tm", diff);
                    monitorHandler.setData(urlKey, "nsr_result", 1000);
                    monitorHandler.commitData(urlKey);
                }

                if (mNSRenderingCallback != null) {
                    mNSRenderingCallback.onRenderSucess(html);
                    mNSRenderingCallback = null;
                } else {
                    if (mNSRRt) {
                        mStatus.put(urlKey, new HtmlCallbackStatus(true, html));
                    }
                }
            }
        });

        // release runs before the posted Runnable, which uses only fields that release leaves in
        // place.
        release();
    }

    /**
     * Frees only the JS engine; the context stays for the callbacks still posted.
     */
    void releaseWorker() {
        if (mWorker != null) {
            mWorker.release();
        }
        mWorker = null;
    }

    /**
     * Releases and nulls both the context and the worker; a second call finds both null and does
     * nothing.
     */
    public void release() {
        if (mContext != null) {
            mContext.release();
            mContext = null;
        }

        if (mWorker != null) {
            mWorker.release();
        }
        mWorker = null;
    }

    /**
     * Records msgCode as nsr_result and commits it, or is skipped when no nsr monitor is set.
     * Callers pass the URL key as pageUrl.
     */
    private void errorMonitor(String pageUrl, int msgCode) {
        IPHAMonitorHandler monitorHandler = PHAGlobal.instance().nsrMonitor();
        if (monitorHandler != null) {
            monitorHandler.setData(pageUrl, "nsr_result", msgCode);
            monitorHandler.commitData(pageUrl);
        }
    }

    /**
     * A parked outcome: status true with the html for a success, or false with null html for a
     * failure.
     */
    private static class HtmlCallbackStatus {
        boolean status;
        String html;

        HtmlCallbackStatus(boolean status, String html) {
            this.status = status;
            this.html = html;
        }
    }
}
