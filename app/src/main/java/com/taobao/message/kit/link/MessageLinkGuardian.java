/*
 * Writes failure reports for message-level steps to the error log under the MessageLink. tag. Each
 * monitor method joins the step, the error message and a block of labelled values into one string
 * and passes it to MessageLog.e. msgDPLoadMonitor and the three-argument msgConvertMonitor
 * separate the parts with ----, while the four-argument msgConvertMonitor uses |. getMonitorTag
 * only builds a tag string and logs nothing.
 */
package com.taobao.message.kit.link;

import json.JsonParams;

import android.taobao.zenlarex.extra.uc.g;

import com.taobao.message.kit.util.MessageLog;

/**
 * Stability monitoring for Message dimension granularity, providing secondary encapsulation of message-kit levels
 */
public class MessageLinkGuardian {


    public static final String MONITOR_TAG = "MessageLink.";
    public static final String MONITOR_MODULE = "MessageLink";

    /**
     * Appends the monitor tag to the given tag.
     */
    public static String getMonitorTag(String tag) {
        // Example: tag "Upload" yields "UploadMessageLink.", with the suffix after the given text;
        // a null tag makes the StringBuilder constructor throw NullPointerException.
        StringBuilder stringBuilder = new StringBuilder(tag);
        stringBuilder.append(MONITOR_TAG);
        return stringBuilder.toString();
    }

    /**
     * MessageToIM Failure Monitoring
     */
    public static void msgConvertMonitor(String step, String userNick, String errMsg) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(step);
        stringBuilder.append("----");
        stringBuilder.append(errMsg);
        stringBuilder.append("----");
        // userNick goes to JsonParams.build with its label, and the string returned is appended as
        // the last segment.
        stringBuilder.append(JsonParams.build(2, "UserNick", userNick));


        MessageLog.e(MONITOR_TAG, stringBuilder.toString());

    }

    /**
     * DPFetcher Loading Failure Monitoring
     */
    public static void msgDPLoadMonitor(String step, String identifier, String errMsg, String extInfo) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(step);
        stringBuilder.append("----");
        stringBuilder.append(errMsg);
        stringBuilder.append("----");
        stringBuilder.append(g.b(2, "Identifier", identifier, "ExtInfo", extInfo));
        MessageLog.e(MONITOR_TAG, stringBuilder.toString());
    }

    /**
     * MessageToIM Loading Failure Monitoring
     */
    public static void msgConvertMonitor(String step, String userNick, String errMsg, String extInfo) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(step);
        stringBuilder.append("|");
        stringBuilder.append(errMsg);
        stringBuilder.append("|");

        stringBuilder.append(g.b(2, "UserNick", userNick,
                "ExtInfo", extInfo));
        MessageLog.e(MONITOR_TAG, stringBuilder.toString());
    }
}
