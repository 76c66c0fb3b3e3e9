/*
 * Gives the network layer a device id from the app data provider's utdid and a client id from
 * DeviceInfo.
 */
package com.alipay.mobile.columbus.netsdkextdepend;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.DeviceInfo;
import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoManagerAdapter;
import com.alipay.mobile.common.transport.utils.LogCatUtil;

public class DefaultDeviceInfoManager extends DeviceInfoManagerAdapter {
    private static final String TAG = "[Questionnaire]DeviceInfoManager";

    @Override
    public String getDeviceId() {
        try {
            // The provider is looked up on every call; any failure is logged and yields an empty
            // string, whereas getClientId lets exceptions through.
            return ColumbusService.getInstance().getAppDataProvider().getUtdid();
        } catch (Throwable t) {
            LogCatUtil.warn(TAG, "[getDeviceId] Exception: " + t.toString());
        }
        return "";
    }

    @Override
    public String getClientId() {
        return DeviceInfo.getInstance().getClientId();
    }
}
