/*
 * Wraps another callback for a settings query: onSuccess expects a CascRspSiteApp as the first
 * result and parses its response data as JSON. It hands the raw string to the subclass's success
 * only when "code" is 0. A nonzero code, a parse failure or a result of another type goes to the
 * wrapped callback's onError, and errors and progress are forwarded as they arrive.
 */
package com.alibaba.mobileim.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CascRspSiteApp;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class QuerySettingCallback implements IWxCallback {
	IWxCallback callback;

	public QuerySettingCallback(IWxCallback callback) {
		this.callback = callback;
    }

	@Override
	public void onError(int code, String info) {
		if (callback != null) {
			callback.onError(code, info);
		}
	}

	@Override
	public void onProgress(int progress) {
		if (callback != null) {
	    	callback.onProgress(progress);
        }
	}

	@Override
	public void onSuccess(Object... result) {
		if (null != result && result[0] instanceof CascRspSiteApp) {
			CascRspSiteApp rspSiteApp = (CascRspSiteApp) result[0];
			try {
				JSONObject object = new JSONObject(rspSiteApp.getRspData());
				// When the JSON has no "code" key, neither success nor the wrapped callback is
				// called.
				if (object.has("code")) {
					int code = object.getInt("code");
					String msg = object.getString("message");
					if (code == 0) {
						success(rspSiteApp.getRspData());
					} else if (callback != null) {
						callback.onError(code, msg);
					}
				}
			} catch (JSONException e) {
				if (callback != null) {
					callback.onError(0, "");
				}
			}
		} else if (callback != null) {
			callback.onError(0, "");
		}
	}
	
	public abstract void parseResult(String jsonResultStr);
	public abstract void success(String jsonResultStr);

}
