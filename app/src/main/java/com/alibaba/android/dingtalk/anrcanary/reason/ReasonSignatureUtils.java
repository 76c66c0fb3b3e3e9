/*
 * Builds text signatures of the form handler|callback|what for pending main-thread tasks and
 * stalled messages, with class names passed through ACUtils.eraseAnonSymbolName so the two sources
 * produce comparable strings.
 */
package com.alibaba.android.dingtalk.anrcanary.reason;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.data.PendingTaskInfo;

public class ReasonSignatureUtils {

    public static final String NULL = "null";

    /**
     * Null info, or a task with no target, no callback and what 0, yields an empty signature;
     * otherwise a missing part is written as null, e.g. null|a.Task|0.
     */
    public static String getPendingTaskInfoSignature(PendingTaskInfo pendingTaskInfo) {
        if (pendingTaskInfo == null) {
            return "";
        }

        Handler targetObj = pendingTaskInfo.getTargetObj();
        Runnable callbackObj = pendingTaskInfo.getCallbackObj();
        Message messageObj = pendingTaskInfo.getCopyMessageObj();
        int what = messageObj == null ? 0 : messageObj.what;

        if (targetObj == null && callbackObj == null && what == 0) {
            return "";
        }

        return (targetObj == null ? NULL : ACUtils.eraseAnonSymbolName(targetObj.getClass().getName())) +
                "|" +
                (callbackObj == null ? NULL : ACUtils.eraseAnonSymbolName(callbackObj.getClass().getName())) +
                "|" +
                what;
    }

    /**
     * Appends the key element and then class.method of the given frame, each after a '|', skipping
     * an empty key or a null frame.
     */
    public static String getTaskSignature(String messageInfo, String keyElement, StackTraceElement element) {
        String messageSignature = getMessageSignature(messageInfo);

        if (!TextUtils.isEmpty(keyElement)) {
            messageSignature += "|";
            messageSignature += keyElement;
        }

        if (element != null) {
            messageSignature += "|";
            messageSignature += ACUtils.eraseAnonSymbolName(element.getClassName()) +
                    "." +
                    ACUtils.eraseAnonSymbolName(element.getMethodName());
        }

        return messageSignature;
    }

    /**
     * fakeIdle is kept verbatim, idle-handler text loses its prefix, and any other text is parsed
     * by LoopMessageInfo; empty input gives an empty signature.
     */
    public static String getMessageSignature(String messageInfo) {
        if (TextUtils.isEmpty(messageInfo)) {
            return "";
        }

        if ("fakeIdle".equals(messageInfo)) {
            return messageInfo;
        }

        if (messageInfo.startsWith("IdleHandler:")) {
            return getIdleHandlerSignature(messageInfo);
        }

        return getLooperMessageSignature(messageInfo);
    }

    private static String getLooperMessageSignature(String messageInfoString) {
        LoopMessageInfo loopMessageInfo = new LoopMessageInfo(messageInfoString);
        String handlerSignature = ACUtils.eraseAnonSymbolName(loopMessageInfo.getHandlerClass());
        String callbackSignature = ACUtils.eraseAnonSymbolName(loopMessageInfo.getCallbackClass());
        return handlerSignature + "|" + callbackSignature + "|" + loopMessageInfo.getWhat();
    }

    private static String getIdleHandlerSignature(String messageInfoString) {
        // "IdleHandler:" is 12 characters, so substring(12) removes exactly that prefix:
        // IdleHandler:a.B$1 leaves a.B$1 before erasure.
        return ACUtils.eraseAnonSymbolName(messageInfoString.substring(12));
    }
}
