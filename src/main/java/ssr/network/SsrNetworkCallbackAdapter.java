/*
 * Bridges the anetwork channel's response-code, progress and finish events to an mtopsdk
 * NetworkCallback for SSR requests. onResponseCode stores the status and headers; for an
 * SsrNetworkCallback it also records the token-validation and service-domain headers in the
 * request statistics, persists a changed service domain per host, decides whether to interrupt,
 * and otherwise posts an SsrResponseCodeTask. onDataReceived copies each chunk and, unless
 * interrupted, records first-chunk statistics once and posts an SsrDataReceivedTask. onFinished
 * builds a Response from the stored status and headers. Tasks go to the request context's Handler
 * when there is one, else to the SDK's SSR callback executor.
 */
package ssr.network;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import anetwork.channel.NetworkCallBack.FinishListener;
import anetwork.channel.NetworkCallBack.ProgressListener;
import anetwork.channel.NetworkCallBack.ResponseCodeListener;
import anetwork.channel.NetworkEvent;

import http.HeaderUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;
import mtopsdk.network.Call;
import mtopsdk.network.NetworkCallback;
import mtopsdk.network.domain.NetworkStats;
import mtopsdk.network.domain.Response;
import mtopsdk.network.util.a_2;
import mtopsdk.ssrcore.MtopSsrStatistics;
import mtopsdk.ssrcore.c_2;

import ssrconfig.SsrDomainStore;

public final class SsrNetworkCallbackAdapter implements ResponseCodeListener, FinishListener, ProgressListener {

    public final NetworkCallback callback;
    public final Call call;
    /**
     * statusCode and responseHeaders are written by onResponseCode and read by onFinished; if the
     * finish event comes first, the Response carries 0 and null.
     */
    public int statusCode;
    public Map<String, List<String>> responseHeaders;

    public SsrNetworkCallbackAdapter(Call call, NetworkCallback callback) {
        this.call = call;
        this.callback = callback;
    }


    @Override
    public boolean onResponseCode(int code, Map<String, List<String>> map, Object o) {
        statusCode = code;
        responseHeaders = map;
        // Only an SsrNetworkCallback gets header processing and task dispatch; for any other
        // callback this method just records status and headers.
        if (callback instanceof SsrNetworkCallback) {
            SsrNetworkCallback ssrCallback = (SsrNetworkCallback) callback;
            c_2 requestContext = ssrCallback.requestContext;
            // Domain handling has its own try so that a failure there is logged without skipping
            // the interrupt check below.
            try {
                String serviceDomain = HeaderHandlerUtil.getSingleHeaderFieldByKey(map, "x-service-domain");
                String tokenValidation = HeaderHandlerUtil.getSingleHeaderFieldByKey(map, "x-token-validation");
                if (!TextUtils.isEmpty(tokenValidation)) {
                    requestContext.d.b0 = tokenValidation;
                }
                if (!TextUtils.isEmpty(serviceDomain)) {
                    requestContext.d.f0 = serviceDomain;
                    Context context = requestContext.j.getMtopConfig().context;
                    // A URL with no host makes getHost return null and the map lookup throw
                    // NullPointerException, which the catch below logs.
                    String host = Uri.parse(requestContext.g.a).getHost();
                    ConcurrentHashMap<String, String> hostDomains = SsrDomainStore.hostDomains;
                    String savedDomain = hostDomains.get(host);
                    // remember the service domain per host once it changes
                    if (!TextUtils.isEmpty(serviceDomain) && !TextUtils.equals(savedDomain, serviceDomain)) {
                        hostDomains.put(host, serviceDomain);
                        ConfigStoreManager.getInstance()
                                .saveConfigItem(context, "SSRConfigStore", "SSR_STORE_", host, serviceDomain);
                    }
                }
            } catch (Throwable e) {
                TBSdkLog.e("ssr.SsrNetworkCallbackAdapter", requestContext.b, "ssr domain parse error", e);
            }
            // Set when x-retcode or x-sec-reason satisfies shouldInterrupt, or when the code and
            // Location header form a redirect; an exception during the check leaves it false.
            boolean interrupted = false;
            try {
                String retCode = HeaderHandlerUtil.getSingleHeaderFieldByKey(map, "x-retcode");
                String secReason = HeaderHandlerUtil.getSingleHeaderFieldByKey(map, "x-sec-reason");
                boolean redirect = ssrCallback.isRedirect(code, HeaderUtils.getHeader(map, "Location"));
                if (ssrCallback.shouldInterrupt(retCode) || ssrCallback.shouldInterrupt(secReason) || redirect) {
                    interrupted = true;
                }
            } catch (Throwable e) {
                TBSdkLog.e("ssr.SsrNetworkCallbackAdapter", requestContext.b, "shouldInterruptedCallback.", e);
            }
            // Stored on the callback so that onDataReceived drops every later chunk of an
            // interrupted response.
            ssrCallback.interrupted = interrupted;
            if (!interrupted) {
                MtopSsrStatistics statistics = requestContext.d;
                statistics.r = MtopSsrStatistics.b();
                SsrResponseCodeTask task = new SsrResponseCodeTask(ssrCallback, code, map);
                Handler handler = requestContext.a.handler;
                int hashCode = requestContext.b.hashCode();
                // Without a Handler the task is submitted to the executor along with a hash code
                // taken from the request context.
                if (handler != null) {
                    handler.post(task);
                } else {
                    MtopSDKThreadPoolExecutorFactory.submitSsrCallbackTask(hashCode, task);
                }
            }
        }
        // Returns true whatever the callback type or header outcome.
        return true;
    }

