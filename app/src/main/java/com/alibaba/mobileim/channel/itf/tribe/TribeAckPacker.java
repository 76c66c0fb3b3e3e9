/*
 * Builds an acknowledgement body holding "operation" and "ackId" from two fields set beforehand.
 * unpackData ignores its input and returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeAckPacker implements JsonPacker{
	private String ack2operation;

    private String ackId;

    static {
        ReportUtil.addClassCallTime(-2140376022);
        ReportUtil.addClassCallTime(1248776662);
    }

    public String getAck2operation() {
		return ack2operation;
	}

	public void setAck2operation(String ack2operation) {
		this.ack2operation = ack2operation;
	}

	public String getAckId() {
		return ackId;
	}

	public void setAckId(String ackId) {
		this.ackId = ackId;
	}

	@Override
    public String packData() {
        JSONObject jo = new JSONObject();
        try {
			// A null field is dropped by put, so an unset operation or ackId is simply absent from
			// the JSON.
			jo.put("operation",ack2operation);
			jo.put("ackId", ackId);
            return jo.toString();
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        // Reached only after a JSONException has been logged.
        return null;
    }

    @Override
    public int unpackData(String data) {
        return 0;
    }

}
