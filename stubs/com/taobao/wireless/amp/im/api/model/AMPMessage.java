// Stand-in for the outside class AMPMessage (com.taobao.wireless.amp.im.api.model, not served): the AMP IM SDK's message model: its common fields, kept here,
// and its text form (JSON of those fields, through org.json), which subclasses may replace.
package com.taobao.wireless.amp.im.api.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AMPMessage {
    /** The content type code ("text", "picture" ...). */
    public String contentType;

    protected String ccode;
    protected String code;
    protected Long sendTime;
    protected long senderId;
    protected String senderName;
    protected String status;
    protected long syncId;

    public String getCcode() {
        return ccode;
    }

    public String getCode() {
        return code;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getStatus() {
        return status;
    }

    public long getSyncId() {
        return syncId;
    }

    /** Reads the common fields from the message's JSON text. */
    public void parseThisString(String text) {
        try {
            JSONObject o = new JSONObject(text);
            contentType = o.optString("contentType", contentType);
            ccode = o.optString("ccode", ccode);
            code = o.optString("code", code);
            if (o.has("sendTime")) sendTime = o.optLong("sendTime");
            senderId = o.optLong("senderId", senderId);
            senderName = o.optString("senderName", senderName);
            status = o.optString("status", status);
            syncId = o.optLong("syncId", syncId);
        } catch (JSONException e) {
            Log.w("AMPMessage", "not a message text: " + text);
        }
    }

    /** The common fields as JSON text. */
    public String toThisString() {
        JSONObject o = new JSONObject();
        try {
            o.putOpt("contentType", contentType);
            o.putOpt("ccode", ccode);
            o.putOpt("code", code);
            o.putOpt("sendTime", sendTime);
            o.put("senderId", senderId);
            o.putOpt("senderName", senderName);
            o.putOpt("status", status);
            o.put("syncId", syncId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o.toString();
    }
}
