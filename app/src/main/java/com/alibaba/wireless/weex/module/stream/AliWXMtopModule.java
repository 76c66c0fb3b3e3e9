/*
 * Extends the Weex MTOP module so that a call whose key matches a running prefetchx mtop command
 * is answered from prefetched data instead of a new request. send and request compute the key from
 * the request JSON and record the callbacks in serviceMap. They then ask DServiceDispatcher to
 * register this object as a dsync subscriber and to notify data. The data arrives in onSuccess,
 * which moves to the main thread and calls callbackdata to invoke the stored callback once. On
 * activity destroy every key in serviceMap is unregistered.
 */
package com.alibaba.wireless.weex.module.stream;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.aliweex.adapter.module.mtop.WXMtopModule;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.dcenter.dsync.IDsyncSubscriber;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncAnno;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncMethodAnno;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.bundle.air.AirPreloadRequest;
import com.alibaba.wireless.weex.prefetchx.PrefetchXHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.SimpleJSCallback;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AliWXMtopModule extends WXMtopModule implements IDsyncSubscriber {

    /**
     * Per-key state of a pending prefetched answer: the callbacks, the version that decides the
     * payload shape, the request JSON (set only for V2) and the registration time used to measure
     * the wait.
     */
    public static class ServiceInfo {

        /**
         * Set on the first delivered answer so that later deliveries for the same key are ignored.
         */
        public boolean responsed = false;

        public JSCallback success;

        public JSCallback failure;

        public MTOP_VERSION version;

        public String params;

        public long time;
    }

    /**
     * Keyed by PrefetchXHelper.generateKey of the request JSON. Writes, and the reads in
     * callbackdata and onActivityDestroy, lock on the map, while the containsKey checks in send
     * and request do not. Entries are never removed, so a key already registered takes the normal
     * path on any later call.
     */
    private Map<String, ServiceInfo> serviceMap = new HashMap<>();

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        Log.v("prefetchx_service", "onDestory , AliWXMtopModule");
        synchronized (serviceMap) {
            // Unregisters this subscriber for each key; the entries themselves stay in the map.
            Iterator<String> it = serviceMap.keySet().iterator();
            while (it.hasNext()) {
                String serviceId = it.next();
                DServiceDispatcher.getInstance().exeCmd(Uri.parse("prefetchx://dsyncUnregister/" + serviceId),
                    this);
            }
        }
    }

    @Override
    @JSMethod
    public void send(final String jsonStr, final JSCallback callback) {
        String serviceId = PrefetchXHelper.generateKey(jsonStr);
        // Hand over to prefetchx only if this service isn't registered yet
        // and its prefetchx mtop command is running
        if (serviceMap.containsKey(serviceId) || !DServiceDispatcher.getInstance().isCmdRunning(
            DServiceDispatcher.newCmd("prefetchx", "prefetchx.mtop", serviceId))) {
            Log.v("prefetchx_service", "未匹配prefetchx任务 , mtop , params : " + jsonStr);
            super.send(jsonStr, callback);
            return;
        }

        // V1 gets only a success callback and receives the whole response, so a failed result
        // finds a null failure callback and is just logged.
        ServiceInfo info = new ServiceInfo();
        info.version = MTOP_VERSION.V1;
        info.success = callback;
        info.time = System.currentTimeMillis();
        synchronized (serviceMap) {
            serviceMap.put(serviceId, info);
        }

        try {
            // Marking the APM stage is best-effort; any exception is ignored.
            if (mWXSDKInstance!=null&&mWXSDKInstance instanceof AliWXSDKInstance) {
                ((AliWXSDKInstance) mWXSDKInstance).
                    getApmForInstance().onStage("wxJSAsyncDataStart");
            }
        } catch (Exception e) {
            // ignore
        }


        if (mWXSDKInstance != null) {
            Log.d("prefetchx_service", "register service , instanceId : " + mWXSDKInstance.getInstanceId());
            printCallback(callback, "success");
        }
        // Registration comes before the notify command, so the subscriber exists when data is
        // pushed; the notify command itself carries no subscriber.
        DServiceDispatcher.getInstance().exeCmd(Uri.parse("prefetchx://dsyncRegister/" + serviceId), this);
        DServiceDispatcher.getInstance().exeCmd(Uri.parse("prefetchx://dsyncNotifyData/" + serviceId), null);
    }

    /**
     * Debug-only logging that reads SimpleJSCallback's private callback and instance ids by
     * reflection; if the callback is another type or a field is missing, the exception is ignored.
     */
    private void printCallback(JSCallback call, String tag) {
        if (Global.isDebug()) {
            try {

                Field instanceId = SimpleJSCallback.class.getDeclaredField("mInstanceId");
                instanceId.setAccessible(true);

                String instanceid = (instanceId.get(call) + "");

                Field invokerId = SimpleJSCallback.class.getDeclaredField("mCallbackId");
                invokerId.setAccessible(true);
                String id = (invokerId.get(call) + "");
                Log.d("prefetchx_service", "callback : " + id + " , instanceId : " + instanceid + " , tag : " + tag);

            } catch (Exception pe) {
                //ignore
            }
        }
    }

    @Override
    @JSMethod
    public void request(final JSONObject param, final JSCallback success,
        final JSCallback failure) {
        // A null param gives a null JSON string, which is still passed to generateKey.
        String paramsJson = null;
        if (param != null) {
            paramsJson = param.toJSONString();
        }
        String serviceId = PrefetchXHelper.generateKey(paramsJson);
        // Hand over to prefetchx only if this service isn't registered yet
        // and its prefetchx mtop command is running
        if (serviceMap.containsKey(serviceId) || !DServiceDispatcher.getInstance().isCmdRunning(
            DServiceDispatcher.newCmd("prefetchx", "prefetchx.mtop", serviceId))) {
            Log.v("prefetchx_service", "未匹配prefetchx任务 , mtop , params : " + paramsJson);
            super.request(param, success, failure);
            return;
        }

        ServiceInfo info = new ServiceInfo();
        // V2 keeps both callbacks plus the params string, which submitDP reports later.
        info.version = MTOP_VERSION.V2;
        info.success = success;
        info.failure = failure;
        info.params = paramsJson;
        info.time = System.currentTimeMillis();
        synchronized (serviceMap) {
            serviceMap.put(serviceId, info);
        }

        try {
            if (mWXSDKInstance!=null&&mWXSDKInstance instanceof AliWXSDKInstance) {
                ((AliWXSDKInstance) mWXSDKInstance).
                    getApmForInstance().onStage("wxJSAsyncDataStart");
            }
        } catch (Exception e) {
            // ignore
        }

        if (mWXSDKInstance != null) {
            Log.d("prefetchx_service", "register service , instanceId : " + mWXSDKInstance.getInstanceId());
            printCallback(success, "success");
            printCallback(failure, "failure");
        }

        DServiceDispatcher.getInstance().exeCmd(Uri.parse("prefetchx://dsyncRegister/" + serviceId), this);
        DServiceDispatcher.getInstance().exeCmd(Uri.parse("prefetchx://dsyncNotifyData/" + serviceId), null);

    }

    /**
     * Runs under the map lock: it looks up the entry for the key, marks it answered, and picks the
     * callback by whether result equals WX_SUCCESS. For V2 it passes only response.data, e.g.
     * {result:WX_SUCCESS,data:{x:1}} gives {x:1} for V2 but the whole object for V1. Unknown or
     * already answered keys are ignored.
     */
    private void callbackdata(final String from, final JSONObject response,
        final String method, final long time) {

        synchronized (serviceMap) {
            ServiceInfo info = serviceMap.get(from);
            if (info != null && !info.responsed) {
                info.responsed = true;
                Log.d("prefetchx_service",
                    "ServiceId : " + from + " , PrefetchLoad等待耗时 : " + (System.currentTimeMillis() - info.time)
                        + " ms");

                try {
                    if (mWXSDKInstance!=null&&mWXSDKInstance instanceof AliWXSDKInstance) {
                        ((AliWXSDKInstance) mWXSDKInstance).
                            getApmForInstance().onStage("wxJSAsyncDataEnd");
                    }
                } catch (Exception e) {
                    // ignore
                }


                boolean isSuccess = "WX_SUCCESS".equals(response.getString("result"));
                JSCallback call = isSuccess ? info.success : info.failure;
                JSONObject data = info.version == MTOP_VERSION.V2 ? response.getJSONObject("data") : response;
                if (call != null) {

                    printCallback(call, isSuccess ? "success" : "faild");

                    // A method of "invoke" makes a one-shot callback; any other value keeps the
                    // callback alive for further calls.
                    if ("invoke".equals(method)) {
                        call.invoke(data);
                    } else {
                        call.invokeAndKeepAlive(data);
                    }
                } else {
                    Log.d("prefetchx_service", "call is null");
                }
                // The URL is reported only when the instance's preload request is an
                // AirPreloadRequest; otherwise it stays null.
                String url = null;
                if (mWXSDKInstance!=null&&mWXSDKInstance instanceof AliWXSDKInstance) {
                    AliWXSDKInstance instance = (AliWXSDKInstance)mWXSDKInstance;
                    if (instance.preloadRequest!=null && instance.preloadRequest instanceof AirPreloadRequest) {
                        url = ((AirPreloadRequest) instance.preloadRequest).url;
                    }
                }
                // Reports the wait since registration together with the time value delivered with
                // the data.
                PrefetchXHelper.submitDP("mtop", url, info.params, System.currentTimeMillis() - info.time,
                    time);
            }
        }

    }

    @DSyncMethodAnno
    public void onSuccess(@DSyncAnno(path = "response") final JSONObject response,
        @DSyncAnno(path = "method") final String method,
        @DSyncAnno(path = "serviceId") final String from,
        @DSyncAnno(path = "time") final long time) {

        // Deliveries without a key or a response are dropped.
        if (TextUtils.isEmpty(from) || response == null) {
            return;
        }
        Log.v("prefetchx_service", "mtop , onData response received");

        // Callbacks run on the main thread: directly when already on it, where exceptions are
        // rethrown in debug builds only, and otherwise posted through Handler_.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                callbackdata(from, response, method, time);
            } catch (Exception e) {
                if (Global.isDebug()) {
                    throw e;
                }
            }
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callbackdata(from, response, method, time);
                }
            });
        }

    }

    @Override
    public void onSyncError(String cmd, String errCode, String errMsg, String errData) {
        Log.w("prefetchx_service", "mtop onSyncError");
    }
}
