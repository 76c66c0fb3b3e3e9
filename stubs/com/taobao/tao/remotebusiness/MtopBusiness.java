// Stand-in for the remote-business class com.taobao.tao.remotebusiness.MtopBusiness: an MtopBuilder that
// reports to IRemoteListener/IRemoteBaseListener on the main thread, with the body mapped onto the output
// class given to startRequest. Calls go through the instance's filter chains; with no gateway reachable,
// a call no filter answers ends in onSystemError (IRemoteBaseListener) or onError with a network error
// (a streamed call holds its IMtopStreamListener as the SDK stream listener, which a filter may wrap: onError; an answered call gives one chunk and onFinish).
package com.taobao.tao.remotebusiness;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.intf.MtopPrefetch;
import mtopsdk.mtop.util.MtopConvert;

public class MtopBusiness extends MtopBuilder {
    private static final String TAG = "mtop.rb-MtopBusiness";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public Object requestContext;
    public final String requestId;
    protected Class<?> clazz;
    protected int requestType;
    protected boolean showLoginUI = true;
    /** Whether an authorisation page may be shown for the call. */
    public boolean showAuthUI = true;
    private volatile boolean isCanceled;
    private volatile ApiID apiID;
    private String bizIdStr;
    private String openBiz;
    private String miniAppKey;
    private String requestSourceAppKey;
    private String openBizData;
    private boolean upstreamCompress;
    private Map<String, String> openTracingContext;
    private final Map<String, String> openApiParams = new HashMap<String, String>();

