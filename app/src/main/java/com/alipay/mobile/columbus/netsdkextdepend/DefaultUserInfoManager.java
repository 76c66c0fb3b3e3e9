/*
 * Gives the network layer the last user id by asking ColumbusService's app data provider for the
 * current user id on every call; if that lookup throws, it logs and returns an empty string.
 */
package com.alipay.mobile.columbus.netsdkextdepend;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.common.netsdkextdependapi.userinfo.UserInfoManagerAdapter;
import com.alipay.mobile.common.transport.utils.LogCatUtil;

public class DefaultUserInfoManager extends UserInfoManagerAdapter {
    private static final String TAG = "[Questionnaire]UserInfoManager";

    @Override
    public String getLastUserId() {
        try {
            return ColumbusService.getInstance().getAppDataProvider().getCurrentUserId();
        } catch (Throwable t) {
            LogCatUtil.warn(TAG, t);
        }
        return "";
    }
}
