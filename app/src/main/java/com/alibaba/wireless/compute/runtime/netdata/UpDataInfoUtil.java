/*
 * Reports a task status event upstream. upData parses a task definition JSON and builds a params
 * object holding the biz code, client time, a user-and-time unique id, the two event strings and a
 * nested extInfo JSON string. It sends this asynchronously through NetClient as an
 * UpDataInfoRequest. upData2 builds the same payload, but its listener only logs failures.
 * upData's listener calls upData2 when an "end" report comes back with a non-SUCCESS errCode or a
 * body containing "success": false, so each end report gets at most one resend.
 */
package com.alibaba.wireless.compute.runtime.netdata;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberService;

import logging.AppLog;
import logging.GlobalFlags;

import service.ServiceLocator;

import tracing.RequestTracer;

import java.util.regex.Pattern;

public class UpDataInfoUtil {
    private static transient ISurgeon $surgeonFlag;

    /**
     * benStr is the task definition JSON whose bizCode, statusId and id feed the payload. All four
     * arguments are captured by the listener so a resend can rebuild the same report.
     */
    public static void upData(final String benStr, final String event, final String eventparams, final String status) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{benStr, event, eventparams, status});
            return;
        }
        ListData.TaskDefineBean taskDefineBean = JSON.parseObject(benStr, ListData.TaskDefineBean.class);
        JSONObject core = new JSONObject();
        core.put("bizCode", (Object) taskDefineBean.getBizCode());
        // time is read once for uniqueId, and clientTime reads the clock again, so the two values
        // can differ slightly. With user id "42" and time 1000, uniqueId becomes "42_1000".
        long time = System.currentTimeMillis();
        // clientTime is sent as a decimal string, not a number.
        core.put("clientTime", (Object) (System.currentTimeMillis() + ""));
        core.put("uniqueId", (Object) (ServiceLocator.get(AliMemberService.class).getUserId() + "_" + time));
        core.put("evtParam", (Object) event);
        core.put("evtExtParam", (Object) eventparams);
        // extInfo carries flowId from statusId, processorId from id, and the status. It is then
        // serialized, so core holds it as a JSON string field rather than a nested object.
        JSONObject extInfo = new JSONObject();
        extInfo.put("flowId", (Object) taskDefineBean.getStatusId());
        extInfo.put("processorId", (Object) taskDefineBean.getId());
        extInfo.put("status", (Object) status);
        core.put("extInfo", (Object) extInfo.toJSONString());
        UpDataInfoRequest upDataInfoRequest = new UpDataInfoRequest();
        String paramsJson = core.toJSONString();
        // params must be set before the request is handed to NetClient, since it is the only
        // payload field changed after construction.
        upDataInfoRequest.setParams(paramsJson);
        // The exact JSON string that is sent is also passed to RequestTracer.
        RequestTracer.trace(paramsJson);
        // Results are delivered to the listener below, so the caller of upData never learns
        // whether the report succeeded.
        NetClient.getInstance().asyncConnectWithParams(upDataInfoRequest, UpDataInfoRequest.class, new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            // onProgress does nothing unless the hook handles id "1".
            @Override
            public void onProgress(String message, int current, int total) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, message, Integer.valueOf(current), Integer.valueOf(total)});
                }
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                GlobalFlags.isDebuggable();
                // Any errCode other than exactly "SUCCESS", including null, counts as a failure.
                if (!"SUCCESS".equals(netResult.errCode)) {
                    AppLog.logInfo("ListDataFetch", "开始获取状态链 error " + netResult.description);
                    // the final status report is sent once more when it failed
                    if ("end".equals(status)) {
                        // upData2 is used rather than upData so that a failed resend is only
                        // logged and cannot trigger another resend.
                        UpDataInfoUtil.upData2(benStr, event, eventparams, status);
                        return;
                    }
                } else {
                    netResult.getData();
                }
                // This point is reached on success, and on failure when status is not "end". In
                // the non-end case the check below is skipped, so nothing more happens.
                try {
                    // Even an apparent success is resent when the body holds "success": false;
                    // a failed "end" report is resent only once, by the check above.
                    if ("end".equals(status)) {
                        // The byte data is decoded with the platform default charset; a null byte
                        // array throws here and is caught below.
                        String body = new String(netResult.getBytedata());
                        // The regex allows whitespace around the colon and searches the whole
                        // body, nested objects included. For example, {"success" : false} matches,
                        // while {"success":true} does not.
                        if (!TextUtils.isEmpty(body) && Pattern.compile("\"success\"\\s*:\\s*false")
                                .matcher(body).find()) {
                            UpDataInfoUtil.upData2(benStr, event, eventparams, status);
                        }
                    }
                } catch (Exception e) {
                    // A failure to read or match the body is only printed, and no resend happens.
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * The second and third arguments fill evtParam and evtExtParam in the same way upData uses
     * event and eventparams.
     */
    public static void upData2(final String processInfo, final String lon, final String lat, final String status) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{processInfo, lon, lat, status});
            return;
        }
        // This repeats upData's payload construction step for step, so any change to the report
        // format must be made in both methods.
        ListData.TaskDefineBean taskDefineBean = JSON.parseObject(processInfo, ListData.TaskDefineBean.class);
        JSONObject core = new JSONObject();
        core.put("bizCode", (Object) taskDefineBean.getBizCode());
        long time = System.currentTimeMillis();
        core.put("clientTime", (Object) (System.currentTimeMillis() + ""));
        core.put("uniqueId", (Object) (ServiceLocator.get(AliMemberService.class).getUserId() + "_" + time));
        core.put("evtParam", (Object) lon);
        core.put("evtExtParam", (Object) lat);
        JSONObject extInfo = new JSONObject();
        extInfo.put("flowId", (Object) taskDefineBean.getStatusId());
        extInfo.put("processorId", (Object) taskDefineBean.getId());
        extInfo.put("status", (Object) status);
        core.put("extInfo", (Object) extInfo.toJSONString());
        UpDataInfoRequest upDataInfoRequest = new UpDataInfoRequest();
        String paramsJson = core.toJSONString();
        upDataInfoRequest.setParams(paramsJson);
        RequestTracer.trace(paramsJson);
        // Unlike upData's listener, this one never resends, which limits an end report to two
        // sends in total.
        NetClient.getInstance().asyncConnectWithParams(upDataInfoRequest, UpDataInfoRequest.class, new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onProgress(String message, int current, int total) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, message, Integer.valueOf(current), Integer.valueOf(total)});
                }
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                GlobalFlags.isDebuggable();
                // Failures are only logged under the tag "ListDataFetch", and successful data is
                // not used.
                if (!"SUCCESS".equals(netResult.errCode)) {
                    AppLog.logInfo("ListDataFetch", "开始获取状态链 error " + netResult.description);
                } else {
                    netResult.getData();
                }
            }
        }, null);
    }

}
