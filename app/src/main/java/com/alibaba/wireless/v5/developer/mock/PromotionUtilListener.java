/*
 * Network hook for the promotion simulator. Before a request, it copies the simulatorToken from
 * the shared service config's extra request parameters into the request's API extra params,
 * together with a request id. After a response to the timestamp API, it overwrites the returned
 * time with the simulator's configured time. Failures in either step are caught and printed, so
 * the request itself goes on.
 */
package com.alibaba.wireless.v5.developer.mock;

import android.text.TextUtils;

import com.alibaba.wireless.common.config.SimulatorConfig;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.INetListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetSingleServiceConfig;
import com.taobao.weapp.utils.ReflectionUtils;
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

public class PromotionUtilListener implements INetListener {
    @Override
    public void beforeConnect(NetRequest request) {
        //导购模拟器的token需要在请求前写入到请求的扩展参数中
        final NetSingleServiceConfig mNetSingleServiceConfig = NetServiceSupportByMtopSDK.getNetSingleServiceConfig();

        // With no request or no shared config there is nothing to tag.
        if (request == null || mNetSingleServiceConfig == null) {
            return ;
        }

        try {
            if (mNetSingleServiceConfig instanceof NetSingleServiceConfig) {
                NetSingleServiceConfig commonServiceConfig = mNetSingleServiceConfig;
                Map commonConfig = commonServiceConfig.getExtraRequestParam();
                // Only a String token triggers tagging; a missing or non-string value leaves the
                // request as it is.
                if (commonConfig.get("simulatorToken") instanceof String) {
                    String simulatorToken = (String) commonConfig.get("simulatorToken");
                    Map commonParamsMap = new HashMap();
                    commonParamsMap.put("1688AppPromotionBusinessSimulator", simulatorToken);
                    // The id is built by string concatenation, not addition: device id, then
                    // server time times 1000, then a random 0–99. Id abc, time 5 and random 7 give
                    // abc50007.
                    commonParamsMap.put("1688WirelessLanceMtopRequestUUID", UTDevice.getUtdid(AppUtil.getApplication()) + TimeStampManager.getServerTime() * 1000 + new Random().nextInt(100));
                    request.setApiExtraParams(commonParamsMap);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterConnect(NetRequest netRequest, NetResult netResult) {
        try {
            //设备时间模拟,获取服务器时间时需要做模拟
            //拦截器会重新写入一个serverTime
            long simulatorServerTime = 0;

            // Time simulation applies only when the simulator holds a config.
            if (netRequest != null && SimulatorConfig.getInstance().hasSimulateConfig() && SimulatorConfig.getInstance().getConfig() != null) {

                // An empty or unparsable time leaves simulatorServerTime at 0, and that 0 is what
                // gets written below.
                if (!TextUtils.isEmpty(SimulatorConfig.getInstance().getConfig().get("time"))) {
                    String simulatorTime = SimulatorConfig.getInstance().getConfig().get("time");
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date = simpleDateFormat.parse(simulatorTime);
                        simulatorServerTime = date.getTime();
                    } catch (ParseException exception) {
                        Log.e("FeedbackUtils", "ParseException");
                    }
                }

                // The API name is read reflectively from the request object's API_NAME field, and
                // + "" turns a null value into the text null instead of failing.
                if ("mtop.common.getTimestamp".equals(ReflectionUtils.getFieldValueByName("API_NAME", netRequest.getRequestDO()) + "") && netResult.data instanceof MtopTimestampResponse) {
                    MtopTimestampResponse timestampResponseModel = (MtopTimestampResponse) netResult.data;
                    timestampResponseModel.getData().setT(simulatorServerTime);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
