/*
 * Implements the container's transport service on top of the anetwork SDK for HTTP and the Taobao
 * Downloader for file downloads. httpRequest takes the async path when the ext param requestType
 * is "async" or the header x-miniapp-big-file is "true", unless the config switch closeAnetAsync
 * is on. Both paths build the same request: caller headers, Accept-Language, WebView cookie, GET
 * by default, 2 retries and 15 s timeouts. Both report a non-200 result to RVMonitor plus a count
 * event of subtype 2, and report success as subtype 1, then subtype 3 with the duration. The async
 * path runs its network callbacks on a private HandlerThread while the caller waits up to 30
 * seconds on a latch, and a lock plus a flag keep late callbacks from changing the response after
 * it is returned.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.LocaleList;
import android.text.TextUtils;
import android.webkit.CookieManager;

import anet.channel.request.ByteArrayEntry;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.statist.StatisticData;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadCallback;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.mtop.monitor.RVCountDispatcher;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.kit.alibaba.utils.NetworkUtils;
import com.alibaba.triver.kit.api.network.TBNetworkError;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * {@link RVTransportService}的实现
 */
public class TriverTransportImpl implements RVTransportService {

    static {
        Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    /**
     * Log tag base, always passed through RVLogger.makeLogTag before use.
     */
    private static final String TAG = "TriverNetwork";

    /**
     * Returns null for a null request. Otherwise it picks a path. For example, requestType "async"
     * with closeAnetAsync "true" still goes to syncHttpRequest, and a request with neither marker
     * always goes sync.
     */
    @Override
    public RVHttpResponse httpRequest(RVHttpRequest rvHttpRequest) {
        if (rvHttpRequest == null) {
            return null;
        }
        if (TextUtils.equals("async", rvHttpRequest.getExtParams("requestType"))) {
            if (closeAsyncHttp()) {
                return syncHttpRequest(rvHttpRequest);
            }
            return asyncHttpRequest(rvHttpRequest);
        }
        // The big-file marker must be the exact lowercase string "true" under this exact header
        // key; any other value falls through to the sync path.
        if (rvHttpRequest.getHeaders() != null && "true".equals(rvHttpRequest.getHeaders().get("x-miniapp-big-file"))) {
            if (closeAsyncHttp()) {
                return syncHttpRequest(rvHttpRequest);
            }
            return asyncHttpRequest(rvHttpRequest);
        } else {
            return syncHttpRequest(rvHttpRequest);
        }
    }

    /**
     * Reads the switch afresh on every request, so a config change applies to the next call. A
     * missing group, a missing key or any value other than exactly "true" keeps async allowed.
     */
    private boolean closeAsyncHttp() {
        Map<String, String> configMaps = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (configMaps != null && "true".equals(configMaps.get("closeAnetAsync"))) {
            return true;
        }
        return false;
    }

    /**
     * startTime is only used for the duration logged on success; failures are forwarded without
     * timing.
     */
    @Override
    public void addDownload(final RVDownloadRequest rvDownloadRequest, final RVDownloadCallback rvDownloadCallback) {
        final long startTime = System.currentTimeMillis();
        RVLogger.d(RVLogger.makeLogTag(TAG), "download request , url:" + rvDownloadRequest.getDownloadUrl());
        // without a file name, fall back to the last path segment of the url (including the leading "/")
        String fileName = rvDownloadRequest.getDownloadFileName();
        // A non-blank name gets a "/" prefix, so both branches yield a leading slash for
        // combinePath. For example, name "a.zip" becomes "/a.zip", and a blank name with url
        // ".../x/b.png" becomes "/b.png".
        if (fileName == null || "".equals(fileName.trim()))
            fileName = rvDownloadRequest.getDownloadUrl().substring(rvDownloadRequest.getDownloadUrl().lastIndexOf("/"));
        else
            fileName = "/" + fileName;
        // Rejects the name before anything is queued. "/../x" is rejected with code -1, while
        // "/..x" and "/a..b" pass because only a segment equal to ".." counts.
        if (hasParentSegment(fileName)) {
            RVLogger.e(RVLogger.makeLogTag(TAG), "download file name not allowed: " + fileName);
            if (rvDownloadCallback != null)
                rvDownloadCallback.onFailed(rvDownloadRequest.getDownloadUrl(), -1, "invalid download file name");
            return;
        }
        // The final path is the request's download dir joined with the slash-prefixed name and is
        // handed to the downloader as fileStorePath.
        String filePath = FileUtils.combinePath(rvDownloadRequest.getDownloadDir(), fileName);

        DownloadRequest request = new DownloadRequest();
        Item item = new Item(rvDownloadRequest.getDownloadUrl());
        if (rvDownloadRequest.getHeaders() != null) {
            JSONObject header = rvDownloadRequest.getHeaders();
            // A content-length header only presets the item size when it converts to a non-zero
            // long. Any conversion exception is printed and the download still proceeds with no
            // size set.
            if (header.containsKey("content-length")) {
                try {
                    long fileSize = header.getLongValue("content-length");
                    if (fileSize != 0) {
                        item.size = fileSize;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Each call queues exactly one item; the list is immutable, so it cannot be extended
        // later.
        request.downloadList = Collections.singletonList(item);

        Param param = new Param();
        param.bizId = "triver";
        param.fileStorePath = filePath;
        // The title uses the raw requested name, which may be null or blank even though the store
        // path always has a name.
        param.title = rvDownloadRequest.getDownloadFileName();
        // Non-urgent resources get no retries; urgent ones keep whatever retry count Param starts
        // with.
        if (!rvDownloadRequest.isUrgentResource()) {
            param.retryTimes = 0;
        }
        request.downloadParam = param;
        // Only error and finish are forwarded to the caller's callback, which may be null;
        // progress, state, network-limit and overall-finish events are ignored.
        DownloadListener listener = new DownloadListener() {

            @Override
            public void onDownloadError(String url, int errorCode, String error) {
                if (rvDownloadCallback != null)
                    rvDownloadCallback.onFailed(url, errorCode, error);
            }

            // Passes on the path reported by the downloader rather than the locally computed
            // filePath.
            @Override
            public void onDownloadFinish(String url, String filePath) {
                if (rvDownloadCallback != null)
                    rvDownloadCallback.onFinish(filePath);
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                RVLogger.d(RVLogger.makeLogTag(TAG),
                        "download request end, url:" + rvDownloadRequest.getDownloadUrl() + ", duration:" + duration);
            }

            @Override
            public void onDownloadProgress(int i) {

            }

            @Override
            public void onDownloadStateChange(String s, boolean b) {

            }

            @Override
            public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {

            }

            @Override
            public void onFinish(boolean b) {

            }
        };
        Downloader.getInstance().download(request, listener);
    }

    /**
     * String.split drops trailing empty strings but keeps leading ones. For example, "/a/.."
     * splits into "", "a", ".." and returns true.
     */
    private static boolean hasParentSegment(String name) {
        for (String segment : name.split("/")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an Accept-Language value from the primary locale, using the first LocaleList entry on
     * API 24 and above. For example, zh-CN gives "zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3" and en-GB
     * gives "en-GB,en;q=0.8,en-US;q=0.5,en;q=0.3".
     */
    private String getLanguageString() {
        try {
            final Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault();
            String languageString = locale.getLanguage() + "-" + locale.getCountry();
            if ("zh".equals(locale.getLanguage())) {
                languageString += ",zh;q=0.8";
            } else {
                languageString += "," + locale.getLanguage() + ";q=0.8";
            }
            languageString += ",en-US;q=0.5,en;q=0.3";

            return languageString;
        } catch (Exception e) {
            String defaultLang = "zh-CN,zh;q=0.8";

            defaultLang += ",en-US;q=0.5,en;q=0.3";

            return defaultLang;
        }
    }

    /**
     * Blocks the calling thread inside syncSend for the whole exchange, including up to 2 retries.
     */
    private RVHttpResponse syncHttpRequest(RVHttpRequest rvHttpRequest) {
        final long startTime = System.currentTimeMillis();
        RVLogger.d(RVLogger.makeLogTag(TAG), "http request , url:" + rvHttpRequest.getUrl());
        Application application = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        Request request = new RequestImpl(rvHttpRequest.getUrl());
        request.setBizId("windmill");
        String method = rvHttpRequest.getMethod();
        byte[] body = rvHttpRequest.getRequestData();
        // Caller headers are added first; Accept-Language and Cookie are added after them.
        if (rvHttpRequest.getHeaders() != null) {
            for (String name : rvHttpRequest.getHeaders().keySet()) {
                request.addHeader(name, rvHttpRequest.getHeaders().get(name));
            }
        }
        request.addHeader("Accept-Language", getLanguageString());
        // A null or empty method defaults to GET; any other value is passed through as given.
        request.setMethod(TextUtils.isEmpty(method) ? "GET" : method);
        request.setCharset("UTF-8");
        request.setRetryTime(2);
        request.setReadTimeout(15000);
        request.setConnectTimeout(15000);
        request.setExtProperty("KeepCustomCookie", "true"); // support Cookie header
        // Takes the cookie that WebView's CookieManager holds for this URL, so cookies set in web
        // pages go along with native requests.
        String cookie = CookieManager.getInstance().getCookie(rvHttpRequest.getUrl());
        request.addHeader("Cookie", cookie);
        // A null or zero-length body attaches no body entry at all.
        if (body != null && body.length > 0) {
            request.setBodyEntry(new ByteArrayEntry(body));
        }
        DegradableNetwork degradableNetwork = new DegradableNetwork(application);
        Response response = degradableNetwork.syncSend(request, null);
        // Any non-null response is wrapped and returned whatever its status. Only a null response
        // yields a null result.
        if (response != null) {
            RVHttpResponse rvHttpResponse = NetworkUtils.wrapResponse(response);
            // Every status other than 200 is treated as an error, including other 2xx codes such
            // as 204.
            if (200 != response.getStatusCode()) {

                // Collects diagnostics for the monitor; the connection statistics fields are only
                // added when the SDK supplied them.
                Map<String, Object> msg = new HashMap<>();
                msg.put("networkErrorUrl", rvHttpRequest.getUrl());
                msg.put("desc", response.getDesc());
                StatisticData statisticData = response.getStatisticData();
                if (statisticData != null) {
                    msg.put("cacheTime", statisticData.cacheTime);
                    msg.put("connectionType", statisticData.connectionType);
                    msg.put("dataSpeed", statisticData.dataSpeed);
                    msg.put("host", statisticData.host);
                    msg.put("ip_port", statisticData.ip_port);
                    msg.put("isSSL", statisticData.isSSL);
                    msg.put("resultCode", statisticData.resultCode);
                    msg.put("rtt", statisticData.rtt);
                    msg.put("sendSize", statisticData.sendSize);
                    msg.put("totalSize", statisticData.totalSize);
                }

                // appId and pluginId come from the request's ext params and may be absent, in
                // which case the map holds null values.
                Map<String, Object> params = new HashMap<>();
                params.put("appId", rvHttpRequest.getExtParams("appId"));
                params.put("pluginId", rvHttpRequest.getExtParams("pluginId"));
                // The status code, as a string, is both the error code and the key for looking up
                // the readable message in TBNetworkError.
                RVProxy.get(RVMonitor.class).error(AppLifecycleExtension.getCurrentPage(),
                        "RV_NETWORK_ERROR", String.valueOf(response.getStatusCode()), TBNetworkError.getErrorMsg(String.valueOf(response.getStatusCode())), params, msg);

                RVCountDispatcher.NetworkEvent networkEvent = new RVCountDispatcher.NetworkEvent();
                networkEvent.subtype=2;
                RVProxy.get(RVCountDispatcher.class).dispatch(networkEvent);
            } else {
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                RVLogger.d(RVLogger.makeLogTag(TAG),
                        "http request end, url:" + rvHttpRequest.getUrl() + ", duration:" + duration);
                // One event object is dispatched twice: first as subtype 1, then mutated to
                // subtype 3 carrying the duration.
                RVCountDispatcher.NetworkEvent networkEvent = new RVCountDispatcher.NetworkEvent();
                networkEvent.subtype=1;
                RVProxy.get(RVCountDispatcher.class).dispatch(networkEvent);

                networkEvent.subtype=3;
                networkEvent.duration=duration;
                RVProxy.get(RVCountDispatcher.class).dispatch(networkEvent);
            }
            RVLogger.d("Triver:HttpRequest", "syncHttpRequest finish");
            return rvHttpResponse;
        }
        // A null response counts as a failure event but, unlike a non-200 response, sends no
        // monitor error.
        RVCountDispatcher.NetworkEvent networkEvent = new RVCountDispatcher.NetworkEvent();
        networkEvent.subtype=2;
        RVProxy.get(RVCountDispatcher.class).dispatch(networkEvent);
        RVLogger.e("Triver:HttpRequest", "syncHttpRequest finish");
        return null;
    }

    /**
     * Builds the same request as syncHttpRequest but returns a response object that the callbacks
     * fill in. On timeout the caller gets this object with only the fields already set, or none.
     */
    private RVHttpResponse asyncHttpRequest(final RVHttpRequest rvHttpRequest) {
        final long startTime = System.currentTimeMillis();
        RVLogger.d(RVLogger.makeLogTag(TAG), "http request , url:" + rvHttpRequest.getUrl());
        final RVHttpResponse rvHttpResponse = new RVHttpResponse();
        Application application = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        Request request = new RequestImpl(rvHttpRequest.getUrl());
        request.setBizId("windmill");
        String method = rvHttpRequest.getMethod();
        byte[] body = rvHttpRequest.getRequestData();
        if (rvHttpRequest.getHeaders() != null) {
            for (String name : rvHttpRequest.getHeaders().keySet()) {
                request.addHeader(name, rvHttpRequest.getHeaders().get(name));
            }
        }
        request.addHeader("Accept-Language", getLanguageString());
        request.setMethod(TextUtils.isEmpty(method) ? "GET" : method);
        request.setCharset("UTF-8");
        request.setRetryTime(2);
        request.setReadTimeout(15000);
        request.setConnectTimeout(15000);
        request.setExtProperty("KeepCustomCookie", "true"); // support Cookie header
        String cookie = CookieManager.getInstance().getCookie(rvHttpRequest.getUrl());
        request.addHeader("Cookie", cookie);
        if (body != null && body.length > 0) {
            request.setBodyEntry(new ByteArrayEntry(body));
        }
        DegradableNetwork degradableNetwork = new DegradableNetwork(application);
        // Counted down only by the finish task, and only after status, body and headers are in
        // place.
        final CountDownLatch latch = new CountDownLatch(1);
        // Set under the rvHttpResponse lock once the response is handed back; later tasks leave it untouched.
        final AtomicBoolean responseReturned = new AtomicBoolean(false);
        // A new thread per call. Posting every callback to its single looper runs them one at a
        // time, so a stream read posted before the finish task has completed by the time that task
        // reads mBos.
        final HandlerThread handlerThread = new HandlerThread("TriverTransportThread");
        handlerThread.start();
        final Handler netHandler = new Handler(handlerThread.getLooper());
        degradableNetwork.asyncSend(request, null, null, new NetCallback() {
            // Holds the body between the stream task and the finish task. It is touched only on
            // the handler thread.
            ByteArrayOutputStream mBos = null;

            @Override
            public void onInputStreamGet(final ParcelableInputStream parcelableInputStream, Object context) {
                netHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (null != parcelableInputStream) {
                                // Sizes the buffer from the stream's reported length, or 20480
                                // when that is 0 or less, then copies in 4096-byte chunks until
                                // read returns -1.
                                int bufSize = parcelableInputStream.length()
                                        > 0 ? parcelableInputStream.length() : 20480;
                                mBos = new ByteArrayOutputStream(bufSize);
                                int len;
                                byte[] buf = new byte[4096];
                                while ((len = parcelableInputStream.read(buf)) != -1) {
                                    mBos.write(buf, 0, len);
                                }
                            }
                        } catch (Throwable e) {
                            // drop partially read data
                            mBos = null;
                            RVLogger.e("Triver:Request", "asyncHttpRequest error", e);
                        } finally {
                            // Closes the input stream, then the output stream. Closing a
                            // ByteArrayOutputStream has no effect, so the finish task can still
                            // call toByteArray.
                            if (null != parcelableInputStream) {
                                try {
                                    parcelableInputStream.close();
                                } catch (Throwable e) {
                                    RVLogger.e("Triver:Request", "asyncHttpRequest error", e);
                                } finally {
                                    try {
                                        if (null != mBos) {
                                            mBos.close();
                                        }
                                    } catch (Exception e) {
                                        RVLogger.e("Triver:Request", "asyncHttpRequest error", e);
                                    }
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public boolean onResponseCode(final int code, final Map<String, List<String>> responseHeaders, Object context) {
                netHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Headers are applied under the same lock as the returned flag, so they
                        // never change after the caller has the response.
                        synchronized (rvHttpResponse) {
                            if (!responseReturned.get()) {
                                rvHttpResponse.setHeaders(responseHeaders);
                            }
                        }
                    }
                });
                return false;
            }

            @Override
            public void onFinished(final NetworkEvent.FinishEvent finishEvent, Object context) {
                netHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the caller already gave up waiting, the task does nothing, and it
                        // leaves the latch alone since nobody is waiting on it.
                        synchronized (rvHttpResponse) {
                        if (responseReturned.get()) {
                            return;
                        }
                        // If reading failed or no stream arrived, mBos is null and no body stream
                        // is set.
                        if (null != mBos) {
                            rvHttpResponse.setResStream(new ByteArrayInputStream(mBos.toByteArray()));
                        }
                        // The status comes from the finish event's HTTP code; the 200 check and
                        // the reporting below match the sync path.
                        rvHttpResponse.setStatusCode(finishEvent.getHttpCode());
                        StatisticData statisticData = finishEvent.getStatisticData();
                        if (200 != rvHttpResponse.getStatusCode()) {

                            Map<String, Object> msg = new HashMap<>();
                            msg.put("networkErrorUrl", rvHttpRequest.getUrl());
                            msg.put("desc", finishEvent.getDesc());
                            if (statisticData != null) {
                                msg.put("cacheTime", statisticData.cacheTime);
                                msg.put("connectionType", statisticData.connectionType);
                                msg.put("dataSpeed", statisticData.dataSpeed);
                                msg.put("host", statisticData.host);
                                msg.put("ip_port", statisticData.ip_port);
                                msg.put("isSSL", statisticData.isSSL);
                                msg.put("resultCode", statisticData.resultCode);
                                msg.put("rtt", statisticData.rtt);
                                msg.put("sendSize", statisticData.sendSize);
                                msg.put("totalSize", statisticData.totalSize);
                            }

                            Map<String, Object> params = new HashMap<>();
                            params.put("appId", rvHttpRequest.getExtParams("appId"));
                            params.put("pluginId", rvHttpRequest.getExtParams("pluginId"));
                            RVProxy.get(RVMonitor.class).error(AppLifecycleExtension.getCurrentPage(),
                                    "RV_NETWORK_ERROR", String.valueOf(rvHttpResponse.getStatusCode()), TBNetworkError.getErrorMsg(String.valueOf(rvHttpResponse.getStatusCode())), params, msg);

                            RVCountDispatcher.NetworkEvent networkEvent = new RVCountDispatcher.NetworkEvent();
                            networkEvent.subtype=2;
                            RVProxy.get(RVCountDispatcher.class).dispatch(networkEvent);
                        } else {
                            long endTime = System.currentTimeMillis();
                            long duration = endTime - startTime;
                            RVLogger.d(RVLogger.makeLogTag(TAG),
                                    "http request end, url:" + rvHttpRequest.getUrl() + ", duration:" + duration);

                            RVCountDispatcher.NetworkEvent networkEvent = new RVCountDispatcher.NetworkEvent();
                            networkEvent.subtype=1;
                            RVProxy.get(RVCountDispatcher.class).dispatch(networkEvent);

                            networkEvent.subtype=3;
                            networkEvent.duration=duration;
                            RVProxy.get(RVCountDispatcher.class).dispatch(networkEvent);
                        }
                        // Released inside the lock, so the waiting caller never sees a half-filled
                        // response.
                        latch.countDown();
                        }
                    }
                });
            }
        });
        try {
            // The await result is not checked; a timeout and a completed request both proceed to
            // return. An interrupt is logged and the wait ends early.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            RVLogger.e("Triver:Request", "asyncHttpRequest error", e);
        }
        // Setting the flag under the lock means each pending task either finished entirely before
        // this point or sees the flag and skips.
        synchronized (rvHttpResponse) {
            responseReturned.set(true);
        }
        // Quitting the looper drops any callback tasks still queued, so nothing more runs on this
        // thread.
        handlerThread.quit();
        RVLogger.d("Triver:HttpRequest", "asyncHttpRequest finish");
        return rvHttpResponse;
    }

    /**
     * Concatenates the progress chunks in list order in two passes: the first sums the lengths,
     * the second copies each chunk at a running offset. For example, chunks of 3 and 5 bytes give
     * an 8-byte array with the second chunk starting at index 3.
     */
    private static byte[] byteMergerAll(List<NetworkEvent.ProgressEvent> values) {
        int length = 0;
        for (int i = 0; i < values.size(); i++) {
            length += values.get(i).getBytedata().length;
        }
        byte[] all = new byte[length];
        int countLength = 0;
        for (int i = 0; i < values.size(); i++) {
            byte[] b = values.get(i).getBytedata();
            System.arraycopy(b, 0, all, countLength, b.length);
            countLength += b.length;
        }
        return all;
    }

    /**
     * Combines the three listener interfaces so one anonymous object can receive the stream,
     * response-code and finish callbacks from asyncSend.
     */
    abstract class NetCallback implements NetworkCallBack.FinishListener, NetworkCallBack.InputStreamListener, NetworkCallBack.ResponseCodeListener {
        static {
            Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
            Dog.watch(38, "com.taobao.android:networksdk");
        }
    }
}