    @Override
    public void onFinished(NetworkEvent.FinishEvent finishEvent, Object o) {
        // Runs for every callback type, even after an interrupt, so the callback always gets a
        // final Response.
        NetworkStats networkStats = a_2.a(finishEvent.getStatisticData());
        Response.b_2 builder = new Response.b_2();
        builder.a = call.request();
        builder.b = statusCode;
        builder.c = finishEvent.getDesc();
        builder.d = responseHeaders;
        builder.f = networkStats;
        Response response = builder.a();
        // Called directly on the thread that delivers the finish event, not posted like the other
        // two events.
        callback.onResponse(call, response);
    }

    @Override
    public void onDataReceived(NetworkEvent.ProgressEvent progressEvent, Object o) {
        // Null events and events without byte data are ignored.
        if (progressEvent == null) {
            return;
        }
        if (progressEvent.getBytedata() == null) {
            return;
        }
        if (callback instanceof SsrNetworkCallback) {
            // Copies the first getSize() bytes into a new array, so a 4096-byte buffer with size
            // 1200 gives 1200 bytes; a size larger than the buffer pads the copy with zeros.
            byte[] data = Arrays.copyOf(progressEvent.getBytedata(), progressEvent.getSize());
            SsrNetworkCallback ssrCallback = (SsrNetworkCallback) callback;
            if (!ssrCallback.interrupted) {
                c_2 requestContext = ssrCallback.requestContext;
                // record first-chunk statistics only once
                if (!ssrCallback.firstDataReceived) {
                    MtopSsrStatistics statistics = requestContext.d;
                    statistics.s = MtopSsrStatistics.b();
                    requestContext.d.t = System.currentTimeMillis();
                    requestContext.d.v = data != null ? data.length : 0L;
                    ssrCallback.firstDataReceived = true;
                }
                SsrDataReceivedTask task = new SsrDataReceivedTask(ssrCallback, data);
                Handler handler = requestContext.a.handler;
                int hashCode = requestContext.b.hashCode();
                if (handler != null) {
                    handler.post(task);
                } else {
                    MtopSDKThreadPoolExecutorFactory.submitSsrCallbackTask(hashCode, task);
                }
            }
        }
    }
}
