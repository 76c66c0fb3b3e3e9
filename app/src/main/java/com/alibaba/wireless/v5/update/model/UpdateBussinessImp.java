/*
 * Implements IUpdateBussiness by passing each call straight to V5RequestApi, which reports the
 * response to the supplied listener; this class keeps no state of its own.
 */
package com.alibaba.wireless.v5.update.model;

import android.os.Build;

import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.request.myali.AppGrayUpdateInfoResponseModel;
import com.alibaba.wireless.v5.request.myali.MtopAliUpgradeGetUpgradeInfoResponseData;

public class UpdateBussinessImp implements IUpdateBussiness {

    @Override
    public void checkUpdate(String desVersion, V5RequestListener<AppGrayUpdateInfoResponseModel> requestListener) {
        // The device's Android API level goes first, as a decimal string such as "30", followed by
        // the caller's version name.
        V5RequestApi.requestAppUpdataInfo(Integer.toString(Build.VERSION.SDK_INT), desVersion, requestListener);
    }

    @Override
    public void checkNewestUpdate(V5RequestListener<MtopAliUpgradeGetUpgradeInfoResponseData> requestListener) {
        V5RequestApi.requestNewestAppUpdateInfo(requestListener);
    }

}
