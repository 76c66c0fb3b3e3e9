/*
 * Supplies the getSsoViewInfo-specific fields to the shared URL builder, splitting them into query
 * parameters and JSON data fields.
 */
package com.taobao.android.ssologinwrapper.remote.getssoviewinfo;

import android.content.Context;

import com.taobao.android.ssologinwrapper.remote.ISsoRemoteRequestParam;
import com.taobao.android.ssologinwrapper.remote.SsoRemoteRequest;

import java.util.HashMap;

public class GetSsoViewInfoRequest extends SsoRemoteRequest{

	public GetSsoViewInfoRequest(Context context) {
		super(context);
	}

	@Override
	protected void assembleParams(HashMap<String, String> protocalParams,HashMap<String, String> dataParams, ISsoRemoteRequestParam param) {
		// Any other param type adds nothing, so the URL carries only the common fields, with no
		// api name or version.
		if ( param instanceof GetSsoViewInfoParam ) {
			GetSsoViewInfoParam getSsoViewParam = (GetSsoViewInfoParam) param;
			protocalParams.put("api", getSsoViewParam.getApiName());
			protocalParams.put("v", getSsoViewParam.getApiVersion());
			dataParams.put("apdid", getSsoViewParam.getApdid());
			dataParams.put("umidToken", getSsoViewParam.getUmidToken());
			dataParams.put("ssoToken", getSsoViewParam.getSsoToken());
		}
	}

}
