/*
 * Wraps a caller's callback so that a request sent for asynchronous trading can be followed by
 * repeated polling until the server stops asking for it. onFinished routes API successes to
 * onSuccess, which reads the m-async response header. A poll flag makes scheduleNextPolling post a
 * delayed startPolling on the Handler, and startPolling sends a new request with this same object
 * as its listener, so each reply comes back into onFinished. Any other flag, any failure, an
 * exception or the polling limit ends the chain through callbackOnFinished. The original request,
 * ttid and callback must be set before the first reply arrives.
 */
package mtopsdk.mtop.intf.async4j;

import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.DefaultMtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

import org.json.JSONObject;

/**
 * Async4j拦截器，处理异步化相关逻辑。
 * <p>
 * 拦截Steady Request的返回结果，并根据不同场景做出相应处理，保持用户正常业务逻辑：
 * 1. 异步化标志为 Polling，拦截下返回结果，并根据返回结果判断是否需继续Polling；
 * 2. 异步化标志为其它，不拦截，返回结果。
 */
public class Async4jInterceptor extends DefaultMtopCallback {


    /**
     * Request header name and values: the trade value marks the first request, and the poll value
     * marks each follow-up request sent by startPolling.
     */
    public static final String ASYNC4J_HEADER_KEY = "m-async";
    public static final String ASYNC4J_REQUEST_TRADE = "10";
    public static final String ASYNC4J_REQUEST_MTOP  = "11";
    public static final String ASYNC4J_REQUEST_POLL  = "12";

    /**
     * Response values of the same header; 21 has no case in onSuccess and reaches the caller like
     * any unknown value.
     */
    public static final int ASYNC4J_RESPONSE_SUCCESS = 20;
    public static final int ASYNC4J_RESPONSE_PUSH    = 21;
    public static final int ASYNC4J_RESPONSE_POLL    = 22;


    /**
     * Fallbacks used when the reply data gives no positive tryTime or tkStartTime; the interval is
     * in milliseconds, as passed to postDelayed.
     */
    private static final int MAX_POLL_COUNT      = 5;
    private static final int DEFAULT_TIME_INTERVAL = 2000;

    // 原始请求 Request 对象，用于Polling构建新的Polling请求
    private MtopRequest  originalRequest;

    // 原始请求 ttid
    private String ttid;

    // 用户设置的请求回调对象
    private DefaultMtopCallback callback;

    /**
     * cancel drops every later reply, finished makes cancelPolling do nothing once the caller was
     * notified, and count is the number of poll replies seen so far.
     */
    private boolean cancel   = false;
    private boolean finished = false;
    private int     count    = 0;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds this
     * object, which must have one.
     */
    private Handler handler  = new Handler();
    private String  taskId;

    /**
     * One shared instance, so that removeCallbacks in cancelPolling can find and remove a pending
     * poll.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            startPolling();
        }
    };

    /**
     * 拦截AsyncRequest请求的返回结果，并根据Header中异步化标志决定是否回调后续用户代码
     * @param finishEvent Mtop异步请求返回的结果
     * @param object
     */
    @Override
    public void onFinished(final MtopFinishEvent finishEvent, Object object) {
        // Once cancelled, replies are dropped and the caller's callback is never invoked.
        if (!cancel) {
            MtopResponse response = finishEvent.getMtopResponse();
            // 判断是否是业务成功
            if (response.isApiSuccess()) {
                onSuccess(finishEvent, object);
            } else {
                onFailure(finishEvent, object);
            }
        }
    }


    /**
     * 处理业务成功的返回结果
     * 根据Header中的Async4j标志决定是否回调后续方法回调用户的Listener
     * @param finishEvent   Mtop请求返回的结果
     * @param object
     */
    private void onSuccess(MtopFinishEvent finishEvent, Object object) {

        // Stays zero when the header is absent, which takes the default branch and ends polling.
        int async4jHeader = 0;
        MtopResponse response = finishEvent.getMtopResponse();
        Map<String, List<String>> header = response.getHeaderFields();
        if (header != null) {
            List<String> headerField = header.get(ASYNC4J_HEADER_KEY);
            if (headerField != null && !headerField.isEmpty()) {
                async4jHeader = Integer.valueOf(headerField.get(0));
            }
        }

        // Exceptions from parsing the reply or scheduling the poll are turned into the internal
        // error response in the catch block.
        try {
            switch (async4jHeader) {
                case ASYNC4J_RESPONSE_POLL:
                    // Counted before scheduling so that the limit check includes this reply.
                    count++;
                    //  如果返回异步化标志为 Poll 则尝试进行 Polling 请求
                    //  如果调度失败，则修改结果数据
                    if (!scheduleNextPolling(response)) {
                        // Replaces the response on the event, so the caller gets an error response
                        // instead of the poll reply.
                        setResponseAsync4jInternalError(finishEvent);
                        callbackOnFinished(finishEvent, object);
                    }
                    break;
                case ASYNC4J_RESPONSE_SUCCESS:
                    callbackOnFinished(finishEvent, object);
                    break;
                default:
                    callbackOnFinished(finishEvent, object);
                    break;
            }
        } catch (Throwable t) {
            // 在后续操作时捕获到异常，修改最后的结果
            setResponseAsync4jInternalError(finishEvent);
            callbackOnFinished(finishEvent, object);
        }
    }


