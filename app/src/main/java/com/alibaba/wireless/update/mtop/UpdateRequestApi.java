/*
 * Builds two asynchronous update queries and sends them through the shared API proxy. The
 * gray-update query takes the caller's OS version, app version, city and user ID, and adds the
 * device model and the local device ID. The newest-version query sends no parameters. Each call
 * names its own response class, and results reach the caller only through the listener passed in,
 * since both methods return without waiting.
 */
package com.alibaba.wireless.update.mtop;

import com.alibaba.wireless.v5.request.myali.MtopAliUpgradeGetUpgradeInfoResponseData;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.v5.request.myali.AppGrayUpdateInfoRequest;
import com.alibaba.wireless.v5.request.myali.AppGrayUpdateInfoResponseModel;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.device.DeviceIDManager;

public class UpdateRequestApi {
    static {
        Dog.watch(467, "com.alibaba.wireless:divine_update");
    }

    /**
     * 请求更新信息
     * @param osVersion
     * @param sversion
     * @param city
     * @param userId
     * @param requestListener
     */
    public static void requestAppUpdataInfo(String osVersion, String sversion, String city, String userId, V5RequestListener<AppGrayUpdateInfoResponseModel> requestListener) {
        AliApiProxy api = AliApiProxy.getApiProxy();
        AppGrayUpdateInfoRequest request = new AppGrayUpdateInfoRequest();
        request.setOsVersion(osVersion);
        request.setAppVersion(sversion);
        request.setModel(Build.MODEL);
        String deviceId = DeviceIDManager.getInstance().getLocalDeviceID(AppUtil.getApplication());
        // A null or empty device ID, city or user ID leaves that field unset instead of sending an
        // empty value; osVersion and sversion are always set as given.
        if (!TextUtils.isEmpty(deviceId)) {
            request.setDeviceId(deviceId);
        }
        if (!TextUtils.isEmpty(city)) {
            request.setCity(city);
        }
        if (!TextUtils.isEmpty(userId)) {
            request.setUserId(userId);
        }
        // The response is typed by AppGrayUpdateInfoResponse.class, and the outcome goes to
        // requestListener.
        api.asyncApiCall(request, AppGrayUpdateInfoResponse.class, requestListener);
    }

    /**
     * 请求最新版本的更新信息
     * @param requestListener
     */
    public static void requestNewestAppUpdateInfo(V5RequestListener<MtopAliUpgradeGetUpgradeInfoResponseData> requestListener) {
        AliApiProxy api = AliApiProxy.getApiProxy();
        // No fields are set, so every call sends the same request.
        MtopAliUpgradeGetUpgradeInfoRequest request = new MtopAliUpgradeGetUpgradeInfoRequest();
        api.asyncApiCall(request, MtopAliUpgradeGetUpgradeInfoResponse.class, requestListener);
    }
}
