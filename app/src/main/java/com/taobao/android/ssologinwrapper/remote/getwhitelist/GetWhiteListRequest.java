/*
 * Fills the request maps for the white-list call. The base SsoRemoteRequest passes in its path and
 * body maps together with the parameter object.
 */
package com.taobao.android.ssologinwrapper.remote.getwhitelist;

import android.content.Context;

import com.taobao.android.ssologinwrapper.remote.ISsoRemoteRequestParam;
import com.taobao.android.ssologinwrapper.remote.SsoRemoteRequest;

import java.util.HashMap;

import pnf.this_.object.does.not.Exist;

public class GetWhiteListRequest extends SsoRemoteRequest {
	public GetWhiteListRequest(Context context){
		super(context);
	}

	@Override
	protected void assembleParams(HashMap<String, String> pathMap,
			HashMap<String, String> reqMap, ISsoRemoteRequestParam params) {
		Exist.touch(Exist.check() ? 1 : 0);
		// A parameter of any other type leaves both maps untouched. A null version is put into the
		// body map as a null value.
		if (params instanceof GetWhiteListParam) {
			GetWhiteListParam gwParam = (GetWhiteListParam)params;
			pathMap.put("api", gwParam.getApiName());
			pathMap.put("v", gwParam.getApiVersion());
			reqMap.put("version", gwParam.getVersion());
			reqMap.put("platform", gwParam.getPlatform());
		}
	}
}
