/*
 * Reports SDK identity to the page. execute first stores the verifyToken from the argument in
 * ReportConfig; if the argument does not parse or lacks verifyToken, the empty default is stored
 * instead. It then answers with the rp and liveness SDK names and versions from DeviceInfo plus an
 * sdkNoUI flag.
 */
package com.alibaba.security.rp.jsbridge;

import android.taobao.windvane.jsbridge.WVResult;
import android.util.Log;

import com.alibaba.security.rp.activity.RPH5Activity;
import com.alibaba.security.rp.config.ReportConfig;
import com.alibaba.security.rp.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class OptionApi extends BaseJsApi {


    @Override
    protected boolean execute(String arg) {
        String verifyToken = "";
        try {
            JSONObject jsonObject = new JSONObject(arg);
            verifyToken = jsonObject.getString("verifyToken");
        } catch (JSONException ex) {
            Log.e("RPSDKLOG", ex.getLocalizedMessage());
        }
        ReportConfig.setVerifyToken(verifyToken);

        WVResult wvResult = new WVResult();

        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        String rpSdkName = deviceInfo.rpSdkName;
        String rpSdkVersion = deviceInfo.rpSdkVersion;
        String livenessSdkName = deviceInfo.livenessSdkName;
        String livenessSdkVersion = deviceInfo.livenessSdkVersion;
        // Only the rp name and version are required; liveness values are added even when they are
        // null.
        if (rpSdkName == null || rpSdkVersion == null) {
            wvResult.addData("errorMsg", "NO_INFO");
            callback.error(wvResult);
            return true;
        }
        wvResult.addData("rpSdkName", rpSdkName);
        wvResult.addData("rpSdkVersion", rpSdkVersion);
        wvResult.addData("livenessSdkName", livenessSdkName);
        wvResult.addData("livenessSdkVersion", livenessSdkVersion);

        // sdkNoUI is "false" only when the bridge runs inside RPH5Activity; any other context, or
        // none, counts as no UI.
        if (context != null && context instanceof RPH5Activity) {
            wvResult.addData("sdkNoUI", "false");
        } else {
            wvResult.addData("sdkNoUI", "true");
        }

        callback.success(wvResult);

        return true;
    }
}
