/*
 * Starts native verification from the page by passing verifyToken and an optional localModelPath
 * to RPVerifyMananger, with a callback that later reports the audit status.
 */
package com.alibaba.security.rp.jsbridge;

import android.util.Log;

import com.alibaba.security.rp.scanface.manager.RPVerifyMananger;

import org.json.JSONException;
import org.json.JSONObject;

public class StartVerifyByNativeApi extends BaseJsApi {


    @Override
    protected boolean execute(String arg) {

        String verifyToken = "";
        String localModelPath = "";

        try {
            JSONObject jsonObject = new JSONObject(arg);

            // getString throws when verifyToken is missing, which also skips localModelPath, so
            // verification then starts with both values empty.
            verifyToken = jsonObject.getString("verifyToken");
            localModelPath = jsonObject.optString("localModelPath", "");
        } catch (JSONException ex) {
            Log.e("NativeVerifyApi", ex.getLocalizedMessage());
        }

        RPVerifyMananger
            .startVerify(context, verifyToken, localModelPath, new StartVerifyByNativeCallback(this));

        return true;
    }
}
