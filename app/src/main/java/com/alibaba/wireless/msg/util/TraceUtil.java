/*
 * Sends message-pipeline events to UTLog as custom events under fixed event codes, and builds the
 * text payloads for them. Callers reach it through the shared instance from instance(); every
 * report method returns without logging when the message is null. Most methods first defer to the
 * ISurgeon hook when it supports their key, but traceMessageCheckAlarm and
 * traceMessageCheckInvalid have no such check.
 */
package com.alibaba.wireless.msg.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

import java.util.Properties;

public class TraceUtil {
    /**
     * Created on the first instance() call and reused afterwards.
     */
    private static TraceUtil mInstance;

    private static transient ISurgeon $surgeonFlag;

    public static TraceUtil instance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (TraceUtil) surgeon.surgeon$dispatch("1", new Object[0]);
        }

        if (mInstance == null) {
            mInstance = new TraceUtil();
        }
        return mInstance;
    }

    /**
     * For route 20002, an empty device id and id 42 this gives "20002, deviceId=, messageId=42";
     * every caller here passes an empty device id.
     */
    public String formatInfo(String route, String deviceId, long messageId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, route, deviceId, Long.valueOf(messageId)});
        }

        return String.format("%s, deviceId=%s, messageId=%s", route, deviceId, messageId);
    }

    /**
     * Wraps one module and error pair in a one-element JSON array string, e.g. module msg and
     * error timeout give [{"module":"msg", "errorMsg":"timeout"}]; values are inserted as given.
     */
    public String formatTraceInfo(String module, String error) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this, module, error});
        }

        return String.format("[{\"module\":\"%s\", \"errorMsg\":\"%s\"}]", module, error);
    }

    /**
     * 消息到达点，公共
     */
    public void traceMessageArrive(SystemMessage message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, message});
            return;
        }

        // Without a message there is no id to report, so nothing is logged.
        if (message == null) {
            return;
        }

        //20002 agooreceiver接收到消息
        UTLog.customEvent("20002", "agooreceiver messageId",
                formatInfo("20002", "", message.getMessageId()));
    }

    /**
     * 定时提醒消息检查，20003
     */
    public void traceMessageCheckAlarm(SystemMessage message) {
        // Unlike the other report methods, this one has no hook check and logs at once.
        if (message == null) {
            return;
        }
        UTLog.customEvent("20003", "alarmpipeline", formatInfo("20003", "", message.getMessageId()));
    }

    /**
     * 过期消息检查，20004
     */
    public void traceMessageCheckInvalid(SystemMessage message) {
        // No hook check here either; the payload differs from the alarm check only in its code and
        // label.
        if (message == null) {
            return;
        }
        UTLog.customEvent("20004", "invalidpipeline", formatInfo("20004", "", message.getMessageId()));
    }

    /**
     * 通知栏展示，公共
     */
    public void traceMessageNotify(SystemMessage message, String error) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, message, error});
            return;
        }

        // The message only gates the call; the logged payload is the caller's error string alone.
        if (message == null) {
            return;
        }
        //20000 agooreceiver 通知栏通知结果
        UTLog.customEvent("20000", "notify message", error);
    }

    /**
     * 通知栏静默处理，公共
     */
    public void reportSilenceMessageHandleSuccess(SystemMessage message, Properties properties) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, message, properties});
            return;
        }

        // The caller builds the properties; the message is checked for null but not logged.
        if (message == null) return;
        UTLog.customEvent("20008", properties);
    }

    /**
     * 通知栏静默处理失败，公共
     */
    public void reportSilenceMessageHandleFailed(SystemMessage message, Properties properties) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, message, properties});
            return;
        }

        // Mirrors the success report under a different event code.
        if (message == null) return;
        UTLog.customEvent("20009", properties);
    }

    private String getAppVersionName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }

        // Reads the version name from AppUtil behind the hook check.
        return AppUtil.getVersionName();
    }

}
