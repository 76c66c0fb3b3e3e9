/*
 * Forwards both update checks to UpdateRequestApi. The gray check sends the device's Android SDK
 * level as a string together with the app version, city and user id. The newest-version check
 * passes only the listener. Results come back through the listeners the caller supplies.
 */
package com.alibaba.wireless.update.model;

import android.os.Build;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.v5.request.myali.AppGrayUpdateInfoResponseModel;
import com.alibaba.wireless.v5.request.myali.MtopAliUpgradeGetUpgradeInfoResponseData;
import com.alibaba.wireless.update.mtop.UpdateRequestApi;
import com.alibaba.wireless.util.V5RequestListener;

public class UpdateBussinessImp implements IUpdateBussiness {
    static {
        Dog.watch(467, "com.alibaba.wireless:divine_update");
    }

    @Override
    public void checkUpdate(String appVersion, String city, String userId, V5RequestListener<AppGrayUpdateInfoResponseModel> requestListener) {
        UpdateRequestApi.requestAppUpdataInfo(Integer.toString(Build.VERSION.SDK_INT), appVersion, city, userId, requestListener);
    }

    @Override
    public void checkNewestUpdate(V5RequestListener<MtopAliUpgradeGetUpgradeInfoResponseData> requestListener) {
        UpdateRequestApi.requestNewestAppUpdateInfo(requestListener);
    }
}
