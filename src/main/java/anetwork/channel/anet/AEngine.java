/*
 * Sends a request over a SPDY session without blocking the caller. sendSocket wraps the work in a
 * Runnable handed to the shared non-blocking thread pool and returns the caller's AsyncResult at
 * once. On the pool thread the task builds a SpdyRequest from the RequestConfig and starts the
 * result. It then submits through SpdyAgent, with the result as stream callback and a SessionCb
 * for session events. The session it gets back is stored on the result and offered to
 * SessionAliveKeeper. Failures from submitRequest or from the pool refusing the task are reported
 * through the result's onSubmitRequestError.
 */
package anetwork.channel.anet;

import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.session.SessionAliveKeeper;
import anetwork.channel.statist.Statistics;
import anetwork.channel.statist.StatisticsUtil;
import anetwork.channel.util.ThreadPoolExecutorFactory;

import java.net.URL;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.RequestPriority;
import org.android.spdy.SessionCb;
import org.android.spdy.SpdyAgent;
import org.android.spdy.SpdyDataProvider;
import org.android.spdy.SpdyRequest;
import org.android.spdy.SpdySession;
import org.android.spdy.SpdySessionKind;
import org.android.spdy.SpdyVersion;

public class AEngine {
    private static final String TAG = "ANet.AEngine";

    /**
     * Each call gets its own new ASessionCallbackDispatcher as the session callback.
     */
    public static AsyncResult sendSocket(final RequestConfig config, final AsyncResult result) {
        return AEngine.sendSocket(config, result, new ASessionCallbackDispatcher());
    }

    /**
     * Returns the same result object it was given; completion arrives later through its callbacks.
     * If the pool rejects the task, the rejection is logged and reported through the result's
     * submit error callback.
     */
    public static AsyncResult sendSocket(final RequestConfig config, final AsyncResult result, final SessionCb cb) {
        // The sequence number is read on the calling thread, so logs from both threads carry the
        // same value.
        final String seqNo = result.mStatistcs.getSeqNo();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                TBSdkLog.i(TAG, seqNo, "[sendSocket]");

                SpdyAgent agent = SpdyAgent.getInstance(NetworkSdkSetting.context, SpdyVersion.SPDY3, SpdySessionKind.NONE_SESSION);

                SpdySession session = null;
                // One timestamp object serves as both the stream user data and the key passed to
                // result.start, tying this stream's callbacks to the request.
                Long streamUserData = new Long(System.currentTimeMillis());
                // Only a method equal to "post", ignoring case, becomes POST. Any other value,
                // such as "PUT" or null, is sent as GET.
                String method = "post".equalsIgnoreCase(config.getMethod()) ? "POST" : "GET";

                // getIpUrl is preferred, and getOrigUrl is used only when it returns null. The
                // config host is still set as the domain below.
                URL url = config.getIpUrl();
                if (url == null) {
                    url = config.getOrigUrl();
                }
                SpdyRequest request = new SpdyRequest(url, method, RequestPriority.DEFAULT_PRIORITY, config.getReadTimeout(), config.getConnectTimeout());
                request.setDomain(config.getHost());
                Map<String, String> headers = ResponseHelper.headerListToMap(config.getHeaders());
                request.addHeaders(headers);

                byte[] data = config.getRequestBody();
                SpdyDataProvider provider = new SpdyDataProvider(data);
                try {
                    if (null != result) {
                        // The result is started before submission, so it is ready when the SPDY
                        // layer begins calling back.
                        result.start(Long.valueOf(streamUserData), streamUserData);
                        if (result.mStatistcs.isNeedTrace()) {
                            result.mStatistcs.onTraceRequest(config);
                        }
                    }
                    // The SSL context and the tnet connection type come from the config and its
                    // connection strategy. A throw here leaves session null.
                    session = agent.submitRequest(request, provider, new Object(), streamUserData, result,
                            cb,  config.getSslContext(result), config.getConnStrategy().getConnType().getTnetConType());

                } catch (Throwable e) {
                    TBSdkLog.w(TAG, seqNo, "[sendSocket]SpdyEngine.submitRequest() error ", e);
                    // Exception statistics carry result code -221, the host and exception type
                    // "rt", and are committed only when getArgsMap returns a map.
                    Map<String, String> args = StatisticsUtil.getArgsMap("Spdy SubmitRequest Error.", e, config);
                    if (null != args) {
                        args.put("resultCode", String.valueOf(-221));
                        args.put("host", config.getHost());
                        args.put("exceptionType", "rt");//run time error
                        Statistics.commitNetworkException(args);
                    }
                    if (null != request) {
                        result.onSubmitRequestError();
                    }
                }

                if (null != result) {
                    // Runs even after a failed submit, so the result may receive a null session.
                    result.setSession(session);
                }

                // Called after every attempt, including a failed one where session is null.
                SessionAliveKeeper.tryPutSession(config.getHost(), config.isSsl(), session);

                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    try {
                        StringBuilder sb = new StringBuilder("[sendSocket]");//$NON-NLS-1$
                        sb.append("**************SPDY-START*******************").append("\n");//$NON-NLS-1$//$NON-NLS-2$
                        sb.append("REQUEST_URL:").append(url).append("\n");//$NON-NLS-1$
                        sb.append("REQUEST_CONNECTTIMEOUT:").append(config.getConnectTimeout()).append("\n");//$NON-NLS-1$
                        sb.append("REQUEST_READTIMEOUT:").append(config.getReadTimeout()).append("\n");//$NON-NLS-1$
                        sb.append("REQUEST_METHOD:").append(method).append("\n");//$NON-NLS-1$
                        sb.append("REQUEST_HEADER:").append(headers).append("\n");//$NON-NLS-1$
                        // Body bytes are decoded with the platform default charset only for this
                        // log. Any exception while building the dump is swallowed, so logging
                        // cannot affect the request.
                        sb.append("REQUEST_BODY:").append((data == null ? "" : new String(data))).append("\n");//$NON-NLS-1$
                        sb.append("REQUEST_SSLMODE:").append(config.isSsl()).append("\n");//$NON-NLS-1$
                        sb.append("FINISH THREAD NAME: ").append(Thread.currentThread().getName()).append(" session :").append(session).append("\n");
                        sb.append("****************SPDY-END*****************");
                        TBSdkLog.d(TAG, seqNo, sb.toString());
                    } catch (Throwable e) {
                    }
                }
            }
        };

        try {
            ThreadPoolExecutorFactory.getNonBlockingThreadPoolExecutor().submit(task);
        } catch (Exception e) {
            TBSdkLog.e(TAG, seqNo, "[sendSocket]submit spdy request error ---" + e.toString());
            // A refused task never runs, so this error callback is the only notice the result
            // gets.
            result.onSubmitRequestError();
        }

        return result;
    }

    /**
     * Delegates to the two-argument sendSocket, which supplies a fresh dispatcher.
     */
    public static AsyncResult send(RequestConfig request, AsyncResult result) {
        return AEngine.sendSocket(request, result);
    }
}
