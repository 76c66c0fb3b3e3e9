/*
 * Splits a looper message description into handler class, callback class and what value, using the
 * first occurrence of '(', ')', '}', '@' and ':'. The handler is the trimmed text between '(' and
 * ')', the callback the text between '}' and '@', and what everything after the colon. An empty or
 * missing span gives "null", and no colon gives "0".
 */
package com.alibaba.android.dingtalk.anrcanary.reason;

public class LoopMessageInfo {

    private static final String NULL = "null";

    private final String handlerClass;
    private final String callbackClass;
    private final String what;

    /**
     * E.g. "(a.B) }c.D@1f: 7" gives handler a.B, callback c.D and what 7.
     */
    public LoopMessageInfo(String messageInfoString) {
        int handlerInfoStart = messageInfoString.indexOf('(');
        int handlerInfoEnd = messageInfoString.indexOf(')');
        int callbackInfoStart = messageInfoString.indexOf('}');
        int callbackInfoEnd = messageInfoString.indexOf('@');
        int whatStart = messageInfoString.indexOf(":");

        if (handlerInfoStart >= 0 && handlerInfoEnd >= 0 && handlerInfoEnd - handlerInfoStart > 1) {
            handlerClass = messageInfoString.substring(handlerInfoStart + 1, handlerInfoEnd).trim();
        } else {
            handlerClass = NULL;
        }

        if (callbackInfoStart >= 0 && callbackInfoEnd >= 0 && callbackInfoEnd - callbackInfoStart > 1) {
            callbackClass = messageInfoString.substring(callbackInfoStart + 1, callbackInfoEnd).trim();
        } else {
            callbackClass = NULL;
        }

        if (whatStart >= 0 && messageInfoString.length() - whatStart >= 1) {
            what = messageInfoString.substring(whatStart + 1).trim();
        } else {
            what = "0";
        }
    }

    public String getHandlerClass() {
        return handlerClass;
    }

    public String getCallbackClass() {
        return callbackClass;
    }

    public String getWhat() {
        return what;
    }
}