    protected MtopBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
        requestId = "RB" + stat.seqNo;
    }

    protected MtopBusiness(Mtop mtop, IMTOPDataObject request, String ttid) {
        super(mtop, request, ttid);
        requestId = "RB" + stat.seqNo;
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request, String ttid) {
        return new MtopBusiness(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request) {
        return new MtopBusiness(mtop, request, null);
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject request, String ttid) {
        return new MtopBusiness(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject request) {
        return new MtopBusiness(mtop, request, null);
    }

    public static MtopBusiness build(MtopRequest request, String ttid) {
        return new MtopBusiness(null, request, ttid);
    }

    public static MtopBusiness build(MtopRequest request) {
        return new MtopBusiness(null, request, null);
    }

    public static MtopBusiness build(IMTOPDataObject request, String ttid) {
        return new MtopBusiness(null, request, ttid);
    }

    public static MtopBusiness build(IMTOPDataObject request) {
        return new MtopBusiness(null, request, null);
    }

    public MtopBusiness registerListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public MtopBusiness addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopBusiness showLoginUI(boolean show) {
        this.showLoginUI = show;
        return this;
    }

    public void startRequest() {
        startRequest(0, null);
    }

    public void startRequest(Class<?> clazz) {
        startRequest(0, clazz);
    }

    public void startRequest(int requestType, Class<?> clazz) {
        if (request == null) {
            Log.e(TAG, "request is null");
            return;
        }
        this.clazz = clazz;
        this.requestType = requestType;
        this.isCanceled = false;
        this.apiID = asyncRequest();
    }

    public void retryRequest() {
        startRequest(requestType, clazz);
    }

    public void cancelRequest() {
        isCanceled = true;
        ApiID id = apiID;
        if (id != null) {
            id.cancelApiCall();
        }
        listener = null;
    }

    public boolean isTaskCanceled() {
        return isCanceled;
    }

    public int getRequestType() {
        return requestType;
    }

    public boolean isShowLoginUI() {
        return showLoginUI;
    }

    public MtopBusiness setBizId(String bizId) {
        this.bizIdStr = bizId;
        return this;
    }

    public MtopBusiness setOpenBiz(String openBiz) {
        this.openBiz = openBiz;
        return this;
    }

    @Override
    public MtopBusiness setPageName(String pageName) {
        super.setPageName(pageName);
        return this;
    }

    @Override
    public MtopBusiness setPageUrl(String pageUrl) {
        super.setPageUrl(pageUrl);
        return this;
    }

    public MtopBusiness setMiniAppKey(String miniAppKey) {
        this.miniAppKey = miniAppKey;
        return this;
    }

    /** The app key of the mini-app the request comes from. */
    public MtopBusiness setRequestSourceAppKey(String requestSourceAppKey) {
        this.requestSourceAppKey = requestSourceAppKey;
        return this;
    }

    /** The open business's own data sent with the request. */
    public MtopBusiness setOpenBizData(String openBizData) {
        this.openBizData = openBizData;
        return this;
    }

    public MtopBusiness addOpenApiParams(String appKey, String accessToken) {
        mtopProp.openAppKey = appKey;
        openApiParams.put("openAppKey", appKey);
        openApiParams.put("accessToken", accessToken);
        return this;
    }

    public MtopBusiness setOpenTracingContext(Map<String, String> context) {
        this.openTracingContext = context;
        return this;
    }

    public MtopBusiness upstreamCompress(boolean compress) {
        this.upstreamCompress = compress;
        return this;
    }

    /**
     * Prefetch keeps the call for a later identical one. Nothing can be fetched here, so the callback
     * is never told of a prefetched result; the call itself runs as usual.
     */
    public MtopBusiness prefetch(long expireTime, List<String> whiteListParams, MtopPrefetch.IPrefetchCallback callback) {
        return this;
    }

    public MtopBusiness prefetch(long expireTime, MtopPrefetch.IPrefetchCallback callback) {
        return prefetch(expireTime, null, callback);
    }

    public MtopBusiness setSocketTimeoutMilliSecond(int timeout, int streamTimeout) {
        super.setSocketTimeoutMilliSecond(timeout);
        return this;
    }

    @Override
    public MtopBusiness reqContext(Object reqContext) {
        this.requestContext = reqContext;
        super.reqContext(reqContext);
        return this;
    }

    @Override
    public MtopBusiness reqMethod(MethodEnum method) {
        super.reqMethod(method);
        return this;
    }

    @Override
    public MtopBusiness headers(Map<String, String> headers) {
        super.headers(headers);
        return this;
    }

    @Override
    public MtopBusiness addHttpQueryParameter(String key, String value) {
        super.addHttpQueryParameter(key, value);
        return this;
    }

    @Override
    public MtopBusiness ttid(String ttid) {
        super.ttid(ttid);
        return this;
    }

    @Override
    public MtopBusiness protocol(ProtocolEnum protocol) {
        super.protocol(protocol);
        return this;
    }

    @Override
    public MtopBusiness setJsonType(JsonTypeEnum jsonType) {
        super.setJsonType(jsonType);
        return this;
    }

    @Override
    public MtopBusiness useWua() {
        super.useWua();
        return this;
    }

    @Override
    public MtopBusiness useWua(int flag) {
        super.useWua(flag);
        return this;
    }

    @Override
    public MtopBusiness retryTime(int retryTimes) {
        super.retryTime(retryTimes);
        return this;
    }

    @Override
    public MtopBusiness useCache() {
        super.useCache();
        return this;
    }

    @Override
    public MtopBusiness setConnectionTimeoutMilliSecond(int timeout) {
        super.setConnectionTimeoutMilliSecond(timeout);
        return this;
    }

    @Override
    public MtopBusiness setSocketTimeoutMilliSecond(int timeout) {
        super.setSocketTimeoutMilliSecond(timeout);
        return this;
    }

    @Override
    public MtopBusiness setBizId(int bizId) {
        super.setBizId(bizId);
        return this;
    }

    @Override
    public MtopBusiness setUserInfo(String userInfo) {
        super.setUserInfo(userInfo);
        return this;
    }

    @Override
    public MtopBusiness setCustomDomain(String online, String pre, String daily) {
        super.setCustomDomain(online, pre, daily);
        return this;
    }

    @Override
    public MtopBusiness streamMode(boolean streamMode) {
        super.streamMode(streamMode);
        return this;
    }

    @Override
    public MtopBusiness handler(Handler handler) {
        super.handler(handler);
        return this;
    }

    /** Remote listeners are called on the main thread (or the given handler); others as MtopBuilder does. */
    @Override
    public void deliver(final MtopContext context) {
        final MtopListener l = context.mtopListener;
        if (l instanceof mtopsdk.mtop.common.MtopCallback.MtopStreamListener && context.mtopBuilder == this) {
            // A streamed call's answer is one chunk and the end, else the error (to its stream listener, or what wraps it).
            stream((mtopsdk.mtop.common.MtopCallback.MtopStreamListener) l, context.mtopResponse);
            return;
        }
        if (!(l instanceof IRemoteListener) || context.mtopBuilder != this || isSyncContext(context)) {
            super.deliver(context);
            return;
        }
        if (isCanceled) {
            return;
        }
        Runnable call = new Runnable() {
            @Override
            public void run() {
                if (isCanceled) {
                    return;
                }
                dispatch((IRemoteListener) l, context.mtopResponse);
            }
        };
        Handler h = handler != null ? handler : MAIN;
        h.post(call);
    }

    /** As the SDK does, a streamed call holds its listener as the SDK's stream listener, told of each chunk and of the end as finish events. */
    @Override
    protected MtopContext createMtopContext(MtopListener l) {
        return super.createMtopContext(l instanceof com.taobao.tao.stream.IMtopStreamListener ? new StreamListener((com.taobao.tao.stream.IMtopStreamListener) l) : l);
    }

    private void stream(mtopsdk.mtop.common.MtopCallback.MtopStreamListener l, MtopResponse response) {
        if (response != null && response.isApiSuccess()) {
            l.onReceiveData(new mtopsdk.mtop.common.MtopFinishEvent(response), requestContext);
            l.onFinish(new mtopsdk.mtop.common.MtopFinishEvent(response), requestContext);
        } else {
            l.onError(new mtopsdk.mtop.common.MtopFinishEvent(response), requestContext);
        }
    }

    /** The SDK's stream listener over the app's: each chunk and the end reach the app's listener on the main thread (or the given handler). */
    public final class StreamListener implements mtopsdk.mtop.common.MtopCallback.MtopStreamListener {
        final com.taobao.tao.stream.IMtopStreamListener app;

        StreamListener(com.taobao.tao.stream.IMtopStreamListener app) {
            this.app = app;
        }

        @Override
        public void onReceiveData(mtopsdk.mtop.common.MtopFinishEvent event, Object context) {
            MtopResponse response = event.getMtopResponse();
            netdata.ResponseData data = new netdata.ResponseData();
            data.params = new HashMap<>();
            data.name = response.getRetCode();
            data.type = response.getApi();
            data.path = response.getV();
            data.data = response.getBytedata();
            data.contentType = response.getStreamModeData() == null ? null : response.getStreamModeData().currentId;
            post(() -> app.onReceiveData(data, clazz == null ? null : MtopConvert.mtopResponseToOutputDO(response, clazz), requestType, requestContext));
        }

        @Override
        public void onFinish(mtopsdk.mtop.common.MtopFinishEvent event, Object context) {
            netdata.RequestPost end = new netdata.RequestPost();
            end.headers = new HashMap<>();
            post(() -> app.onFinish(end, requestType, requestContext));
        }

        @Override
        public void onError(mtopsdk.mtop.common.MtopFinishEvent event, Object context) {
            MtopResponse response = event.getMtopResponse();
            netdata.RequestGet error = new netdata.RequestGet();
            error.headers = new HashMap<>();
            error.url = response == null ? null : response.getRetCode();
            error.method = response == null ? null : response.getRetMsg();
            post(() -> app.onError(error, requestType, requestContext));
        }

        void post(Runnable call) {
            (handler != null ? handler : MAIN).post(() -> {
                if (isCanceled) {
                    return;
                }
                try {
                    call.run();
                } catch (Throwable t) {
                    Log.e(TAG, "stream listener failed", t);
                }
            });
        }
    }

    private boolean isSyncContext(MtopContext context) {
        return context.mtopListener == null;
    }

    private void dispatch(IRemoteListener l, MtopResponse response) {
        try {
            if (response != null && response.isApiSuccess()) {
                BaseOutDo out = clazz == null ? null : MtopConvert.mtopResponseToOutputDO(response, clazz);
                l.onSuccess(requestType, response, out, requestContext);
            } else if (l instanceof IRemoteBaseListener && (response == null || response.isSystemError()
                    || response.isNetworkError() || response.isSessionInvalid() || response.isExpiredRequest()
                    || response.is41XResult() || response.isApiLockedResult() || response.isMtopSdkError())) {
                ((IRemoteBaseListener) l).onSystemError(requestType, response, requestContext);
            } else {
                l.onError(requestType, response, requestContext);
            }
        } catch (Throwable t) {
            Log.e(TAG, "listener failed", t);
        }
    }
}
