/*
 * Shared helpers for statistics tasks that talk to the log server. They build request headers that
 * announce gzip use and the DES mode, and read the server's msp-gzip reply header. They also
 * serialize maps into a JSON envelope and pull a new RSA public key out of a server envelope into
 * SDKConfig. Subclasses supply their own envelope through buildEnvelop().
 */
package com.alipay.android.msp.framework.statistics;

import android.text.TextUtils;

import com.alipay.android.app.safepaylogv2.api.StatisticCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装与日志服务端交互所需要的共性
 * 
 */
public abstract class NetworkTask {
	
	boolean		isUpGzip   = true;
	boolean		isEncrypt  = true;
	
	
	/**
	 * 发送日志时，通过http header携带本地配置信息：是否启用gzip压缩，以及DES加密模式
	 */
	List<Header> buildHeaders(boolean isApiGzip) {
		List<Header> headers = new ArrayList<Header>();
		headers.add(new BasicHeader(SDKConfig.HTTP_HEADER_MSP_GZIP, String.valueOf(isApiGzip)));
		// The mode is fixed to CBC, matching the TriDesCBC cipher that NetworkPacket uses.
		headers.add(new BasicHeader(SDKConfig.HTTP_HEADER_DES_MODE, "CBC"));
		
		return headers;
	}
	
	/**
	 * 从日志服务端获取msp-gzip值，默认设置为false
	 * @param response
	 */
	boolean isDownGzip(HttpResponse response){
		// A missing header gives null, which Boolean.valueOf reads as false. Only a
		// case-insensitive "true" yields true.
		return Boolean.valueOf(getHeader(response, SDKConfig.HTTP_HEADER_MSP_GZIP));
	}
	
	/**
	 * 获取http headers中指定字段的值，不存在时返回null
	 */
	private String getHeader(HttpResponse response, String key) {
		if (response == null || key == null)
			return null;

		String value = null;
		Header[] headers = response.getAllHeaders();

		if (headers != null && headers.length > 0) {
			for (Header header : headers) {
				if (header == null)
					continue;

				String name = header.getName();
				// Header names compare case-insensitively, and the first match wins.
				if (name != null && name.equalsIgnoreCase(key)) {
					value = header.getValue();

					break;
				}
			}
		}
		
		return value;
	}


	/**
	 * 按照不同服务端接口，序列化不同类型的数据形成信封，便于解析
	 */
	protected abstract String buildEnvelop() throws JSONException;


	/**
	 * Builds {"data":{...data, "params":{...params}}}. For example, data {a:"1"} and params
	 * {k:"v"} give {"data":{"a":"1","params":{"k":"v"}}}. A "params" key inside data is
	 * overwritten when params is non-null.
	 */
	String buildEnvelop(HashMap<String, String> data, HashMap<String, String> params) throws JSONException {
		JSONObject envelop = new JSONObject();
		JSONObject dataobj = new JSONObject();

		if (data != null) {
			for (Map.Entry<String, String> entry : data.entrySet())
				dataobj.put(entry.getKey(), entry.getValue());
		}

		if (params != null) {
			JSONObject paramsobj = new JSONObject();
			for (Map.Entry<String, String> param : params.entrySet())
				paramsobj.put(param.getKey(), param.getValue());

			dataobj.put("params", paramsobj);
		}

		envelop.put("data", dataobj);

		return envelop.toString();
	}
	
	/**
	 * 更新服务端接口的公钥
	 * @param envelop 服务端返回的
	 * @return
	 */
	boolean updatePublicKey(String envelop) {
		if (TextUtils.isEmpty(envelop))
			return false;

		boolean isOK = false;
		try {
			JSONObject env = new JSONObject(envelop);
			// getJSONObject throws when "data" is missing or not an object. That JSONException is
			// recorded and false is returned.
			JSONObject data = env.getJSONObject("data");
			JSONObject params = null;

			if (data.has("params"))
				params = data.getJSONObject("params");
			else
				return false;

			// Only a non-empty public_key replaces the stored key. Otherwise false is returned and
			// the old key stays.
			String publicKey = params.optString("public_key", null);
			if (!TextUtils.isEmpty(publicKey)) {
				SDKConfig.setApiPublicKey(publicKey);
				isOK = true;
			}
		} catch (JSONException e) {
            StatisticManager manager = StatisticManager.getInstance(StatisticManager.getCurrentBizId());
            if(manager != null){
                manager.putFieldError("de", "log_analysis_pkey", e);
            }
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "de", "log_analysis_pkey", e);
		}

		return isOK;
	}
	
}
