/*
 * Reports a task event to the server and resends it once when a final-stage report fails. upData
 * parses the task bean, builds the payload, posts a monitor event on the shared handler and fires
 * an asynchronous API call. If the status is "end" and the call errors or its body says success is
 * false, it calls upData2. upData2 builds and sends the same payload but only logs the outcome, so
 * the chain stops after at most one resend.
 */
package com.alibaba.wireless.rehoboam.runtime.netdata;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.compute.monitor.ComputeMonitor;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;
import java.util.regex.Pattern;

public class UpDataInfoUtil {
    public static void upData(String beanstr, String event, String eventparams, final String status) {
        final ListData.TaskDefineBean bean = JSON.parseObject(beanstr, ListData.TaskDefineBean.class);
        JSONObject data = new JSONObject();
        data.put("bizCode", bean.getBizCode());
        long timemillis = System.currentTimeMillis();
        data.put("clientTime", System.currentTimeMillis() + "");
        AliMemberService service = (AliMemberService) ServiceManager.get(AliMemberService.class);
        // uniqueId joins the user id and the send time. For example, user "42" at time 1000 gives
        // "42_1000", and a resend gets a new time and so a new id.
        data.put("uniqueId", service.getUserId() + "_" + timemillis);
        data.put("evtParam", event);
        data.put("evtExtParam", eventparams);
        JSONObject obj = new JSONObject();
        obj.put("flowId", bean.getListId());
        obj.put("processorId", bean.getId());
        obj.put("status", status);
        // extInfo goes into the payload as a JSON string rather than a nested object, so the
        // server receives flowId, processorId and status as one escaped text field.
        data.put("extInfo", obj.toJSONString());
        UpDataInfoRequest listDataRequest = new UpDataInfoRequest();
        final String str = data.toJSONString();
        listDataRequest.setParams(str);

        // The monitor event is posted to the handler instead of being called inline, and it
        // carries the same serialized payload that is sent.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ComputeMonitor.customNodeEvent("upData", str, "");
            }
        });
        AliApiProxy.getApiProxy().asyncApiCall(listDataRequest, UpDataInfoRequest.class, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (Global.isDebug()) {
                    Log.i("ListDataRequest", "onDataArrive");
                }

                if (!"SUCCESS".equals(netResult.errCode)) {
                    com.alibaba.wireless.core.util.Log.i("ListDataFetch", "开始获取状态链 error " + netResult.description);
                    // Only final-stage reports are resent after a transport or API error, and the
                    // return skips the body check below.
                    if ("end".equals(status)) {
                        upData2(beanstr, event, eventparams, status);
                        return;
                    }
                } else {

                    if (netResult != null) {
                        netResult.getData();

                    }
                }
                // This body check runs only for "end" reports whose errCode was SUCCESS, since
                // failing "end" reports have already returned above.
                try {
                    if ("end".equals(status)) {
                        String data = new String(netResult.getBytedata());
                        if (!TextUtils.isEmpty(data)) {
                            // A body such as {"success" : false} matches because whitespace around
                            // the colon is allowed. A failure while reading the bytes is caught
                            // and only printed.
                            if (Pattern.compile("\"success\"\\s*:\\s*false").matcher(data).find()) {
                                upData2(beanstr, event, eventparams, status);

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }, null);
    }

    /**
     * Builds the same payload as upData with a fresh time, but its callback never resends.
     */
    public static void upData2(String beanstr, String event, String eventparams, final String status) {
        final ListData.TaskDefineBean bean = JSON.parseObject(beanstr, ListData.TaskDefineBean.class);
        JSONObject data = new JSONObject();
        data.put("bizCode", bean.getBizCode());
        long timemillis = System.currentTimeMillis();
        data.put("clientTime", System.currentTimeMillis() + "");
        AliMemberService service = (AliMemberService) ServiceManager.get(AliMemberService.class);
        data.put("uniqueId", service.getUserId() + "_" + timemillis);
        data.put("evtParam", event);
        data.put("evtExtParam", eventparams);
        JSONObject obj = new JSONObject();
        obj.put("flowId", bean.getListId());
        obj.put("processorId", bean.getId());
        obj.put("status", status);
        data.put("extInfo", obj.toJSONString());
        UpDataInfoRequest listDataRequest = new UpDataInfoRequest();
        final String str = data.toJSONString();
        listDataRequest.setParams(str);

        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ComputeMonitor.customNodeEvent("upData", str, "");
            }
        });
        AliApiProxy.getApiProxy().asyncApiCall(listDataRequest, UpDataInfoRequest.class, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (Global.isDebug()) {
                    Log.i("ListDataRequest", "onDataArrive");
                }

                // Errors are only logged here, so a failed resend is not retried.
                if (!"SUCCESS".equals(netResult.errCode)) {
                    com.alibaba.wireless.core.util.Log.i("ListDataFetch", "开始获取状态链 error " + netResult.description);

                } else {

                    if (netResult != null) {
                        netResult.getData();

                    }
                }
            }


        }, null);


    }
}
