/*
 * Reports an event's outcome to the callback held in an EventContext. The overloads without text
 * pass an empty string. The string overloads wrap that text in a new EventResult. The EventResult
 * overloads set the success flag and copy the context's source, target and context before calling
 * callback.callSuccess or callFailed. Every overload does nothing when the context has no
 * callback.
 */
package com.alibaba.wireless.event.util;

import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.core.EventContext;

public class EventCallBackUtil {
    public static void callSuccess(EventContext context) {
        callSuccess(context, "");
    }

    public static void callFailed(EventContext context) {
        callFailed(context, "");
    }

    /**
     * The callback check avoids building an EventResult that would never be delivered;
     * eventContext must be non-null in every overload because its callback field is read first.
     */
    public static void callSuccess(EventContext eventContext, String result) {
        if (eventContext.callback != null) {
            EventResult eventResult = new EventResult();
            eventResult.setResult(result);
            callSuccess(eventContext, eventResult);
        }
    }

    public static void callFailed(EventContext eventContext, String result) {
        if (eventContext.callback != null) {
            EventResult eventResult = new EventResult();
            eventResult.setResult(result);
            callFailed(eventContext, eventResult);
        }
    }

    public static void callSuccess(EventContext eventContext, EventResult eventResult) {
        if (eventContext.callback != null) {
            // A null eventResult is still passed to the callback, only without the flag and
            // context fields set.
            if (eventResult != null) {
                eventResult.setSuccess(true);
                eventResult.setSource(eventContext.source);
                eventResult.setTarget(eventContext.target);
                eventResult.setContext(eventContext.context);
            }
            eventContext.callback.callSuccess(eventResult);
        }
    }

    public static void callFailed(EventContext eventContext, EventResult eventResult) {
        if (eventContext.callback != null) {
            if (eventResult != null) {
                eventResult.setSuccess(false);
                eventResult.setSource(eventContext.source);
                eventResult.setTarget(eventContext.target);
                eventResult.setContext(eventContext.context);
            }
            eventContext.callback.callFailed(eventResult);
        }
    }
}
