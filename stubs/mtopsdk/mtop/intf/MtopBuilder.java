// Stand-in for the mtop SDK class mtopsdk.mtop.intf.MtopBuilder: options and listener of one call, and
// the asynchronous and synchronous ways to run it through the instance's filter chains.
package mtopsdk.mtop.intf;

import android.os.Handler;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.manager.FilterManager;
import mtopsdk.framework.manager.impl.StandInFilterManager;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopConvert;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;
import mtopsdk.mtop.util.MtopStatistics;

public class MtopBuilder {
    private static final String TAG = "mtopsdk.MtopBuilder";

    public Mtop mtopInstance;
    public MtopRequest request;
    public MtopNetworkProp mtopProp = new MtopNetworkProp();
    public MtopListener listener;
    public MtopStatistics stat = new MtopStatistics();
    protected Handler handler;
    private volatile MtopContext syncContext;
    private volatile CountDownLatch syncLatch;

    public MtopBuilder(Mtop mtop, MtopRequest request, String ttid) {
        this.mtopInstance = mtop != null ? mtop : Mtop.instance(Mtop.Id.INNER, null, null);
        this.request = request;
        this.mtopProp.ttid = ttid;
    }

    public MtopBuilder(Mtop mtop, IMTOPDataObject request, String ttid) {
        this(mtop, MtopConvert.inputDoToMtopRequest(request), ttid);
    }

    public MtopBuilder(MtopRequest request, String ttid) {
        this((Mtop) null, request, ttid);
    }

    public MtopBuilder(IMTOPDataObject request, String ttid) {
        this((Mtop) null, request, ttid);
    }

    public MtopBuilder(Object request, String ttid) {
        this((Mtop) null, request, ttid);
    }

    public MtopBuilder(Mtop mtop, Object request, String ttid) {
        this(mtop, MtopConvert.inputDoToMtopRequest(request), ttid);
    }

