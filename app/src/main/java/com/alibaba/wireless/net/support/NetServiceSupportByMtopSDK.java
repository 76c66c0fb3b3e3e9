/*
 * Connects the app's NetService interface to the Mtop SDK. Each request is built into an
 * MtopBusiness on the "INNER" Mtop instance, then sent synchronously, asynchronously, through
 * LiveData or as a stream. The SDK's response is converted back into a NetResult, or into stream
 * data and event objects. init() must run first, because it stores the context, ttid and the
 * static service config that later calls read. The connect overloads narrow step by step into a
 * few core methods: the async ones end in the four-argument asyncConnectInThread, and the sync
 * ones end in the three-argument syncConnect, both building the request through
 * createMtopBusiness. Streams use createMtopStreamBusiness and an anonymous stream listener
 * instead.
 */
package com.alibaba.wireless.net.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.LazyInitService;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetListenerHelper;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NetSingleServiceConfig;
import com.alibaba.wireless.net.session.IRemoteLogin;
import com.alibaba.wireless.net.session.RemoteLoginHelper;
import com.alibaba.wireless.net.stream.NetStreamDataListener;
import com.alibaba.wireless.net.stream.NetStreamDataResult;
import com.alibaba.wireless.net.stream.NetStreamErrorEvent;
import com.alibaba.wireless.net.stream.NetStreamEvent;
import com.alibaba.wireless.net.stream.NetStreamFinishEvent;
import com.alibaba.wireless.net.stream.NetStreamRequestHandle;
import com.alibaba.wireless.opentracing.listener.CustomLifeCallback;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.stream.IMtopStreamListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.AppLog;
import logging.GlobalFlags;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

import app.activity.ActivitySpanCache;
import wireless.tracing.FalcoSpanWrapper;
import device.DeviceIdProvider;
import com.alibaba.wireless.net.filter.AlibabaSellerFilterManagerImpl;
import netresult.JsonResponseParser;
import netresult.NetErrorChecker;
import netdata.RequestBase;
import netdata.RequestGet;
import netdata.RequestPost;
import netdata.ResponseData;

/**
 * Network service backed by the Mtop SDK. Every method first checks $surgeonFlag and, when
 * InstrumentAPI reports the id as supported, hands the whole call to that dispatcher and skips the
 * body below.
 */
public class NetServiceSupportByMtopSDK extends LazyInitService implements NetService {
    /**
     * Static, so one dispatcher covers every instance. The anonymous stream listener further down
     * declares its own separate flag, and its ids "1" to "3" refer to its own methods, not to this
     * class's ids.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String HAS_PROCESSED_LOCAL = "hasProcessedLocal";
    private static final String TAG = "NetServiceSupportByMtopSDK";
    /**
     * Static and assigned in init(), so every instance shares the last config passed in.
     * doLazyInit() and getRequestCacheKey() dereference it and need init() to have run first.
     */
    protected static NetSingleServiceConfig mNetSingleServiceConfig;
    /**
     * Set in init() and read by getNetDeviceId(). Until init() runs it stays null.
     */
    private Context context = null;
    private Handler mNetHandler = null;
    /**
     * init() overwrites this with serviceConfig.get("ttid"). Every MtopBusiness.build call in this
     * class passes the current value, so requests built before init() carry this placeholder
     * string.
     */
    private String ttid = "TTID_PLACEHOLDER";

