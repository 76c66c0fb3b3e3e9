/*
 * Answers the devtools device-info request by gathering the device model, OS version and OS type,
 * and the app's name, version and package name, into one JSON-RPC result.
 */
package com.taobao.android.dinamicx.devtools.modules;

import android.content.Context;

import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation.JsonProperty;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsMethod;
import com.taobao.android.dinamicx.devtools.utils.DeviceUtils;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;

public class Device implements DevtoolsDomain {
    @DevtoolsMethod()
    public JsonRpcResult queryDeviceInfo(Context appContext, SimpleSession session, JsonRpcRequest request) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.model = DeviceUtils.getDeviceModel();
        deviceInfo.osVersion = DeviceUtils.getOSVersion();
        deviceInfo.osType = DeviceUtils.getOSType();
        deviceInfo.appName = DeviceUtils.getAppName(appContext);
        deviceInfo.appVersion = DeviceUtils.getAppVersion(appContext);
        deviceInfo.appPackageName = DeviceUtils.getPackageName(appContext);
        return deviceInfo;
    }

    /**
     * The handler fills all six fields, and each one is marked required for the JSON mapper that
     * serializes the result.
     */
    public static class DeviceInfo implements JsonRpcResult {
        @JsonProperty(required = true)
        public String model;
        @JsonProperty(required = true)
        public String osVersion;
        @JsonProperty(required = true)
        public String osType;
        @JsonProperty(required = true)
        public String appName;
        @JsonProperty(required = true)
        public String appVersion;
        @JsonProperty(required = true)
        public String appPackageName;
    }
}
