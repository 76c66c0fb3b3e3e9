/*
 * Network listener for the developer simulator, with one hook before and one after each request.
 * Before a request, when the shared mtop service config holds a String "simulatorToken", it
 * attaches a per-request UUID as an extra API parameter. After a request, when a simulation config
 * exists, it overwrites the timestamp in mtop.common.getTimestamp responses with the simulated
 * time. Both hooks catch every Throwable and only print it, so a failure never breaks the request.
 */
package com.alibaba.wireless.launch.developer.mock;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.launcher.biz.SimulatorConfig;
import com.alibaba.wireless.net.INetListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetSingleServiceConfig;
import com.alibaba.wireless.net.support.MtopParamUtil;
import com.alibaba.wireless.net.support.NetServiceSupportByMtopSDK;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.MtopTimestampResponse;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.ut.device.UTDevice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PromotionUtilListener implements INetListener{
    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
        Dog.watch(51, "com.alibaba.wireless:service_shell");
    }

    @Override
    public void beforeConnect(NetRequest netRequest) {
        // The config is global, so the token decides tagging for every request, not per request.
        NetSingleServiceConfig serviceConfig = NetServiceSupportByMtopSDK.getNetSingleServiceConfig();
        if (netRequest != null && serviceConfig != null) {
            try {
                if (serviceConfig instanceof NetSingleServiceConfig) {
                    Map<String, Object> params = serviceConfig.getExtraRequestParam();
                    Object token = params.get("simulatorToken");
                    // only tag requests when a simulator token is configured
                    if (token instanceof String) {
                        Map<String, String> apiExtraParams = new HashMap<String, String>();
                        // The pieces are joined as text, because the left operand is a String. For
                        // example, utdid "U", server time 17 and random 42 give "U" + "17000" +
                        // "42" = "U1700042". The random part ranges from 0 to 99.
                        apiExtraParams.put("1688WirelessLanceMtopRequestUUID", UTDevice.getUtdid(AppUtil.getApplication())
                                + TimeStampManager.getServerTime() * 1000L + new Random().nextInt(100));
                        netRequest.setApiExtraParams(apiExtraParams);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void afterConnect(NetRequest netRequest, NetResult netResult) {
        try {
            if (netRequest != null && SimulatorConfig.getInstance().hasSimulateConfig() && SimulatorConfig.getInstance().getConfig() != null) {
                // Stays 0 when the simulated time is empty or unparsable. In that case the
                // getTimestamp response is overwritten with 0.
                long time = 0;
                if(!TextUtils.isEmpty((CharSequence)SimulatorConfig.getInstance().getConfig().get("time"))){
                    String timeStr = SimulatorConfig.getInstance().getConfig().get("time");
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date = format.parse(timeStr);
                        time = date.getTime();
                    } catch (ParseException e) {
                        Log.e("FeedbackUtils","ParseException");
                    }
                }
                // Appending "" turns a missing API name into the text "null", so the comparison
                // below just fails instead of throwing.
                String api = MtopParamUtil.getFieldValue("API_NAME", netRequest.getRequestDO()) + "";

                if("mtop.common.getTimestamp".equals(api)){
                    // The value is overwritten only when the result data is the typed timestamp
                    // response. Other results pass through untouched.
                    if (netResult.data instanceof MtopTimestampResponse){
                        ((MtopTimestampResponse) netResult.data).getData().setT(time);
                    }
                }
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