    private void asyncConnectInThread(NetRequest netRequest, NetDataListener netDataListener, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, netRequest, netDataListener, new Boolean(z)});
        } else {
            // Passes null as the user info string, so the four-argument overload skips
            // setUserInfo, since TextUtils.isEmpty(null) is true.
            asyncConnectInThread(netRequest, null, netDataListener, z);
        }
    }

    /**
     * An explicit tracing context on the request wins. Otherwise the span of the current top
     * activity is injected. If there is no global tracer, nothing is attached.
     */
    private void attachOpenTracingContext(NetRequest netRequest, MtopBusiness mtopBusiness) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this, netRequest, mtopBusiness});
            return;
        }
        // This check comes before the request's own context is read, so without a global tracer
        // even an explicit tracing context on the request is not applied.
        if (FalcoGlobalTracer.get() == null) {
            return;
        }
        // The top activity's span is looked up on every call, even when the request's own context
        // ends up being used instead.
        FalcoSpanWrapper spanByActivity = ActivitySpanCache.getInstance().getSpanByActivity(CustomLifeCallback.getTopActivity());
        // An empty map counts as absent, so it falls through to the activity span.
        if (netRequest.getTracingContext() != null && !netRequest.getTracingContext().isEmpty()) {
            mtopBusiness.setOpenTracingContext(netRequest.getTracingContext());
        } else if (spanByActivity != null) {
            // injectContextToMap turns the activity span's context into the map form that
            // setOpenTracingContext takes.
            mtopBusiness.setOpenTracingContext(FalcoGlobalTracer.get().injectContextToMap(spanByActivity.context()));
        }
    }

    /**
     * Prefetch is only configured when the request carries PrefetchParams, and the callback goes
     * through PrefetchCallbackAdapter.
     */
    private void checkPrefetch(NetRequest netRequest, MtopBusiness mtopBusiness) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, netRequest, mtopBusiness});
        } else if (netRequest.getPrefetchParams() != null) {
            NetRequest.PrefetchParams prefetchParams = netRequest.getPrefetchParams();
            // expireTime and whiteListParams go to the SDK unchanged. The adapter holds the
            // request so the prefetch callback can be tied back to it.
            mtopBusiness.prefetch(prefetchParams.expireTime, prefetchParams.whiteListParams, new PrefetchCallbackAdapter(netRequest));
        }
    }

    public static NetSingleServiceConfig getNetSingleServiceConfig() {
        ISurgeon surgeon = $surgeonFlag;
        // Returns the static config field directly, so the result is null until init() has stored
        // one.
        return InstrumentAPI.support(surgeon, "4") ? (NetSingleServiceConfig) surgeon.surgeon$dispatch("4", new Object[0]) : mNetSingleServiceConfig;
    }

    /**
     * Copies the stream chunk fields field by field. When obj is null, the payload is parsed from
     * the raw bytes into the request's output class.
     */
    private NetStreamDataResult toNetStreamData(NetRequest netRequest, ResponseData responseData, Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return (NetStreamDataResult) surgeon.surgeon$dispatch("27", new Object[]{this, netRequest, responseData, obj});
        }
        NetStreamDataResult netStreamDataResult = new NetStreamDataResult();
        netStreamDataResult.bytedata = responseData.data;
        netStreamDataResult.retCode = responseData.name;
        // Copied into a new HashMap, so later changes to responseData.params do not show up in the
        // result.
        netStreamDataResult.headerFields = new HashMap(responseData.params);
        netStreamDataResult.currentId = responseData.contentType;
        netStreamDataResult.api = responseData.type;
        netStreamDataResult.v = responseData.path;
        netStreamDataResult.ret = responseData.tags;
        netStreamDataResult.data = obj;
        if (obj == null) {
            // Example: a chunk arrives with baseOutDo null. The raw bytes are parsed into
            // netRequest.getOutputClass(), and that object becomes data.
            netStreamDataResult.data = MtopConvert.convertJsonToOutputDO(responseData.data, netRequest.getOutputClass());
        }
        return netStreamDataResult;
    }

    /**
     * The concrete event type follows the request type: RequestGet gives an error event,
     * RequestPost gives a finish event, anything else gives a base event. The stream listener
     * casts based on this mapping.
     */
    private NetStreamEvent toNetStreamEvent(RequestBase requestBase) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return (NetStreamEvent) surgeon.surgeon$dispatch("24", new Object[]{this, requestBase});
        }
        NetStreamEvent netStreamEvent = requestBase instanceof RequestGet ? new NetStreamErrorEvent() : requestBase instanceof RequestPost ? new NetStreamFinishEvent() : new NetStreamEvent();
        // Same rule as the stream data copy: requestBase.headers must be non-null for the HashMap
        // copy to succeed.
        netStreamEvent.headerFields = new HashMap(requestBase.headers);
        netStreamEvent.retCode = requestBase.url;
        netStreamEvent.retMsg = requestBase.method;
        netStreamEvent.mappingCode = requestBase.body;
        netStreamEvent.receivedDataCounts = requestBase.statusCode;
        netStreamEvent.responseCode = requestBase.retryCount;
        return netStreamEvent;
    }

    /**
     * Uses the JSON parser. The call path is overload "11", then overload "12" with z false, so a
     * plain async call never turns on useWua.
     */
    @Override // com.alibaba.wireless.net.NetService
    public void asynConnect(NetRequest netRequest, NetDataListener netDataListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, netRequest, netDataListener});
        } else {
            asynConnect(netRequest, netDataListener, JsonResponseParser.getInstance());
        }
    }

    @Override // com.alibaba.wireless.net.NetService
    public NetStreamRequestHandle asyncStreamConnect(NetRequest netRequest, NetStreamDataListener netStreamDataListener) {
        ISurgeon surgeon = $surgeonFlag;
        // The default stream timeout is 240000 ms, which is 240 seconds.
        return InstrumentAPI.support(surgeon, "13") ? (NetStreamRequestHandle) surgeon.surgeon$dispatch("13", new Object[]{this, netRequest, netStreamDataListener}) : asyncStreamConnect(netRequest, 240000, netStreamDataListener);
    }

    /**
     * Reads mNetSingleServiceConfig without a null check, so calling this before init() has stored
     * a config fails with a NullPointerException.
     */
    @Override
    public void doLazyInit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Session info is registered only when the config supplies a remote login.
        IRemoteLogin remoteLogin = mNetSingleServiceConfig.getRemoteLogin();
        if (remoteLogin != null) {
            RemoteLoginHelper.setRemoteLogin(remoteLogin);
            // Registers the config's sid and userId on the same "INNER" Mtop instance that
            // createMtopBusiness and createMtopStreamBusiness build every request on.
            Mtop.instance("INNER", AppUtil.getApplication()).registerSessionInfo(mNetSingleServiceConfig.getSid(), mNetSingleServiceConfig.getUserId());
        }
    }

    @Override // com.alibaba.wireless.net.NetService
    public LiveData<NetResult> enqueue(NetRequest netRequest) {
        ISurgeon surgeon = $surgeonFlag;
        // The request starts only once the LiveData first becomes active, not when it is created
        // here.
        return InstrumentAPI.support(surgeon, "21") ? (LiveData) surgeon.surgeon$dispatch("21", new Object[]{this, netRequest}) : new MtopLiveData(this, netRequest);
    }

    @Override // com.alibaba.wireless.net.NetService
    public String getNetDeviceId() {
        ISurgeon surgeon = $surgeonFlag;
        // Passes the context stored by init(). Before init() the provider receives null.
        return InstrumentAPI.support(surgeon, "15") ? (String) surgeon.surgeon$dispatch("15", new Object[]{this}) : DeviceIdProvider.getInstance().getDeviceId(this.context);
    }

    @Override // com.alibaba.wireless.net.NetService
    public String getRequestCacheKey(NetRequest netRequest) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (String) surgeon.surgeon$dispatch("18", new Object[]{this, netRequest});
        }
        // A null request gives an empty key rather than throwing.
        if (netRequest == null) {
            return "";
        }
        // The key comes from the request together with the sid in the stored config. A non-null
        // request therefore also depends on init() having stored a config.
        return netRequest.getCacheKey(mNetSingleServiceConfig.getSid());
    }

    @Override
    public void init(Context context, ServiceConfig serviceConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, serviceConfig});
            return;
        }
        this.context = context;
        // Replaces the placeholder ttid. Every request built after this point uses the configured
        // value.
        this.ttid = serviceConfig.get("ttid");
        // The config object is looked up under NetService.class.toString(), so registration must
        // use that same key.
        mNetSingleServiceConfig = (NetSingleServiceConfig) serviceConfig.getObject(NetService.class.toString());
        // Both listener lists are used when both are present. With only "netlisteners", the
        // single-list init runs. With neither, NetListenerHelper is left uninitialized.
        if (serviceConfig.containsKey("netlisteners") && serviceConfig.containsKey("syncNetListener")) {
            // Both lists are passed together, the async listeners first and the sync listeners
            // second.
            NetListenerHelper.init((List) serviceConfig.getObject("netlisteners"), (List) serviceConfig.getObject("syncNetListener"));
        } else if (serviceConfig.containsKey("netlisteners")) {
            // Only the "netlisteners" list is used here. A config holding only "syncNetListener"
            // matches neither branch, and NetListenerHelper is not initialized.
            NetListenerHelper.initWithListeners((List) serviceConfig.getObject("netlisteners"));
        }
    }

    @Override // com.alibaba.wireless.net.NetService
    public boolean isNetWorkError(NetResult netResult) {
        ISurgeon surgeon = $surgeonFlag;
        // The decision is made entirely by NetErrorChecker. This class adds no rules of its own.
        return InstrumentAPI.support(surgeon, "16") ? ((Boolean) surgeon.surgeon$dispatch("16", new Object[]{this, netResult})).booleanValue() : NetErrorChecker.isNetworkError(netResult);
    }

    @Override // com.alibaba.wireless.net.NetService
    public boolean isSessionInvalid(NetResult netResult) {
        ISurgeon surgeon = $surgeonFlag;
        // Like isNetWorkError, this delegates entirely to NetErrorChecker.
        return InstrumentAPI.support(surgeon, "17") ? ((Boolean) surgeon.surgeon$dispatch("17", new Object[]{this, netResult})).booleanValue() : NetErrorChecker.isSessionInvalid(netResult);
    }

    @Override // com.alibaba.wireless.core.LazyInitService
    public void lazyInit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The base class's lazyInit runs before the seller filter check below.
        super.lazyInit();
        // The instanceof check keeps an existing SellerFilterManager instead of replacing it on
        // every lazyInit.
        if (AppUtil.isSeller() && !(Mtop.instance("INNER", AppUtil.getApplication()).getMtopConfig().filterManager instanceof AlibabaSellerFilterManagerImpl)) {
            // Installs the seller filter manager on the shared "INNER" config. Every later request
            // on that instance, from any caller, goes through it.
            Mtop.instance("INNER", AppUtil.getApplication()).getMtopConfig().filterManager = new AlibabaSellerFilterManagerImpl();
        }
    }

    /**
     * z turns on useWua. A timeout of 0 or less keeps the SDK default. Query parameters are set
     * only when the map is non-empty.
     */
    final MtopBusiness createMtopBusiness(NetRequest netRequest, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (MtopBusiness) surgeon.surgeon$dispatch("22", new Object[]{this, netRequest, new Boolean(z)});
        }
        // The SDK request is built from the request object plus any extra API parameters.
        // Everything after this line sets transport options on the business wrapper.
        MtopRequest buildMtopRequest = MtopParamUtil.buildMtopRequest(netRequest.getRequestDO(), netRequest.getApiExtraParams());
        // The business wrapper is bound to the "INNER" instance and to the ttid stored by init().
        MtopBusiness build = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), buildMtopRequest, this.ttid);
        // Any request not marked as POST goes out as GET.
        build.reqMethod(netRequest.isMethodPost() ? MethodEnum.POST : MethodEnum.GET);
        build.upstreamCompress(netRequest.isUplinkCompressEnabled());
        // useCache is only turned on when the request asks for it. Otherwise nothing cache-related
        // is set.
        if (netRequest.isUseCacheBeforeNetRequest()) {
            build.useCache();
        }
        if (z) {
            build.useWua();
        }
        int timeout = netRequest.getTimeout();
        // Example: a timeout of 5000 sets a 5000 ms socket timeout, while 0 or -1 skips the call
        // and leaves the SDK value in place.
        if (timeout > 0) {
            build.setSocketTimeoutMilliSecond(timeout);
        }
        Map<String, String> httpQueryParameters = netRequest.getHttpQueryParameters();
        if (httpQueryParameters != null && !httpQueryParameters.isEmpty()) {
            // The request's own map object is stored here, not a copy, so any later change to that
            // map is seen through mtopProp.
            build.mtopProp.queryParameterMap = httpQueryParameters;
        }
        build.headers(netRequest.getRequestHeaders());
        // Tracing is attached before prefetch is configured. Both act on the same build object
        // that is returned.
        attachOpenTracingContext(netRequest, build);
        checkPrefetch(netRequest, build);
        return build;
    }

    /**
     * Stream mode always sets the timeout i, both as the pair and as the single value. Unlike the
     * normal path, it applies no cache, wua, compression or prefetch.
     */
    private MtopBusiness createMtopStreamBusiness(NetRequest netRequest, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (MtopBusiness) surgeon.surgeon$dispatch("23", new Object[]{this, netRequest, new Integer(i)});
        }
        MtopRequest buildMtopRequest = MtopParamUtil.buildMtopRequest(netRequest.getRequestDO(), netRequest.getApiExtraParams());
        MtopBusiness build = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), buildMtopRequest, this.ttid);
        // Stream mode is switched on before the timeouts and method are set. The caller registers
        // an IMtopStreamListener on the returned business.
        build.streamMode(true);
        // The same value i is passed twice. With the default of 240000 from the two-argument
        // asyncStreamConnect, both values are 240000 ms.
        build.setSocketTimeoutMilliSecond(i, i);
        build.setSocketTimeoutMilliSecond(i);
        build.reqMethod(netRequest.isMethodPost() ? MethodEnum.POST : MethodEnum.GET);
        Map<String, String> httpQueryParameters = netRequest.getHttpQueryParameters();
        if (httpQueryParameters != null && !httpQueryParameters.isEmpty()) {
            build.mtopProp.queryParameterMap = httpQueryParameters;
        }
        build.headers(netRequest.getRequestHeaders());
        attachOpenTracingContext(netRequest, build);
        return build;
    }

    /**
     * obj is the already-parsed output. When it is null, as on error paths, the body is parsed
     * again from the byte data.
     */
    final NetResult toNetworkResult(NetRequest netRequest, MtopResponse mtopResponse, Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            return (NetResult) surgeon.surgeon$dispatch("26", new Object[]{this, netRequest, mtopResponse, obj});
        }
        NetResult netResult = new NetResult();
        // The raw bytes are kept even when parsing succeeds, so callers can read both the bytes
        // and the parsed object.
        netResult.setBytedata(mtopResponse.getBytedata());
        netResult.setResponseCode(mtopResponse.getResponseCode());
        // Header fields and mtopStat are assigned by reference from the response, unlike the
        // stream path, which copies its header map.
        netResult.headerFields = mtopResponse.getHeaderFields();
        netResult.mtopStat = mtopResponse.getMtopStat();
        netResult.data = obj;
        if (obj == null) {
            netResult.data = MtopConvert.convertJsonToOutputDO(mtopResponse.getBytedata(), netRequest.getOutputClass());
        }
        // Error code and description come from the SDK's ret code and message, whatever the HTTP
        // response code was.
        netResult.setErrCode(mtopResponse.getRetCode());
        netResult.setErrDescription(mtopResponse.getRetMsg());
        return netResult;
    }

    /**
     * Outside the dispatcher this method does nothing. No request, listener or handler is released
     * here.
     */
    @Override
    public void destory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            surgeon.surgeon$dispatch("31", new Object[]{this});
        }
    }

    /**
     * Without the dispatcher this does nothing.
     */
    @Override
    public void resume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this});
        }
    }

    /**
     * Without the dispatcher this does nothing either.
     */
    @Override
    public void stop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this});
        }
    }

    @Override // com.alibaba.wireless.net.NetService
    public NetResult syncConnect(NetRequest netRequest) {
        ISurgeon surgeon = $surgeonFlag;
        // The call path is overload "9", which holds the debug main-thread guard, then overload
        // "10" with z false and the JSON parser.
        return InstrumentAPI.support(surgeon, "5") ? (NetResult) surgeon.surgeon$dispatch("5", new Object[]{this, netRequest}) : syncConnect(netRequest, JsonResponseParser.getInstance());
    }

    /**
     * A null listener is logged and the request is dropped without being sent. A non-empty str is
     * attached as user info.
     */
    private void asyncConnectInThread(NetRequest netRequest, String str, NetDataListener netDataListener, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, netRequest, str, netDataListener, new Boolean(z)});
        } else if (netDataListener == null) {
            AppLog.errorText(TAG, "dataListener is null");
        } else {
            // z is passed on to createMtopBusiness, where true turns on useWua.
            MtopBusiness createMtopBusiness = createMtopBusiness(netRequest, z);
            if (!TextUtils.isEmpty(str)) {
                createMtopBusiness.setUserInfo(str);
            }
            // The result listener gets the wrapped data listener, the request and this service.
            // startRequest then runs with the request's output class.
            createMtopBusiness.registerListener(new MtopResultListener(netDataListener, netRequest, this)).startRequest(netRequest.getOutputClass());
        }
    }

    @Override // com.alibaba.wireless.net.NetService
    public void asynConnect(NetRequest netRequest, NetDataListener netDataListener, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, netRequest, netDataListener, new Boolean(z)});
        } else {
            // Same as the two-argument form, except z is passed on instead of being forced to
            // false.
            asynConnect(netRequest, netDataListener, JsonResponseParser.getInstance(), z);
        }
    }

    @Override // com.alibaba.wireless.net.NetService
    public void asynConnect(NetRequest netRequest, NetDataListener netDataListener, ResponseDataParser responseDataParser) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, netRequest, netDataListener, responseDataParser});
        } else {
            // Fixes z to false and keeps the caller's parser.
            asynConnect(netRequest, netDataListener, responseDataParser, false);
        }
    }

    @Override // com.alibaba.wireless.net.NetService
    public void asyncConnect(NetRequest netRequest, String str, NetDataListener netDataListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, netRequest, str, netDataListener});
            return;
        }
        // NetListenerHelper.getInstance() can be null when init() saw no "netlisteners" key, so
        // the hook is skipped instead of failing.
        if (NetListenerHelper.getInstance() != null) {
            NetListenerHelper.getInstance().beforeConnect(netRequest);
        }
        // This path wraps the listener in AfterConnectListener and fixes z to false. Only this
        // entry point passes a user info string.
        asyncConnectInThread(netRequest, str, new AfterConnectListener(netDataListener, netRequest), false);
    }

    @Override // com.alibaba.wireless.net.NetService
    public NetStreamRequestHandle asyncStreamConnect(NetRequest netRequest, int i, NetStreamDataListener netStreamDataListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (NetStreamRequestHandle) surgeon.surgeon$dispatch("14", new Object[]{this, netRequest, new Integer(i), netStreamDataListener});
        }
        // The stream business is fully configured before the listener is registered and the
        // request started.
        MtopBusiness createMtopStreamBusiness = createMtopStreamBusiness(netRequest, i);
        createMtopStreamBusiness.registerListener(new IMtopStreamListener() {
            // This flag belongs to the anonymous listener class, separate from the outer class's
            // flag.
            private static transient ISurgeon $surgeonFlag;

            @Override // com.taobao.tao.stream.IMtopStreamListener
            public final void onError(RequestGet requestGet, int i2, Object obj) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "2")) {
                    innerSurgeon.surgeon$dispatch("2", new Object[]{this, requestGet, new Integer(i2), obj});
                    return;
                }
                NetStreamDataListener netStreamDataListener2 = netStreamDataListener;
                if (netStreamDataListener2 != null) {
                    // The cast holds because toNetStreamEvent maps a RequestGet to a
                    // NetStreamErrorEvent. requestId is read from the business when the callback
                    // runs.
                    netStreamDataListener2.onError((NetStreamErrorEvent) NetServiceSupportByMtopSDK.this.toNetStreamEvent(requestGet), createMtopStreamBusiness.requestId);
                }
            }

            @Override // com.taobao.tao.stream.IMtopStreamListener
            public final void onFinish(RequestPost requestPost, int i2, Object obj) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "3")) {
                    innerSurgeon.surgeon$dispatch("3", new Object[]{this, requestPost, new Integer(i2), obj});
                    return;
                }
                NetStreamDataListener netStreamDataListener2 = netStreamDataListener;
                if (netStreamDataListener2 != null) {
                    // A RequestPost maps to a NetStreamFinishEvent, which matches this cast. A
                    // null listener makes every callback a no-op.
                    netStreamDataListener2.onFinish((NetStreamFinishEvent) NetServiceSupportByMtopSDK.this.toNetStreamEvent(requestPost), createMtopStreamBusiness.requestId);
                }
            }

            @Override // com.taobao.tao.stream.IMtopStreamListener
            public final void onReceiveData(ResponseData responseData, BaseOutDo baseOutDo, int i2, Object obj) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "1")) {
                    innerSurgeon.surgeon$dispatch("1", new Object[]{this, responseData, baseOutDo, new Integer(i2), obj});
                    return;
                }
                NetStreamDataListener netStreamDataListener2 = netStreamDataListener;
                if (netStreamDataListener2 != null) {
                    // baseOutDo is handed over as the parsed object. When the SDK delivers it as
                    // null, toNetStreamData parses the chunk bytes itself.
                    netStreamDataListener2.onReceiveData(NetServiceSupportByMtopSDK.this.toNetStreamData(netRequest, responseData, baseOutDo));
                }
            }
        });
        // The listener is registered before startRequest, so no early callbacks are missed.
        createMtopStreamBusiness.startRequest(netRequest.getOutputClass());
        // The returned handle wraps the same business object the listener reads requestId from.
        return new MtopRequestHandle(createMtopStreamBusiness);
    }

    @Override // com.alibaba.wireless.net.NetService
    public NetResult syncConnect(NetRequest netRequest, ResponseDataParser responseDataParser) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (NetResult) surgeon.surgeon$dispatch("9", new Object[]{this, netRequest, responseDataParser});
        } else if (GlobalFlags.isDebuggable() && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new RuntimeException("could not call net service sync connect on main thread");
        } else {
            return syncConnect(netRequest, responseDataParser, false);
        }
    }

    @Override // com.alibaba.wireless.net.NetService
    public void asynConnect(NetRequest netRequest, NetDataListener netDataListener, ResponseDataParser responseDataParser, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, netRequest, netDataListener, responseDataParser, new Boolean(z)});
            return;
        }
        if (NetListenerHelper.getInstance() != null) {
            // This runs before the request is built, the same hook order as asyncConnect and the
            // three-argument syncConnect.
            NetListenerHelper.getInstance().beforeConnect(netRequest);
        }
        // Wraps the listener and request in AfterConnectParserListener, and z travels on to
        // asyncConnectInThread and from there to createMtopBusiness.
        asyncConnectInThread(netRequest, new AfterConnectParserListener(netDataListener, netRequest), z);
    }

    @Override // com.alibaba.wireless.net.NetService
    public NetResult syncConnect(NetRequest netRequest, ResponseDataParser responseDataParser, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (NetResult) surgeon.surgeon$dispatch("10", new Object[]{this, netRequest, responseDataParser, new Boolean(z)});
        }
        // The beforeConnect and afterConnect hooks run around the blocking request, in the same
        // order as the async paths.
        if (NetListenerHelper.getInstance() != null) {
            NetListenerHelper.getInstance().beforeConnect(netRequest);
        }
        // result unused
        DeviceIdProvider.getInstance().getDeviceId(null);
        // syncRequest blocks the calling thread until the SDK returns a response.
        MtopResponse syncRequest = createMtopBusiness(netRequest, z).syncRequest();
        // The body is parsed here and passed in as obj, so toNetworkResult does not parse it a
        // second time.
        NetResult netResult = toNetworkResult(netRequest, syncRequest, MtopConvert.convertJsonToOutputDO(syncRequest.getBytedata(), netRequest.getOutputClass()));
        if (NetListenerHelper.getInstance() != null) {
            // afterConnect receives the same NetResult that is returned, after the body has been
            // parsed and the error fields set.
            NetListenerHelper.getInstance().afterConnect(netRequest, netResult);
        }
        return netResult;
    }
}
