/*
 * Builds request payloads from device, login and app identifiers and sends them asynchronously
 * through AliApiProxy. getFlowGateInfo passes its FlowGateInfoResponse result to the caller's
 * listener. The two registration methods send the same DeviceRegistRequest payload with no
 * listener and differ only in the isNewFirstInstall flag and their log message. getIp supplies the
 * Wi-Fi address string that both registration payloads carry.
 */
package com.alibaba.wireless.valrilor.req;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.valrilor.download.FlowGateInfoRequest;
import com.alibaba.wireless.valrilor.download.FlowGateInfoResponse;
import com.alibaba.wireless.valrilor.util.OAIDManagerUtil;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.ut.device.UTDevice;

public class RequestService {
    /**
     * Each call creates a new request and proxy. The response or failure reaches netDataListener
     * asynchronously, so callers cannot expect a result when this method returns.
     */
    public static void getFlowGateInfo(NetDataListener netDataListener) {
        FlowGateInfoRequest request = new FlowGateInfoRequest();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceId", DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()));
        jsonObject.put("memberId", LoginStorage.getInstance().getUserId());
        jsonObject.put("appName", "alibaba");
        request.setParams(jsonObject);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, FlowGateInfoResponse.class, netDataListener);
    }

    public static void registerDevice() {
        // The fields must stay in step with registerDeviceFirstInstall, which adds only
        // isNewFirstInstall. Because the listener passed below is null, nothing here observes the
        // result.
        DeviceRegistRequest request = new DeviceRegistRequest();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceId", DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()));
        jsonObject.put("userId", LoginStorage.getInstance().getUserId());
        jsonObject.put("utdid", UTDevice.getUtdid(AppUtil.getApplication()));
        jsonObject.put("oaid", OAIDManagerUtil.getOaid());
        jsonObject.put("imei", PhoneInfo.getImei(AppUtil.getApplication()));
        jsonObject.put("imsi", PhoneInfo.getImsi(AppUtil.getApplication()));
        jsonObject.put("os", "android");
        jsonObject.put("ip", getIp());
        jsonObject.put("osVersion", Build.VERSION.getRELEASE());
        jsonObject.put("preChannelId", AppUtil.getPreloadId(AppUtil.getApplication()));
        // extInfo is sent as a JSON string, not a nested object, so the receiver must parse it a
        // second time. Its time is the client clock in epoch milliseconds, taken when the payload
        // is built.
        JSONObject extInfo = new JSONObject();
        extInfo.put("time", System.currentTimeMillis());
        jsonObject.put("extInfo", extInfo.toJSONString());
        request.setParams(jsonObject);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCacheCall(request, AppRegisterResponse.class, null);
        Log.d("ValriLor", "registerDevice");
    }

    public static void registerDeviceFirstInstall() {
        DeviceRegistRequest request = new DeviceRegistRequest();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceId", DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()));
        jsonObject.put("userId", LoginStorage.getInstance().getUserId());
        jsonObject.put("utdid", UTDevice.getUtdid(AppUtil.getApplication()));
        jsonObject.put("oaid", OAIDManagerUtil.getOaid());
        jsonObject.put("imei", PhoneInfo.getImei(AppUtil.getApplication()));
        jsonObject.put("imsi", PhoneInfo.getImsi(AppUtil.getApplication()));
        // This is sent as the string "true", not a boolean; registerDevice leaves the key out
        // entirely.
        jsonObject.put("isNewFirstInstall", "true");
        jsonObject.put("os", "android");
        jsonObject.put("ip", getIp());
        jsonObject.put("osVersion", Build.VERSION.getRELEASE());
        jsonObject.put("preChannelId", AppUtil.getPreloadId(AppUtil.getApplication()));
        JSONObject extInfo = new JSONObject();
        extInfo.put("time", System.currentTimeMillis());
        jsonObject.put("extInfo", extInfo.toJSONString());
        request.setParams(jsonObject);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCacheCall(request, AppRegisterResponse.class, null);
        Log.d("ValriLor", "registerDeviceFirstInstall");
    }

    private static String getIp() {
        // The Wi-Fi service is fetched from the application context, so this works from any caller
        // without its own Context.
        WifiManager wm = (WifiManager) AppUtil.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wm.getConnectionInfo().getIpAddress();
        return String.format("%d.%d.%d.%d",
                (ipAddress & 0xff),
                (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));
    }
}
