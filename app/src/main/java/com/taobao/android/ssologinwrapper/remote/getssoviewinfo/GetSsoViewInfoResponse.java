/*
 * Turns the UTF-8 JSON reply of getSsoViewInfo into a new instance holding the account fields, the
 * success flag and the error code and message.
 */
package com.taobao.android.ssologinwrapper.remote.getssoviewinfo;

import com.taobao.android.ssologinwrapper.remote.ApiResponse;
import com.taobao.android.ssologinwrapper.remote.SsoRemoteResponse;

import org.json.JSONObject;

public class GetSsoViewInfoResponse extends SsoRemoteResponse {
	
	public long havanaId;
	public String accountName;
	public String mobile;
	public String email;
	public long uid;
	public String logo;
	public String loginDesc;
	
	@Override
	public Object parse(byte[] data) {
		// The result is a fresh object rather than this one, so callers must use the returned
		// value.
		GetSsoViewInfoResponse gsRet = new GetSsoViewInfoResponse();
		try {
			String result = new String(data,"utf-8");
			ApiResponse response = new ApiResponse();
			if ( response.parseResult(result).success ) {
				gsRet.mIsSuccess = true;
				JSONObject json = response.data;
				// Each field is read only when present, so missing keys leave 0 or null.
				if ( json.has("havanaId") )
					gsRet.havanaId = json.getLong("havanaId");
				if ( json.has("accountName") )
					gsRet.accountName = json.getString("accountName");
				if ( json.has("mobile") )
					gsRet.mobile = json.getString("mobile");
				if ( json.has("email") )
					gsRet.email = json.getString("email");
				if ( json.has("uid") )
					gsRet.uid = json.getLong("uid");
				if ( json.has("logo") )
					gsRet.logo = json.getString("logo");
				if ( json.has("loginDesc") )
					gsRet.loginDesc = json.getString("loginDesc");
			}
			gsRet.mRetCode = response.errCode;
			gsRet.mRetInfo = response.errInfo;
		} catch (Exception e) {
			e.printStackTrace();
			gsRet.mIsSuccess = false;
			gsRet.mRetCode = UNKNOWERR;
		}
		return gsRet;
	}

}
