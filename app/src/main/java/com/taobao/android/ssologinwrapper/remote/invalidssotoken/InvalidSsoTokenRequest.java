package com.taobao.android.ssologinwrapper.remote.invalidssotoken;

import android.content.Context;

import com.taobao.android.ssologinwrapper.remote.ISsoRemoteRequestParam;
import com.taobao.android.ssologinwrapper.remote.SsoRemoteRequest;

import java.util.HashMap;

/**
 * 服务端验证sso token 接口请求
 * */
public class InvalidSsoTokenRequest extends SsoRemoteRequest{
	
	public InvalidSsoTokenRequest(Context context){
		
		super(context);
		
	}
	/**
	 * Any other param type, or null, leaves both maps untouched, so the request carries no api
	 * name or version.
	 */
	@Override
	protected void assembleParams(
			HashMap<String, String> commonParams,
			HashMap<String, String> requestParams,
			ISsoRemoteRequestParam rawParam) {
		
		if(rawParam!=null && rawParam instanceof InvalidSsoTokenParam){
			InvalidSsoTokenParam ivParam = (InvalidSsoTokenParam)rawParam;
			commonParams.put("api", ivParam.getApiName());
			commonParams.put("v", ivParam.getApiVersion());
			// imei, imsi, appKey and server time are held by the param but never sent by this
			// request.
			requestParams.put("ssoToken", ivParam.getSsoToken());
			requestParams.put("apdid", ivParam.getApdid());
			requestParams.put("umidToken", ivParam.getUmidToken());
			requestParams.put("deviceId", ivParam.getDeviceId());
			requestParams.put("ttid", ivParam.getTtid());
		}
		
		
	}


}