    public MtopBuilder addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopBuilder handler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public MtopBuilder reqContext(Object reqContext) {
        mtopProp.reqContext = reqContext;
        return this;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) {
            mtopProp.method = method;
        }
        return this;
    }

    public MtopBuilder headers(Map<String, String> headers) {
        if (headers != null && !headers.isEmpty()) {
            if (mtopProp.requestHeaders == null) {
                mtopProp.requestHeaders = new HashMap<String, String>();
            }
            mtopProp.requestHeaders.putAll(headers);
        }
        return this;
    }

    public MtopBuilder addHttpQueryParameter(String key, String value) {
        if (key != null && value != null) {
            if (mtopProp.queryParameterMap == null) {
                mtopProp.queryParameterMap = new HashMap<String, String>();
            }
            mtopProp.queryParameterMap.put(key, value);
        }
        return this;
    }

    public MtopBuilder ttid(String ttid) {
        mtopProp.ttid = ttid;
        return this;
    }

    public MtopBuilder protocol(ProtocolEnum protocol) {
        if (protocol != null) {
            mtopProp.protocol = protocol;
        }
        return this;
    }

    public MtopBuilder setJsonType(JsonTypeEnum jsonType) {
        mtopProp.jsonType = jsonType;
        return this;
    }

    public MtopBuilder useWua() {
        mtopProp.wuaFlag = 0;
        return this;
    }

    public MtopBuilder useWua(int flag) {
        mtopProp.wuaFlag = flag;
        return this;
    }

    public MtopBuilder retryTime(int retryTimes) {
        mtopProp.retryTimes = retryTimes;
        return this;
    }

    public MtopBuilder useCache() {
        mtopProp.useCache = true;
        return this;
    }

    public MtopBuilder setConnectionTimeoutMilliSecond(int timeout) {
        if (timeout > 0) {
            mtopProp.connTimeout = timeout;
        }
        return this;
    }

    public MtopBuilder setSocketTimeoutMilliSecond(int timeout) {
        if (timeout > 0) {
            mtopProp.socketTimeout = timeout;
        }
        return this;
    }

    public MtopBuilder setBizId(int bizId) {
        mtopProp.bizId = bizId;
        return this;
    }

    public MtopBuilder setUserInfo(String userInfo) {
        mtopProp.userInfo = userInfo;
        return this;
    }

    public MtopBuilder setCustomDomain(String online, String pre, String daily) {
        mtopProp.customOnlineDomain = online;
        mtopProp.customPreDomain = pre;
        mtopProp.customDailyDomain = daily;
        return this;
    }

    public MtopBuilder streamMode(boolean streamMode) {
        mtopProp.streamMode = streamMode;
        return this;
    }

    public MtopBuilder setPageUrl(String pageUrl) {
        mtopProp.pageUrl = pageUrl;
        return this;
    }

    public MtopBuilder setPageName(String pageName) {
        mtopProp.pageName = pageName;
        return this;
    }

    public MtopRequest getMtopRequest() {
        return request;
    }

    public Mtop getMtopInstance() {
        return mtopInstance;
    }

    /** A new context for one run of this call. */
    protected MtopContext createMtopContext(MtopListener listener) {
        MtopContext context = new MtopContext();
        context.mtopInstance = mtopInstance;
        context.mtopBuilder = this;
        context.mtopRequest = request;
        context.property = mtopProp;
        context.mtopListener = listener;
        context.stats = stat;
        context.seqNo = stat.seqNo;
        return context;
    }

    private static void runChain(MtopContext context) {
        FilterManager fm = context.mtopInstance == null || context.mtopInstance.getMtopConfig() == null ? null
                : context.mtopInstance.getMtopConfig().filterManager;
        if (fm == null) {
            fm = new StandInFilterManager();
        }
        fm.start(null, context);
    }

    /** Runs the call on an SDK thread; the listener gets the response. */
    public ApiID asyncRequest() {
        final MtopContext context = createMtopContext(listener);
        final ApiID apiId = new ApiID(null);
        context.apiId = apiId;
        apiId.setFuture(MtopSDKThreadPoolExecutorFactory.submit(new Runnable() {
            @Override
            public void run() {
                if (apiId.isCancelled()) {
                    return;
                }
                try {
                    runChain(context);
                } catch (Throwable t) {
                    Log.e(TAG, "call failed: " + request, t);
                }
            }
        }));
        return apiId;
    }

    /** Runs the call and waits for its response. */
    public MtopResponse syncRequest() {
        MtopContext context = createMtopContext(null);
        CountDownLatch latch = new CountDownLatch(1);
        this.syncLatch = latch;
        this.syncContext = context;
        try {
            runChain(context);
            if (context.mtopResponse == null) {
                latch.await(mtopProp.connTimeout + mtopProp.socketTimeout, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            this.syncContext = null;
            this.syncLatch = null;
        }
        MtopResponse response = context.mtopResponse;
        if (response == null) {
            response = new MtopResponse(request == null ? null : request.getApiName(),
                    request == null ? null : request.getVersion(),
                    ErrorConstant.ERRCODE_MTOP_APICALL_ASYNC_TIMEOUT, ErrorConstant.ERRMSG_MTOP_APICALL_ASYNC_TIMEOUT);
        }
        return response;
    }

    /**
     * Called by the after chain when the response of a run is known: a synchronous caller is released,
     * otherwise the finish listener is called (on the handler when one was given).
     */
    public void deliver(final MtopContext context) {
        if (context == syncContext) {
            CountDownLatch latch = syncLatch;
            if (latch != null) {
                latch.countDown();
            }
            return;
        }
        if (context.apiId != null && context.apiId.isCancelled()) {
            return;
        }
        final MtopListener l = context.mtopListener;
        if (!(l instanceof MtopCallback.MtopFinishListener)) {
            return;
        }
        final MtopFinishEvent event = new MtopFinishEvent(context.mtopResponse);
        event.seqNo = context.seqNo;
        Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    ((MtopCallback.MtopFinishListener) l).onFinished(event, mtopProp.reqContext);
                } catch (Throwable t) {
                    Log.e(TAG, "onFinished failed", t);
                }
            }
        };
        if (handler != null) {
            handler.post(call);
        } else {
            call.run();
        }
    }
}
