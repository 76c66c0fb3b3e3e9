/*
 * Sends an mtop request described by a JSON object through RemoteBusiness with caching on, and
 * reports the outcome to an IDataCallback as one string. RbListener receives network success,
 * error and cache events. A cache hit starts a timer on the shared scheduler; if the network has
 * not finished when it fires, the request is cancelled and the cached response is reported.
 * parseResult turns a response, or null, into an MtopResult, and dispatchToMainThread passes its
 * string to onSuccess or onFail. The isFinish and isTimeout flags are read and written under the
 * listener's monitor, so a network answer and a timeout do not both report.
 */
package com.taobao.pha.core.mtop;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;

public class MtopRequest {
    /**
     * Static, so every instance shares it; its single thread runs all cache timers one after
     * another.
     */
    private static ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
    /**
     * Quit in the finally block of every dispatch, whether or not a callback ran.
     */
    private HandlerThread mMtopHandler = new HandlerThread("mtop-ht");

    /**
     * Runs the callback on the calling thread: the network listener's thread, or the scheduler
     * thread for a timeout.
     */
    private void dispatchToMainThread(MtopResult mtopResult) {
        try {
            // Either the decoded response body or the JSON of the ret and code fields, as chosen
            // by MtopResult.toString.
            String resultData = mtopResult.toString();
            // Returns without calling back when the string is empty, for example when the body is
            // a zero-length byte array and decodes to "".
            if (mtopResult.getCallback() == null || TextUtils.isEmpty(resultData)) {
                return;
            }
            IDataCallback<String> callback = mtopResult.getCallback();
            if (null != callback) {
                if (mtopResult.isSuccess()) {
                    callback.onSuccess(resultData);
                } else {
                    callback.onFail(resultData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (mMtopHandler != null) {
                mMtopHandler.quit();
            }
        }
    }

    /**
     * Sends one request given as JSON: "api", "v" (default "*"), "data" (an object, sent as its
     * JSON text, or a string) and "needLogin". The outcome reaches callback once, as one string;
     * a cached answer is served when the network has not answered within 500 ms of the cache hit.
     */
    public void request(JSONObject params, IDataCallback<String> callback) {
        // Fully qualified because this class is also named MtopRequest.
        mtopsdk.mtop.domain.MtopRequest request = new mtopsdk.mtop.domain.MtopRequest();
        request.setApiName(params.getString("api"));
        String version = params.getString("v");
        request.setVersion(TextUtils.isEmpty(version) ? "*" : version);
        // A string is sent as is, any other non-null value (an array too) as its JSON text, and a
        // missing "data" leaves the request data unset.
        Object data = params.get("data");
        if (data instanceof String) {
            request.setData((String) data);
        } else if (data != null) {
            request.setData(JSON.toJSONString(data));
        }
        // fastjson's getBooleanValue gives false when "needLogin" is absent, so no session is
        // required by default.
        request.setNeedSession(params.getBooleanValue("needLogin"));
        RemoteBusiness remoteBusiness = RemoteBusiness.build(request);
        // Caching makes onCached fire, and that is what starts the timeout window.
        remoteBusiness.useCache();
        // The listener holds RemoteBusiness only weakly, so it does not keep the business object
        // alive.
        remoteBusiness.registeListener((MtopListener) new RbListener(callback, remoteBusiness, 500));
        remoteBusiness.startRequest();
    }

    public interface Callback {
        void invoke(String result);
    }

    /**
     * Starts from a failure shape, with ret set to HY_FAILED, and overwrites it as the response
     * allows. For example, a null response yields ret HY_FAILED and code "-1", with success false,
     * so the caller's onFail runs.
     */
    private MtopResult parseResult(IDataCallback callback, MtopResponse response) {
        long start = System.currentTimeMillis();
        MtopResult result = new MtopResult(callback);
        result.addData("ret", new JSONArray().put("HY_FAILED"));
        // Null comes from onTimeOut when no cached response was stored.
        if (response == null) {  //  time out
            result.addData("code", "-1");
            TBSdkLog.d("MtopRequest", "parseResult: time out");
        } else {
            result.addData("code", String.valueOf(response.getResponseCode()));
            // An invalid session only replaces ret; the body is not read and success stays false.
            if (response.isSessionInvalid()) {   // session invalide
                result.addData("ret", new JSONArray().put("ERR_SID_INVALID"));
            } else {
                String content;
                try {
                    if (response.getBytedata() != null) {
                        // The UTF-8 body becomes the whole reported string and hides the ret and
                        // code fields built above.
                        content = new String((response.getBytedata()), "utf-8");
                        result.setDataString(content);
                    }

                    // Success follows the API result, not the HTTP code; on failure the ret code
                    // is kept on the result.
                    if (response.isApiSuccess()) {
                        result.setSuccess(true);
                    } else {
                        result.setRetCode(response.getRetCode());
                    }
                } catch (Exception e) {
                    if (TBSdkLog.isPrintLog()) {
                        TBSdkLog.e("MtopRequest", "parseResult mtop response parse fail, content: " + response.toString());
                    }
                }

                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d("MtopRequest", "parseResult cost time(ms):" + (System.currentTimeMillis() - start));
                }
            }
        }

        return result;
    }

//    私有class
    private class RbListener implements IRemoteCacheListener, IRemoteListener {
        /**
         * Set by onCached and reported by onTimeOut; it is null if no cache event carried a
         * response.
         */
        private MtopResponse cachedResponse;
        /**
         * Set once the timer has fired, so later network callbacks are ignored.
         */
        private boolean isTimeout = false;
        /**
         * Set by a network answer, so a later timer run does nothing.
         */
        private boolean isFinish = false;
        private IDataCallback callback;
        private long timer;
        private WeakReference<RemoteBusiness> rbWeakRef;

        public RbListener(final IDataCallback callback, RemoteBusiness rb, long timer) {
            this.callback = callback;
            this.timer = timer;
            this.rbWeakRef = new WeakReference(rb);
        }

        /**
         * Called from the scheduler thread after the delay. It cancels the request if
         * RemoteBusiness is still reachable, then reports the cached response.
         */
        public synchronized void onTimeOut() {

            if(!isFinish) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d("MtopRequest", "callback onTimeOut");
                }

                isTimeout = true;
                RemoteBusiness or = rbWeakRef.get();
                if (or != null) {
                    or.cancelRequest();
                }

                dispatchToMainThread(parseResult(callback, cachedResponse));
            }
        }

        @Override
        public synchronized void onSuccess(int requestType, MtopResponse response, BaseOutDo pojo, Object requestContext) {
            // A null response returns without setting isFinish, so a pending timer can still
            // report the cached answer.
            if(response == null || isTimeout) {
                return;
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d("MtopRequest", "RemoteBusiness callback " + "onSuccess");
            }
            isFinish = true;
            MtopResult mr = parseResult(callback, response);
            dispatchToMainThread(mr);
        }

        @Override
        public synchronized void onError(int requestType, MtopResponse response, Object requestContext) {
            if(response == null || isTimeout) {
                return;
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d("MtopRequest", "RemoteBusiness callback " + "onError");
            }
            isFinish = true;
            MtopResult result = parseResult(callback, response);
            dispatchToMainThread(result);
        }

        @Override
        public synchronized void onCached(MtopCacheEvent event, BaseOutDo baseOutDo, Object o) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d("MtopRequest", "RemoteBusiness callback " + "onCached");
            }
            if(event != null) {
                cachedResponse = event.getMtopResponse();
                // start timer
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
