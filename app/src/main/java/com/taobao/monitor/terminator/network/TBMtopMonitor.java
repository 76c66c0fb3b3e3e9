/*
 * Registers an MTOP monitor and turns its commits into ApmGodEye events under the "MTOP"
 * namespace. Each commit's map is copied before being routed by type. Request and response types
 * become stages named after the type. The two error types become errors carrying a status code,
 * and any other type is ignored. The status code is taken from "retCode" or, when that is empty,
 * parsed from a response string, with "NoStatusCode" when neither gives one.
 */
package com.taobao.monitor.terminator.network;

import android.text.TextUtils;

import com.taobao.monitor.terminator.ApmGodEye;

import java.util.HashMap;

import mtopsdk.mtop.stat.IMtopMonitor;
import mtopsdk.mtop.stat.MtopMonitor;

public class TBMtopMonitor {


    /**
     * Scans comma-separated "key=value" pieces for retCode, e.g. "a=1,retCode=FAIL,b" returns
     * "FAIL". Pieces without exactly one "=" are skipped, and null comes back when none matches.
     */
    private static String getMtopErrorCode(String response) {
        final String[] split = response.split(",");
        for (int i = 0; i < split.length; i++) {
            String s = split[i];
            final String[] split1 = s.split("=");
            if (split1.length == 2) {
                if ("retCode".equals(split1[0])) {
                    return split1[1];
                }
            }
        }
        return null;
    }

    private static void onInnerCommit(String type, HashMap<String, Object> map) {
        if ("TYPE_REQUEST".equals(type)) { //请求，开始TYPE_REQUEST
            String namespace = "MTOP";
            String stage = type;
            ApmGodEye.onStage(namespace, stage, map);
        } else if ("TYPE_RESPONSE".equals(type)) {  //请求，成功TYPE_RESPONSE
            String namespace = "MTOP";
            String stage = type;
            ApmGodEye.onStage(namespace, stage, map);
        } else if ("TYPE_ERROR_REQUEST".equals(type) || "TYPE_ERROR_RESPONSE".equals(type)) {  //请求，失败TYPE_ERROR_REQUEST.
            String namespace = "MTOP";
            String stage = type;
            String errorCode;
            // An empty retCode falls back to the response string. If the response is not a String,
            // the empty retCode is kept, and getSafeStatus turns it into "NoStatusCode".
            if (TextUtils.isEmpty((String) map.get("retCode"))) {
                Object data = map.get("key_data_response");
                if (data instanceof String) {
                    String response = (String) data;
                    errorCode = getMtopErrorCode(response);
                } else {
                    errorCode = (String) map.get("retCode");
                }
            } else {
                errorCode = (String) map.get("retCode");
            }
            ApmGodEye.onError(namespace, stage, getSafeStatus(errorCode), map);
        }
    }

    /**
     * 初始化
     */
    public static void init() {
        MtopMonitor.addMtopMonitor(new IMtopMonitor() {
            @Override
            public void onCommit(String type, HashMap<String, String> map) {
                // The raw cast lets the String-valued map be passed where a map of Object values
                // is expected.
                onDispatchCommit(type, (HashMap) map);
            }
        });
    }

    private static String getSafeStatus(String status) {
        return TextUtils.isEmpty(status) ? "NoStatusCode" : status;
    }

    private static void onDispatchCommit(String type, HashMap<String, Object> map) {
        // The copy is a separate top-level map, so entries read or added downstream are not shared
        // with the map the monitor handed in.
        onInnerCommit(type, new HashMap<>(map));
    }

}
