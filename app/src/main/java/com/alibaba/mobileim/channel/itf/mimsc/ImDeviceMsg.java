/*
 * Decodes a device message, whose bytes are JSON object text, into a service type, a sub type and
 * a data string; packData returns null. unpackData returns 0 on success and -1 on empty input or a
 * JSON error.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ImDeviceMsg implements ItfPacker {
	private static final String TAG = "ImDeviceMsg";
	private static final String SERVICE_TYPE = "serviceType";
	private static final String SUB_TYPE = "subType";
	private static final String MSG_DATA = "data";
	private int serviceType;
	private int subType;
	private String data;

	static {
		ReportUtil.addClassCallTime(182519953);
		ReportUtil.addClassCallTime(717442489);
	}

	/* (non-Javadoc)
	 * @see com.alibaba.mobileim.channel.itf.ItfPacker#unpackData(byte[])
	 */
	@Override
	public int unpackData(byte[] msgData) {
		if(msgData == null || msgData.length <= 0)
			return -1;
		// The bytes are decoded with the platform default charset.
		String ret = new String(msgData);
		if(TextUtils.isEmpty(ret))
			return -1;
		try {
			JSONObject jsonObject = new JSONObject(ret);
			// Each key is optional, and a missing key leaves its field at its previous value (0 or
			// null on a fresh object). For example, {"serviceType":3,"data":"x"} sets serviceType
			// to 3 and data to "x", leaves subType at 0, and returns 0.
			if(jsonObject.has(SERVICE_TYPE))
				serviceType = jsonObject.getInt(SERVICE_TYPE);
			if(jsonObject.has(SUB_TYPE))
				subType = jsonObject.getInt(SUB_TYPE);
			if(jsonObject.has(MSG_DATA))
				data = jsonObject.getString(MSG_DATA);
		} catch (JSONException e) {
			WxLog.w(TAG, "unpackData cause error:"+e.getMessage());
			return -1;
		}
		return 0;
	}
	
	public int getServiceType() {
		return serviceType;
	}

	public int getSubType() {
		return subType;
	}

	public String getData() {
		return data;
	}


	/* (non-Javadoc)
	 * @see com.alibaba.mobileim.channel.itf.ItfPacker#packData()
	 */
	@Override
	public byte[] packData() {
		return null;
	}

}
