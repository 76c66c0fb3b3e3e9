/*
 * Drops messages that are past their expiry time or whose app version range excludes the running
 * app, and passes the rest to super.handleMessage. An expired message ends the phase as a success
 * with a recorded expiry note. A version mismatch, or a null message, ends the phase with an
 * error. Both cases return false.
 */
package com.alibaba.wireless.msg.messagev2.pipeline;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.msg.monitor.MsgMonitor;
import com.alibaba.wireless.msg.util.TraceUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.StringTokenizer;

public class InvalidCheckPushMessagePipeline extends BasePipeline {
    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    private static final String MESSAGE_APP_VERSION_REGION_SPLIT = ",";
    private static final int VER_SPLIT_LENGTH = 9;

    public boolean handleMessage(MessageContext context) {
        SystemMessage message = context.getMessage();
        if (null == message) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("error", "message null in InvalidCheck");
            MsgMonitor.finishPhaseError(context.getPath(), "message_time", map);
            return false;
        }
        TraceUtil.instance().traceMessageCheckInvalid(message);
        // An expiry of 0 means the message never expires.
        if (message.getExpired() != 0 && message.getExpired() < System.currentTimeMillis()) {
            HashMap<String, String> map2 = new HashMap<String, String>();
            map2.put("message id", "" + message.getMessageId());
            map2.put("message expired", "" + message.getExpired());
            map2.put("current", "" + System.currentTimeMillis());
            map2.put("error", "消息过期");
            // Expiry is recorded as its own phase note, then the path is closed as a success, not
            // as an error.
            MsgMonitor.finishPhase(context.getPath(), "message_time_expired", map2);
            MsgMonitor.finishPhaseSuccess(context.getPath());
            UTLog.customEvent("message_diagonose_on_invalid_msg", new HashMap<String, String>());
            return false;
        }

        UTLog.customEvent("message_diagonose_on_valid_msg", new HashMap<String, String>());
        if (!TextUtils.isEmpty(message.getAppVersionRegion())) {
            String [] vers = message.getAppVersionRegion().split(MESSAGE_APP_VERSION_REGION_SPLIT);
            // The check applies only to exactly two parts, "min,max"; a single value such as "9.0"
            // or three parts skip it and the message passes.
            if (vers.length == 2 && !isValidRecieveMessageVersion(vers[0], vers[1])) {
                HashMap<String, String> map3 = new HashMap<String, String>();
                map3.put("error", "message Version dont in range in InvalidCheck");
                MsgMonitor.finishPhaseError(context.getPath(), "message_time", map3);
                return false;
            }
        }
        return super.handleMessage(context);
    }

    /**
     * Both bounds are inclusive. With min "9.0", max "9.0.5" and current "9.1", compareVer(max,
     * current) returns 1 because current is larger, so this returns false.
     */
    private boolean isValidRecieveMessageVersion(String minVer, String maxVer) {
        String currentVer = AppUtil.getVersionName();
        if (compareVer(minVer, currentVer) < 0) {
            return false;
        }
        if (compareVer(maxVer, currentVer) > 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns 1 when targetVer is greater, -1 when it is smaller, deciding on the first of the
     * nine slots that differs.
     */
    private int compareVer(String sourceVer, String targetVer) {
        long[] srcVer = parseVers(sourceVer);
        long[] tatVer = parseVers(targetVer);

        for (int i = 0; i < VER_SPLIT_LENGTH; i++) {
            if (tatVer[i] > srcVer[i]) {
                return 1;
            } else if (tatVer[i] < srcVer[i]) {
                return -1;
            }
        }
        return 0;
    }


    private static long[] parseVers(String ver) {
        // Nine zero slots mean missing parts count as 0, so "9.1" compares equal to "9.1.0".
        long[] res = { 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L };
        if (TextUtils.isEmpty(ver)) {
            return res;
        }
        // Both '.' and '_' separate parts, so "9.1_2" parses to 9, 1, 2.
        StringTokenizer st = new StringTokenizer(ver, "._");
        int index = 0;
        while (st.hasMoreElements()) {
            try {
                // index advances before parsing, so a non-numeric token leaves 0 in its slot:
                // "9.beta.1" gives 9, 0, 1. Tokens past the ninth throw and are caught.
                res[index++] = Long.parseLong(st.nextToken());
            } catch (Exception ex) {
                // non-numeric or surplus parts are skipped
            }
        }
        return res;
    }
}
