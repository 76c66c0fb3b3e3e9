/*
 * Collects device information and reports it as a JSON object through an RpCallback. getDeviceInfo
 * first probes by reflection for a biometrics class; when that class is missing it asks a liveness
 * service for its version before reporting. If the service can be used, DeviceInfoServiceCallback
 * reports once it is connected, and DeviceInfoTimeoutTask reports after a five second wait if no
 * report has happened yet. The static infoReported flag links these paths, since reportDeviceInfo
 * sets it and the timeout task reads it from another thread.
 */
package com.alibaba.security.rp.scanface.deviceinfo;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.security.rp.scanface.RpCallback;
import com.alibaba.security.rp.scanface.ScanFaceConstants;
import com.alibaba.security.rp.utils.DeviceInfo;
import com.alibaba.security.rp.utils.LivenessServiceConnector;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoReporter {

    /**
     * Package-private so DeviceInfoTimeoutTask can read it; it is set by reportDeviceInfo and
     * never reset in this code.
     */
    static boolean infoReported = false;

    private static boolean enabled = true;


    /**
     * Always returns true; the outcome is delivered only through cb, possibly later and on another
     * thread.
     */
    public static boolean getDeviceInfo(String bizId, RpCallback cb) {
        //获取设备信息
        DeviceInfo.getInstance().collect();
        final LivenessServiceConnector connector = new LivenessServiceConnector();
        boolean authFlag = false;
        try {
            // A successful load means the biometrics package is present, and the report is then
            // sent at once without asking the liveness service.
            Class.forName("com.alibaba.security.biometrics.face.auth.Setting");
            authFlag = true;
        } catch (ClassNotFoundException exception) {
        }
        if (!authFlag) {
            // Cleared so that stale liveness values are not reported if the service is not
            // reached.
            DeviceInfo.getInstance().livenessSdkName = "";
            DeviceInfo.getInstance().livenessSdkVersion = "";
            try {
                Class<?> clazz = Class.forName("com.alibaba.security.rp.service.OverLoad");
                // Static method invoked with a null receiver; any reflection failure, including a
                // null result that fails to unbox, falls into the catch below and leaves authFlag
                // false.
                boolean isLivenessReady = (Boolean) clazz.getMethod("isLivenessReady", new Class[] {}).invoke(null);
                String str = "liveness flag:" + isLivenessReady;
                authFlag = isLivenessReady;
            } catch (Exception exception) {
                String overloadException = "overload exception:" + exception.toString();
                authFlag = false;
            }
            // Short-circuit order means connectService is attempted only when liveness is ready;
            // if it is not ready or the connection cannot start, the report goes out immediately.
            if (!authFlag || !connector.connectService(new DeviceInfoServiceCallback(connector, bizId,
                    cb))) {
                reportDeviceInfo(bizId, cb);
            } else {
                // Runs the fallback wait on its own thread so this call does not block.
                Thread t = new Thread(new DeviceInfoTimeoutTask(bizId, cb, connector));
                t.start();
            }
        } else {
            //有活体jar包，不请求liveness版本，直接上报
            reportDeviceInfo(bizId, cb);
        }

        return true;
    }

    /**
     * Copies every DeviceInfo map entry into clientInfo, wraps it under the key "clientInfo" and
     * passes it to onSuccess with a null AuthContext; a failing put is logged and skipped.
     */
    static void reportDeviceInfo(String bizId, RpCallback cb) {
        infoReported = true;
        JSONObject object = new JSONObject();
        JSONObject clientInfo = new JSONObject();
        Map<String, String> map = DeviceInfo.getInstance().toMap();
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                clientInfo.put(key, value);
            } catch (JSONException e) {
                Log.e(ScanFaceConstants.TAG, e.getLocalizedMessage());
            }
        }

        if (TextUtils.isEmpty(clientInfo.toString())) {
            try {
                object.put("errorMsg", "NO_INFO");
            } catch (JSONException e) {
                Log.e(ScanFaceConstants.TAG, e.getLocalizedMessage());
            }
            cb.onError(null, object);
        } else {
            try {
                object.put("clientInfo", clientInfo);
            } catch (JSONException e) {
                Log.e(ScanFaceConstants.TAG, e.getLocalizedMessage());
            }

            String info = "clientInfo:" + object.toString();
            cb.onSuccess(null, object);
        }
    }
}
