package com.alibaba.wireless.update.model;

import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.request.myali.AppGrayUpdateInfoResponseModel;
import com.alibaba.wireless.v5.request.myali.MtopAliUpgradeGetUpgradeInfoResponseData;

/**
 * The update checks the update screen asks for: whether a gray (staged) update is offered to this
 * app version, city and user, and what the newest version is.
 */
public interface IUpdateBussiness {

    void checkUpdate(String appVersion, String city, String userId, V5RequestListener<AppGrayUpdateInfoResponseModel> requestListener);

    void checkNewestUpdate(V5RequestListener<MtopAliUpgradeGetUpgradeInfoResponseData> requestListener);
}
