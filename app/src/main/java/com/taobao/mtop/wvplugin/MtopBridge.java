/*
 * Turns a JavaScript call from a WindVane page into an mtop network request and returns the JSON
 * outcome to the page on the main thread. sendRequest reads the page's user agent and URL, then on
 * a shared one-thread executor parses the parameter string into ServerParams, builds an
 * MtopRequest and RemoteBusiness, and registers an RbListener before starting the request. The
 * listener turns a success, an error, or a cache hit followed by a timeout into an MtopResult
 * through parseResult. dispatchToMainThread posts that result to a main-looper Handler, which
 * passes it to the plugin only if the weakly held plugin still exists.
 */
package com.taobao.mtop.wvplugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import anetwork.channel.statist.StatisticData;

import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.MtopBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MtopBridge {
    private static final int NOTIFY_RESULT = 500;
    private static final String TAG = "MtopWVBridge";
    /**
     * One worker thread shared by every bridge instance runs parameter parsing, request setup,
     * result parsing and the cache timeout timers, so these tasks never run in parallel with each
     * other.
     */
    private static ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
    /**
     * Held weakly so a pending request does not keep the plugin alive; setWvPluginRef swaps in a
     * new target for results still to come.
     */
    private WeakReference<MtopWVPlugin> wvPluginRef = null;

    //SessionOption
    private static final String AUTO_LOGIN_ONLY = "AutoLoginOnly";
    /**
     * Default sessionOption; buildRemoteBusiness hides the login UI only for exactly
     * AUTO_LOGIN_ONLY, so this value and any unknown one allow it.
     */
    private static final String AUTO_LOGIN_WITH_MANUAL = "AutoLoginAndManualLogin";

    /**
     * 用以转到主线程的Handler
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOTIFY_RESULT:
                    // A message whose obj is null or not an MtopResult is dropped without a
                    // callback.
                    if (msg.obj instanceof MtopResult) {
                        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                            TBSdkLog.d(TAG, "call result, retString: " + ((MtopResult) msg.obj).toString());
                        }

                        // If the plugin was garbage-collected after the request started, the
                        // result is discarded here.
                        MtopWVPlugin plugin = MtopBridge.this.wvPluginRef.get();
                        if (plugin != null) {
                            plugin.wvCallback((MtopResult) msg.obj);
                        }
                    }
                    break;
            }
        }
    };

    public MtopBridge(MtopWVPlugin mtopWVPlugin) {
        this.wvPluginRef = new WeakReference<MtopWVPlugin>(mtopWVPlugin);
    }

    public void setWvPluginRef(MtopWVPlugin mtopWVPlugin) {
        this.wvPluginRef = new WeakReference<MtopWVPlugin>(mtopWVPlugin);
    }

    /**
     * 回调IRemoteListener的所有回调事件
     * 由mHandler转发到主线程回调
     */
    private class RbListener implements IRemoteCacheListener, IRemoteListener {

        /**
         * Page callback the result must be answered on; every MtopResult built by this listener
         * carries it.
         */
        private WVCallBackContext context;
        /**
         * Response from onCached, kept as the fallback answer if no network reply is accepted
         * within timer milliseconds; null until a cache hit.
         */
        private MtopResponse cachedResponse;
        private long timer;
        /**
         * isTimeout and isFinish are read and set only under synchronized(this), so exactly one of
         * the timeout path and the network-reply path dispatches a result; whichever sets its flag
         * first makes the other do nothing.
         */
        private boolean isTimeout = false;
        private boolean isFinish = false;
        private WeakReference<RemoteBusiness> rbWeakRef;

        public RbListener(WVCallBackContext context, RemoteBusiness rb, long timer) {
            this.context = context;
            this.timer = timer;
            rbWeakRef = new WeakReference<RemoteBusiness>(rb);
        }

        /**
         * Runs on the executor timer milliseconds after onCached. It marks the timeout so later
         * replies are ignored, cancels the request if it is still reachable, and answers with the
         * cached response; a null cached response yields code -1 from parseResult.
         */
        public void onTimeOut() {
            synchronized (this) {
                if (!isFinish) {

                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                        TBSdkLog.d(TAG, "callback onTimeOut");
                    }

                    this.isTimeout = true;
                    RemoteBusiness remoteBusiness = rbWeakRef.get();
                    if (remoteBusiness != null) {
                        // 超过容忍时间取消正在执行的请求
                        remoteBusiness.cancelRequest();
                    }
                    dispatchToMainThread(parseResult(this.context, this.cachedResponse));
                }
            }
        }

        @Override
        public void onSuccess(int requestType, final MtopResponse response, BaseOutDo pojo, Object requestContext) {
            synchronized (this) {
                // A null response, or one arriving after the timeout fired, is dropped. Example
                // with timer 500: a cache hit at 0 ms and a reply at 800 ms means the page already
                // got the cached data at 500 ms, so this reply is ignored.
                if (response != null && !this.isTimeout) {

                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                        TBSdkLog.d(TAG, "RemoteBusiness callback onSuccess");
                    }

                    // Setting isFinish inside the lock stops a timer that fires later from also
                    // dispatching; the parsing itself then runs on the executor, not on the
                    // calling thread.
                    this.isFinish = true;
                    scheduledExecutorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            dispatchToMainThread(parseResult(RbListener.this.context, response));
                        }
                    });
                }
            }

        }

        @Override
        public void onError(int requestType, final MtopResponse response, Object requestContext) {
            synchronized (this) {
                if (response != null && !this.isTimeout) {

                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                        TBSdkLog.d(TAG, "RemoteBusiness callback onError");
                    }

                    // Errors follow the same path as successes; parseResult leaves success false
                    // unless the response reports API success.
                    this.isFinish = true;
                    scheduledExecutorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            dispatchToMainThread(parseResult(RbListener.this.context, response));
                        }
                    });
                }
            }
        }

        @Override
        public void onCached(MtopCacheEvent event, BaseOutDo pojo, Object context) {
            synchronized (this) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d(TAG, "RemoteBusiness callback onCached");
                }
                // The timeout is only scheduled on a cache event; without a cache hit no timer
                // exists and the answer depends solely on onSuccess or onError.
                if (event != null) {
                    this.cachedResponse = event.getMtopResponse();

                    //开启定时任务
                    scheduledExecutorService.schedule(new Runnable() {
                        @Override
                        public void run() {
                            onTimeOut();
                        }
                    }, timer, TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    /**
     * 将Mtop请求结果转发到Wv主线程执行
     */
    private void dispatchToMainThread(MtopResult result) {
        // Because mHandler is bound to the main looper, this can be called from any thread,
        // including the executor.
        mHandler.obtainMessage(NOTIFY_RESULT, result).sendToTarget();
    }

    /**
     * 发送请求
     */
    void sendRequest(final WVCallBackContext context,
                     final String params) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "Send Params: " + params);
        }

        String userAgent = null;
        String url = null;
        // Plugin data is read on the calling thread and copied into final locals so the executor
        // Runnable can use it.
        MtopWVPlugin plugin = this.wvPluginRef.get();
        if (plugin != null) {
            userAgent = plugin.getUserAgent();
            url = plugin.getCurrentUrl();
        }

        final String ua = userAgent;
        final String pageUrl = url;

        scheduledExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ServerParams paramObj = parseParams(params);
                    // parseParams returns null on malformed JSON or a missing "api"; the page then
                    // gets ret HY_PARAM_ERR and no request is sent.
                    if (paramObj == null) {
                        MtopResult result = new MtopResult(context);
                        result.addData("ret", new JSONArray().put("HY_PARAM_ERR"));
                        dispatchToMainThread(result);
                        return;
                    }

                    //设置request参数
                    MtopRequest request = new MtopRequest();
                    request.setApiName(paramObj.api);
                    request.setVersion(paramObj.v);
                    request.setNeedEcode(paramObj.ecode);
                    //hardCode支持登录
                    request.setNeedSession(true);

                    if (StringUtils.isNotBlank(paramObj.dataString)) {
                        request.setData(paramObj.dataString);
                    }
                    // dataParams gets every param value as a string, alongside the JSON body set
                    // just above.
                    request.dataParams = paramObj.getDataMap();

                    RemoteBusiness remoteBusiness = buildRemoteBusiness(request, paramObj, ua);
                    //设置页面url
                    ((MtopBuilder) remoteBusiness).setPageUrl(pageUrl);

                    //注册监听器
                    RbListener rbListener = new RbListener(context, remoteBusiness, paramObj.timer);
                    // RbListener implements both the remote and cache listener interfaces, so one
                    // registration receives cache hits as well as final outcomes; it is registered
                    // before startRequest so no callback is missed.
                    remoteBusiness.registeListener((MtopListener) rbListener);

                    remoteBusiness.startRequest();

                } catch (Exception e) {
                    // Any exception while building or starting the request answers the page with
                    // ret HY_FAILED.
                    TBSdkLog.e(TAG, "send Request failed" + e);
                    MtopResult result = new MtopResult(context);
                    result.addData("ret", new JSONArray().put("HY_FAILED"));
                    dispatchToMainThread(result);
                }
            }
        });
    }


    /**
     * 解析入参,利用org.json
     */
    private ServerParams parseParams(String params) {
        ServerParams mParams;
        try {
            mParams = new ServerParams();

            JSONObject jsonObject = new JSONObject(params);
            // getString throws when "api" is absent, so the whole parse returns null. Other keys
            // have defaults: v "*", timer 500 ms, type "", sessionOption AUTO_LOGIN_WITH_MANUAL.
            mParams.api = jsonObject.getString("api");
            mParams.v = jsonObject.optString("v", "*");
            // post and ecode are true for any non-zero integer, false when absent or zero.
            mParams.post = jsonObject.optInt("post", 0) != 0;
            mParams.ecode = jsonObject.optInt("ecode", 0) != 0;
            // isSec is shifted down by one: absent or 0 gives -1, so buildRemoteBusiness skips
            // useWua; 1 gives 0 and 2 gives 1.
            mParams.wuaFlag = jsonObject.optInt("isSec", 0) - 1;
            mParams.ttid = jsonObject.optString("ttid");
            mParams.timer = jsonObject.optInt("timer", 500);
            mParams.type = jsonObject.optString("type", "");
            mParams.sessionOption = jsonObject.optString("sessionOption", AUTO_LOGIN_WITH_MANUAL);

            JSONObject dataParam = jsonObject.optJSONObject("param");
            if (dataParam != null) {
                Iterator<String> it = dataParam.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = dataParam.get(key);
                    // Scalars are turned into strings both in the map and in the JSON body, while
                    // arrays and objects stay nested in the body. Example: {"n":1,"o":{"a":2}}
                    // gives dataString {"n":"1","o":{"a":2}} and map entries n to "1" and o to the
                    // text {"a":2}.
                    mParams.addData(key, value.toString());
                    //非数组/对象的值统一转为字符串
                    if (!(value instanceof JSONArray) && !(value instanceof JSONObject)) {
                        dataParam.put(key, value.toString());
                    }
                }
                mParams.dataString = dataParam.toString();
            }
            JSONObject headers = jsonObject.optJSONObject("ext_headers");
            if (headers != null) {
                Iterator<String> iter = headers.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = headers.getString(key);
                    // Headers with an empty key or value are skipped.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        mParams.addHeader(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            TBSdkLog.e(TAG, "parseParams error, param=" + params);
            // Any JSONException discards everything parsed so far, so callers see either a full
            // ServerParams or null.
            mParams = null;
        }
        return mParams;
    }

    //构建RemoteBusiness对象
    private RemoteBusiness buildRemoteBusiness(MtopRequest request, ServerParams paramObj, String userAgent) {
        // A blank ttid falls back to the global ttid from SDKConfig.
        RemoteBusiness remoteBusiness = RemoteBusiness.build(request,
                StringUtils.isBlank(paramObj.ttid) ? SDKConfig.getInstance().getGlobalTtid() : paramObj.ttid);

        // The comparison is exact and case-sensitive; only "AutoLoginOnly" turns the login UI off.
        remoteBusiness.showLoginUI(!paramObj.sessionOption.equals(AUTO_LOGIN_ONLY));

        ((MtopBuilder) remoteBusiness).protocol(ProtocolEnum.HTTP);
        ((MtopBuilder) remoteBusiness).useCache();
        //wuaFlag为-1时不设置wua
        if (paramObj.wuaFlag >= 0) {
            ((MtopBuilder) remoteBusiness).useWua(paramObj.wuaFlag);
        }
        ((MtopBuilder) remoteBusiness).reqMethod(paramObj.post ? MethodEnum.POST : MethodEnum.GET);

        if (paramObj.getHeaders() != null) {
            ((MtopBuilder) remoteBusiness).headers(paramObj.getHeaders());
        }

        // The WebView's User-Agent is sent in a separate headers call, and only when it is not
        // blank.
        if (StringUtils.isNotBlank(userAgent)) {
            Map<String, String> header = new HashMap<String, String>();
            header.put("User-Agent", userAgent);
            ((MtopBuilder) remoteBusiness).headers(header);
        }

        if (!StringUtils.isBlank(paramObj.type)) {
            // Only the exact lowercase "json" and "originaljson" are accepted; upper-casing with
            // Locale.US maps them to the JSON and ORIGINALJSON constants, and any other type keeps
            // the builder's default.
            if ("json".equals(paramObj.type) || "originaljson".equals(paramObj.type)) {
                ((MtopBuilder) remoteBusiness).setJsonType(JsonTypeEnum.valueOf(paramObj.type.toUpperCase(Locale.US)));
            }
        }
        return remoteBusiness;
    }

    /**
     * A null response means a timeout with no cached data and yields code -1; an invalid session
     * yields ret ERR_SID_INVALID without reading the body; otherwise the body becomes the result.
     */
    private MtopResult parseResult(WVCallBackContext context,MtopResponse response) {
        long start = System.currentTimeMillis();
        MtopResult result = new MtopResult(context);
        // Preset failure values stay in place unless a parsed body replaces them.
        result.addData("ret", new JSONArray().put("HY_FAILED"));
        if (response == null) {
            result.addData("code", "-1");
            TBSdkLog.d(TAG, "parseResult: time out");
        } else {
            result.addData("code", String.valueOf(response.getResponseCode()));
            if (response.isSessionInvalid()) {
                result.addData("ret", new JSONArray().put("ERR_SID_INVALID"));
            } else {
                try {
                    if (response.getBytedata() != null) {
                        String json = new String(response.getBytedata(), "utf-8");
                        JSONObject jsonObject = new JSONObject(json);

                        // code is rewritten with the response code, as a string, over any code
                        // field in the body.
                        jsonObject.put("code", String.valueOf(response.getResponseCode()));
                        JSONObject statObject = new JSONObject();
                        if(response.getMtopStat()!=null && response.getMtopStat().getNetStat()!=null){
                            StatisticData statisticData = response.getMtopStat().getNetStat();
                            statObject.put("oneWayTime",statisticData.oneWayTime_AEngine);
                            statObject.put("recDataSize",statisticData.totalSize);
                        } else {
                            // Zeros stand in when the response has no network statistics, so
                            // "stat" always has both fields.
                            statObject.put("oneWayTime",0);
                            statObject.put("recDataSize",0);
                        }
                        jsonObject.put("stat", statObject);

                        // setData replaces the whole preset object, so the preset ret and code
                        // give way to the body's own fields.
                        result.setData(jsonObject);
                    }

                    // Checked even when the body was null, so a result can report success while
                    // holding only the preset fields.
                    if (response.isApiSuccess()) {
                        result.setSuccess(true);
                    }

                } catch (Exception e) {
                    // If decoding or parsing throws, the preset ret and code remain and success
                    // stays false.
                    if (TBSdkLog.isPrintLog()) {
                        TBSdkLog.e(TAG, "parseResult mtop response parse fail, content: " + response.toString());
                    }
                }

                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d(TAG, "parseResult cost time(ms):" + (System.currentTimeMillis() - start));
                }
            }
        }

        return result;
    }

}
