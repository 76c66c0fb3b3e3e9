/*
 * Declares two update-info requests that deliver their results through a V5RequestListener: one
 * checks against a given version name, the other fetches the newest release.
 */
package com.alibaba.wireless.v5.update.model;

import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.request.myali.AppGrayUpdateInfoResponseModel;
import com.alibaba.wireless.v5.request.myali.MtopAliUpgradeGetUpgradeInfoResponseData;

public interface IUpdateBussiness {

    void checkUpdate(String desVersion, V5RequestListener<AppGrayUpdateInfoResponseModel> requestListener);

    void checkNewestUpdate(V5RequestListener<MtopAliUpgradeGetUpgradeInfoResponseData> requestListener);
}
