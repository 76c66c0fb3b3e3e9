// Stand-in for the IM SDK class ConfigSettingCallback (com.alibaba.mobileim.callback.ConfigSettingCallback):
// the answer to a change of a personal setting, the counterpart of the tree's QuerySettingCallback. A
// site-app response whose "code" is 0 runs success() (the subclass keeps the new value) and is handed on
// to the caller's callback; any other answer goes to the caller's onError. It names the tree's
// CascRspSiteApp, so it stays in src/main/java.
package com.alibaba.mobileim.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CascRspSiteApp;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigSettingCallback implements IWxCallback {
    protected IWxCallback callback;

    public ConfigSettingCallback(IWxCallback callback) {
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
        if (result != null && result.length > 0 && result[0] instanceof CascRspSiteApp) {
            try {
                JSONObject object = new JSONObject(((CascRspSiteApp) result[0]).getRspData());
                int code = object.optInt("code", -1);
                if (code == 0) {
                    success();
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else if (callback != null) {
                    callback.onError(code, object.optString("message"));
                }
            } catch (JSONException e) {
                onError(0, "");
            }
        } else {
            onError(0, "");
        }
    }

    /** Keeps the setting's new value once the server has taken it. */
    public abstract void success();
}