    /**
     * 处理业务失败的返回结果
     * @param finishEvent
     * @param object
     */
    private void onFailure(MtopFinishEvent finishEvent, Object object) {
        callbackOnFinished(finishEvent, object);
    }


    /**
     * 调度下一次Polling任务
     */
    private boolean scheduleNextPolling(MtopResponse response) throws UnsupportedEncodingException {
        // 从返回数据中解析需要的数据对象
        JSONObject jsonObject = response.getDataJsonObject();
        // Missing keys give an empty taskId and zero numbers, which the checks below handle.
        taskId = jsonObject.optString("rtId");
        int tryTime = jsonObject.optInt("tryTime");
        int tkStartTime = jsonObject.optInt("tkStartTime");
        if (tryTime <= 0) {
            tryTime = MAX_POLL_COUNT;
        }
        long interval = tkStartTime <= 0 ?
                DEFAULT_TIME_INTERVAL : tkStartTime;

        // 如果轮询超过指定次数或没有taskId，则不进行下一次轮询
        if (count > tryTime || taskId.isEmpty()) {
            // With tryTime 0 the limit becomes 5: replies 1 to 5 each schedule a poll, and the
            // sixth poll reply makes count 6, so polling stops with the internal error.
            return false;
        }
        // taskId is overwritten on each reply and read later by startPolling.
        handler.postDelayed(runnable, interval);
        return true;
    }


    /**
     * 创建并启动一次新的Polling请求
     */
    private void startPolling() {
        
        // 创建Polling请求的基础信息
        MtopRequest pollRequest = new MtopRequest();
        // 复用原请求的接口信息
        pollRequest.setApiName(originalRequest.getApiName());
        // Only API name, version, ecode and session flags are copied; the original request data is
        // not resent.
        pollRequest.setVersion(originalRequest.getVersion());
        pollRequest.setNeedEcode(originalRequest.isNeedEcode());
        pollRequest.setNeedSession(originalRequest.isNeedSession());

        // 因为是Polling请求，将上一次的返回中获取的任务Id添加到请求中
        String data = String.format("{\"rtId\":\"%s\",\"count\":\"%s\"}", taskId, count);
        pollRequest.setData(data);

        // 添加Polling异步化标识
        String key = ASYNC4J_HEADER_KEY;
        String value = ASYNC4J_REQUEST_POLL;
        Map<String,String> headerMap = new HashMap<String, String>();
        headerMap.put(key, value);


        // 构造Build对象
        MtopBuilder builder = Mtop.instance(null).build(pollRequest, ttid);
        // 为此次的Polling请求设置头
        builder.headers(headerMap);
        // 请求回调设置为当前对象，即拦截器
        builder.addListener(this);
        // 异步请求Polling接口
        builder.asyncRequest();
    }


    /**
     * 设置返回结果内部错误，并填充错误信息
     * @param finishEvent
     */
    private void setResponseAsync4jInternalError(MtopFinishEvent finishEvent) {
        MtopResponse oldResponse = finishEvent.getMtopResponse();
        // Only API name and version are kept from the old response.
        MtopResponse newResponse = new MtopResponse();
        newResponse.setApi(oldResponse.getApi());
        newResponse.setV(oldResponse.getV());
        newResponse.setRetCode("ANDROID_SYS_ASYNC4J_INTERNAL_ERROR");
        newResponse.setRetMsg("交易异步化内部错误");
        finishEvent.mtopResponse = newResponse;
    }

    /**
     * 请求完成，回调用户的Listener对象
     * @param finishEvent
     * @param object
     */
    private void callbackOnFinished(MtopFinishEvent finishEvent, Object object) {
        // Set before the callback so that a cancelPolling called from inside it has no effect.
        finished = true;
        callback.onFinished(finishEvent, object);
    }


    /**
     * 取消请求
     */
    public void cancelPolling() {
        // Before completion, the pending poll is removed, and a reply already in flight is ignored
        // by onFinished.
        if (!finished) {
            cancel = true;
            handler.removeCallbacks(runnable);
        }
    }

    public void setOriginalRequest(MtopRequest originalRequest) {
        this.originalRequest = originalRequest;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public void setCallback(DefaultMtopCallback callback) {
        this.callback = callback;
    }
}
