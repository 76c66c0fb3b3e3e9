/*
 * Connects a JSON message caller to the inspector in two directions: postMessage either sends a
 * new command over the current Channel or answers a command the caller received earlier.
 * subscribeMessage registers a handler for one method and session, and hands each incoming command
 * to the callback together with a fresh responseId. That id and the command's context are kept in
 * a shared static map until postMessage is called with the same responseId. postMessage then takes
 * the context out and completes it with the given result or error.
 */
package com.taobao.android.riverlogger.inspector;

import androidx.annotation.NonNull;

import com.taobao.android.riverlogger.channel.Channel;
import com.taobao.android.riverlogger.channel.ChannelProtocol;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class InspectorAPI {
    /**
     * Shared by every subscription, so responseIds are unique across methods and sessions;
     * getAndIncrement yields "0", "1", "2" and so on.
     */
    private final static AtomicInteger _globalResponseId = new AtomicInteger();
    /**
     * Pending command contexts keyed by responseId, filled in handle and emptied by postMessage;
     * an id that is never answered stays here.
     */
    private final static ConcurrentHashMap<String, InspectorCommandContext> _responseDict = new ConcurrentHashMap<>();

    public static void postMessage(@NonNull final JSONObject messageObj, @NonNull final String encodedName, @NonNull final InspectorAPICallback callback) {
        // Each early failure reports its own negative code: -1 no session, -2 no method, -3 no
        // channel, -4 unknown responseId.
        if (encodedName == null) {
            // 没有确定关联的页面
            callback.invoke(ChannelProtocol.getError(-1, "associated page not found"));
            return;
        }

        final String priorityString = messageObj.optString("priority");
        // Only the exact string "low" lowers priority; a missing key gives "" and therefore
        // Normal.
        final MessagePriority priority = "low".equals(priorityString) ? MessagePriority.Low : MessagePriority.Normal;

        final String responseId = messageObj.optString("responseId");
        // optString returns "" when the key is absent, so a message without responseId is treated
        // as a new outgoing command.
        if (responseId.isEmpty()) {
            final String method = messageObj.optString("method");
            if (method.isEmpty()) {
                // method 不是有效字符串
                callback.invoke(ChannelProtocol.getError(-2, "method is not valid string"));
                return;
            }

            final Channel currentChannel = Channel.current();
            if (currentChannel == null) {
                // 没有已连接的Channel
                callback.invoke(ChannelProtocol.getError(-3, "connected channel not found"));
                return;
            }

            JSONObject paramsObject = messageObj.optJSONObject("params");
            // A missing or non-object "params" is sent as null rather than as an empty object.
            final String paramsStr = paramsObject == null ? null : paramsObject.toString();

            currentChannel.sendMessage(method, encodedName, paramsStr, priority, new Channel.CommandCallback() {
                @Override
                public void finish(JSONObject result, int errorCode, String errorMsg) {
                    // errorCode 0 means success, and the channel result is wrapped as {"result":
                    // result}; any other code becomes an error object.
                    if (errorCode == 0) {
                        JSONObject resultObj = new JSONObject();
                        try {
                            resultObj.put("result", result);
                        } catch (JSONException ignored) {}
                        callback.invoke(resultObj);
                    } else {
                        callback.invoke(ChannelProtocol.getError(errorCode, errorMsg));
                    }
                }
            });
        } else {
            // remove rather than get, so a second reply with the same responseId fails with -4
            // instead of completing the context twice.
            InspectorCommandContext context = _responseDict.remove(responseId);
            if (context == null) {
                // responseId不存在
                callback.invoke(ChannelProtocol.getError(-4, "responseId not found"));
                return;
            }

            JSONObject errorObject = messageObj.optJSONObject("error");
            // An "error" object takes precedence over "result"; a missing code reads as 0 through
            // optInt, and a missing result is passed on as null.
            if (errorObject == null) {
                JSONObject resultObject = messageObj.optJSONObject("result");
                context.callbackSuccess(resultObject, priority);
            } else {
                int code = errorObject.optInt("code");
                String msg = errorObject.optString("message");
                context.callbackFailed(code, msg, priority);
            }
        }
    }

    public static InspectorHandlerToken subscribeMessage(@NonNull final JSONObject messageObj, @NonNull final String encodedName, @NonNull final InspectorAPICallback callback) {
        if (encodedName == null) {
            // Invalid input registers nothing and returns the shared token instance.
            return InspectorHandlerToken.instance;
        }

        final String method = messageObj.optString("method");
        if (method.isEmpty()) {
            return InspectorHandlerToken.instance;
        }

        return Inspector.registerHandler(new InspectorCommandHandler() {
            @Override
            public void handle(@NonNull JSONObject params, @NonNull InspectorCommandContext context) {
                // The context is stored before the callback runs, so a reply that arrives during
                // invoke already finds it.
                String responseId = Integer.toString(_globalResponseId.getAndIncrement());
                _responseDict.put(responseId, context);

                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("method", method);
                    resultObj.put("responseId", responseId);
                    resultObj.put("params", params);
                    // sessionId echoes encodedName so the receiver can route its reply back
                    // through postMessage.
                    resultObj.put("sessionId", encodedName);
                } catch (JSONException ignored) {}

                callback.invoke(resultObj);
            }
        }, method, encodedName);
    }

}
