/*
 * Network callback that copies the custom-design URL from a successful gateway reply into the
 * owning CustomDesignAction.
 */
package app.remind;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

public final class CustomDesignListener implements NetDataListener {
    
    public final CustomDesignAction action;

    public CustomDesignListener(CustomDesignAction cda) {
        action = cda;
    }

    @Override
    public final void onProgress(String p1, int p2, int p3) {
    }

    @Override
    public final void onDataArrive(NetResult result) {
        // Needs both transport and API success; the URL is read from the "result" key of the
        // response data, and a null response, missing data or empty string leaves the action's
        // current URL unchanged.
        if (result != null && result.isSuccess() && result.isApiSuccess()) {
            POJOResponse response = ((POJOResponse) result.getData());
            if (response != null) {
                JSONObject jo = response.getData();
                String urlCustomDesign = jo == null ? null : jo.getString("result");
                if (!TextUtils.isEmpty(urlCustomDesign)) {
                    this.action.customDesignUrl = urlCustomDesign;
                }

            }
        }
    }
}
