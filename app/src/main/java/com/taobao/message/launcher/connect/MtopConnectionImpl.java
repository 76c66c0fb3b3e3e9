/*
 * Sends mtop network requests described by a string-keyed map and turns each response back into a
 * map. Both paths copy apiName, apiVersion, needEcode, needSession and requestData into an
 * MtopRequest, wrap it in a CMMtopBuilder, attach the account's user id in the seller app, and
 * choose POST only when requestMode equals "post". The async path hands the result to an
 * IResultListener and then reports success rate and elapsed time to MsgMonitor. The sync path
 * blocks and returns the map itself. API success maps to code 200 and every other outcome to 2000.
 */
package com.taobao.message.launcher.connect;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMMtopBuilder;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.network.MtopConnectionAdapter;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.TimeStamp;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Adapter implementation that keeps no state between calls; every request builds its own
 * MtopRequest and builder.
 */
public class MtopConnectionImpl extends MtopConnectionAdapter {

    private static final String TAG = "MtopConnectionImpl";

    @Override
    public void onAsyncRequest(String userId, final Map<String, Object> requestData,
                               final IResultListener innerResultListener) {
        final MtopRequest mtopReq = new MtopRequest();
        mtopReq.setApiName((String) requestData.get("apiName"));
        mtopReq.setVersion((String) requestData.get("apiVersion"));
        // Only a real Boolean is applied, so a missing key or a value such as the string "true"
        // leaves the request's default in place.
        Object needEcodeValue = requestData.get("needEcode");
        if (needEcodeValue instanceof Boolean) {
            mtopReq.setNeedEcode((Boolean) needEcodeValue);
        }
        Object needSessionValue = requestData.get("needSession");
        if (needSessionValue instanceof Boolean) {
            mtopReq.setNeedSession((Boolean) needSessionValue);
        }
        mtopReq.setData((String) requestData.get("requestData"));

        MtopBuilder builder;
        // In debug builds a fixed TTID literal replaces Env.getTTID(); the sync path below has no
        // such branch and always uses Env.getTTID().
        if (ConfigManager.getInstance().getEnvParamsProvider().isDebug()) {
            MessageLog.e(TAG, "set  TTID is " + "600000@taobao_android_5.4.3.2");
            builder = new CMMtopBuilder(mtopReq, "600000@taobao_android_5.4.3.2");

        } else {
            builder = new CMMtopBuilder(mtopReq, Env.getTTID());
        }
        // User info is set only when userId is non-null, the account container knows that id, and
        // the app is the seller app; in all other cases the builder keeps its default user.
        if (userId != null) {
            IAccount account = AccountContainer.getInstance().getAccount(userId);
            if (account != null) {
                if (Env.isSellerApp()) {
                    builder.setUserInfo(String.valueOf(account.getUserId())); // 目前的识别为目标的userId
                }
            }
        }

        // Taken before the request is sent, so the debug log and the timeCost measure both cover
        // the full round trip.
        final long beginTime = TimeStamp.getCurrentTimeStamp();
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "beginAsyncRequest(" + requestData + ")");
        }
        // Any requestMode other than exactly "post", including null or "POST", falls through to
        // GET.
        builder.reqMethod("post".equals(requestData.get("requestMode")) ? MethodEnum.POST : MethodEnum.GET)
                .reqContext(requestData.get("requestContext"))
                .addListener(new MtopCallback.MtopFinishListener() {

                    @Override
                    public void onFinished(final MtopFinishEvent event, final Object context) {
                        final MtopResponse mtopResponse = event.getMtopResponse();
                        if (MessageLog.isDebug()) {
                            MessageLog.d(TAG, "onFinish(" + String.valueOf(requestData) + ", " + mtopResponse
                                    + "), cause " + (TimeStamp.getCurrentTimeStamp() - beginTime));
                        }
                        // The listener is called before monitoring runs, so an exception thrown
                        // from onResult would skip the success or failure report.
                        innerResultListener.onResult(event.getMtopResponse().isApiSuccess() ? 200 : 2000,
                                new HashMap<String, Object>() {
                                    {
                                        put("retCode", mtopResponse.getRetCode());
                                        put("responseCode", mtopResponse.getResponseCode());
                                        // responseData is left out when the response has no JSON
                                        // body, so listeners must treat the key as optional.
                                        if (mtopResponse.getDataJsonObject() != null) {
                                            put("responseData", mtopResponse.getDataJsonObject().toString());
                                        }
                                        // The context passed back is the requestContext object
                                        // given to reqContext, which lets the caller match the
                                        // result to its request.
                                        put("requestContext", context);
                                    }
                                });
                        if (event.getMtopResponse().isApiSuccess()) {
                            MsgMonitor.commitSuccess("im", "mtop_request_rate");
                            Map<String, String> dimensions = new HashMap<>();
                            dimensions.put("apiName", mtopReq.getApiName());
                            dimensions.put("apiVersion", mtopReq.getVersion());
                            Map<String, Double> measures = new HashMap<>();
                            // Measured after onResult returns, so the reported cost also includes
                            // the time the listener spent.
                            measures.put("timeCost", Double.valueOf(TimeStamp.getCurrentTimeStamp() - beginTime));
                            MsgMonitor.commitStat("im", "mtop_request_cost", dimensions, measures);
                        } else {
                            MsgMonitor.commitFail("im", "mtop_request_rate", event.getMtopResponse().getRetCode(), event.getMtopResponse().getRetMsg());
                        }
                    }

                });
        // requestTimeOut is read as seconds and must be an Integer, since the cast fails for other
        // number types; for example, 5 becomes a 5000 ms socket timeout.
        Object timeOutValue = requestData.get("requestTimeOut");
        if (timeOutValue != null) {
            builder.setSocketTimeoutMilliSecond((int) timeOutValue * 1000);
        }
        // Every builder setting, the timeout included, has to be applied before this call starts
        // the request.
        builder.asyncRequest();
    }

    /**
     * Blocking variant that uses the same map keys but has no debug TTID branch and no monitoring,
     * and returns the outcome instead of calling a listener.
     */
    @Override
    public Map<String, Object> onSyncRequest(String userId, Map<String, Object> requestData) {
        Map<String, Object> result = new HashMap<>();
        TimeStamp.getCurrentTimeStamp();
        MtopRequest mtopReq = new MtopRequest();
        mtopReq.setApiName((String) requestData.get("apiName"));
        mtopReq.setVersion((String) requestData.get("apiVersion"));
        Object needEcodeValue = requestData.get("needEcode");
        if (needEcodeValue instanceof Boolean) {
            mtopReq.setNeedEcode((Boolean) needEcodeValue);
        }
        Object needSessionValue = requestData.get("needSession");
        if (needSessionValue instanceof Boolean) {
            mtopReq.setNeedSession((Boolean) needSessionValue);
        }
        mtopReq.setData((String) requestData.get("requestData"));
        MtopBuilder builder = new CMMtopBuilder(mtopReq, Env.getTTID());
        if (userId != null) {
            IAccount account = AccountContainer.getInstance().getAccount(userId);
            if (account != null) {
                if (Env.isSellerApp()) {
                    builder.setUserInfo(String.valueOf(account.getUserId())); // 目前的识别为目标的userId
                }
            }
        }
        MtopResponse mtopResponse = builder.reqMethod("post".equals(requestData.get("requestMode")) ? MethodEnum.POST : MethodEnum.GET)
                .reqContext(requestData.get("requestContext")).syncRequest();
        // A null response yields an empty map with no resultCode, so callers must check for the
        // key rather than assume 200 or 2000.
        if (mtopResponse != null) {
            result.put("resultCode", mtopResponse.isApiSuccess() ? 200 : 2000);
            result.put("retCode", mtopResponse.getRetCode());
            result.put("responseCode", mtopResponse.getResponseCode());
            if (mtopResponse.getDataJsonObject() != null) {
                result.put("responseData", mtopResponse.getDataJsonObject().toString());
            }
        }
        return result;
    }
}
