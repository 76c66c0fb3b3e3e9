package com.taobao.android.ssologinwrapper.remote.invalidssotoken;

import com.taobao.android.ssologinwrapper.remote.ApiResponse;
import com.taobao.android.ssologinwrapper.remote.SsoRemoteResponse;

import org.json.JSONObject;

/**
 * 服务端验证sso token 接口返回
 * **/
public class InvalidSsoTokenResponse extends SsoRemoteResponse {
	
	/**
	 * Parses into a new instance, not this one, and returns it; callers must use the returned
	 * object.
	 */
	@Override
	public Object parse(byte[] dataBytes) {
		
		InvalidSsoTokenResponse ivRet = new InvalidSsoTokenResponse();
		try {

			String resultData = new String(dataBytes,"utf-8");
			ApiResponse apiResponse = new ApiResponse();
			// Success is set only when the parsed result says so; otherwise mIsSuccess keeps its
			// default.
			boolean result = apiResponse.parseResult(resultData).success;
			if (result) {
				ivRet.mIsSuccess = true;
				JSONObject object = apiResponse.data;
			}
			ivRet.mRetCode = apiResponse.errCode;
			ivRet.mRetInfo = apiResponse.errInfo;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including bad UTF-8 or JSON, reports the fixed code "unknow_err" with
			// no error info.
			ivRet.mRetCode = "unknow_err";
		}
		
		return ivRet;
	}

}
