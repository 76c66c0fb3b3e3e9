package com.alibaba.wireless.net.support.hyperloop;

import com.alibaba.fastjson.JSONObject;

/**
 * accs 通道返回的应答：通道状态码 200 且有数据为通道成功；数据按序列化类型解出 JSON，
 * 其中 statusCode 为 200 为接口成功。
 */
public class HyperloopResponse {
	public boolean sync;
	private String serviceId;
	private String dataId;
	private int errorCode;
	private byte[] data;
	private String action;
	private String responseSerialType = HyperloopCodec.CODE_JSON;
	private JSONObject result;

	public void initHyperloopResponse(String serviceId, String dataId, int errorCode, byte[] data) {
		this.serviceId = serviceId;
		this.dataId = dataId;
		this.errorCode = errorCode;
		this.data = data;
		this.result = null;
		if (data != null) {
			try {
				result = HyperloopCodec.decodeForJSONObject(responseSerialType, data);
			} catch (Exception e) {
				result = null;
			}
		}
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	public boolean isResponseSuccess() {
		return errorCode == 200 && data != null;
	}

	public boolean isParseSuccess() {
		return result != null;
	}

	public int getStatusCode() {
		return result == null ? -1 : result.getIntValue("statusCode");
	}

	public boolean isApiSuccess() {
		return getStatusCode() == 200;
	}

	public String getResponsepSerialType() {
		return responseSerialType;
	}
}
