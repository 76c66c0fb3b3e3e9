/*
 * InspectorCommandContext holds one incoming command's name, params, session id and message id,
 * and lets a handler reply to it. A reply succeeds or fails at most once, because each reply path
 * sets the message id to -1 and every path checks for a negative id first. If the object is
 * garbage-collected unanswered, finalize sends an empty reply for it.
 */
package com.taobao.android.riverlogger.inspector;

import com.taobao.android.riverlogger.channel.Channel;
import com.taobao.android.riverlogger.channel.ChannelProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class InspectorCommandContext {
    private final String _name;
    private final JSONObject _params;
    private final String _sessionId;
    /**
     * Not final because -1 marks the command as answered.
     */
    private int _msgId;

    InspectorCommandContext(String name, int msgId, String sessionId, JSONObject params) {
        _name = name;
        _msgId = msgId;
        _sessionId = sessionId;
        _params = params;
    }

    public String getName() {
        return _name;
    }

    public JSONObject getParams() {
        return _params;
    }

    public String getSessionId() {
        return _sessionId;
    }

    @Override
    protected void finalize() throws Throwable {
        // An unanswered context still produces a null-result reply once it is finalised, so the
        // caller is not left waiting forever; when that happens depends on the garbage collector.
        if (_msgId >= 0) {
            Channel current = Channel.current();
            if (current != null) {
                current.callbackMethod(_msgId, _sessionId, null, MessagePriority.Normal);
            }
        }
        super.finalize();
    }

    public void callbackSuccess(JSONObject result) {
        callbackSuccess(result, MessagePriority.Normal);
    }

    public void callbackSuccess(JSONObject result, MessagePriority priority) {
        if (_msgId < 0) {
            return;
        }
        Channel current = Channel.current();
        if (current != null) {
            // A null result sends a null payload; otherwise the result is wrapped as {"result":
            // ...}.
            if (result == null) {
                current.callbackMethod(_msgId, _sessionId, null, priority);
            } else {
                try {
                    JSONObject item = new JSONObject();
                    item.put("result", result);
                    current.callbackMethod(_msgId, _sessionId, item, priority);
                } catch (JSONException e) {
                }
            }
        }
        // The command is marked answered even when there was no channel or the JSON failed, so
        // nothing is sent later, not even from finalize.
        _msgId = -1;
    }

    public void callbackFailed(int code, String info) {
        callbackFailed(code, info, MessagePriority.Normal);
    }

    public void callbackFailed(int code, String info, MessagePriority priority) {
        if (_msgId < 0) {
            return;
        }
        Channel current = Channel.current();
        if (current != null) {
            // The error object is built from the code and info; after this reply, any later
            // callback is ignored.
            JSONObject error = ChannelProtocol.getError(code, info);
            current.callbackMethod(_msgId, _sessionId, error, priority);
        }
        _msgId = -1;
    }
}
