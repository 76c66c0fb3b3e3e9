/*
 * Applies the Orange namespace "wireless_login_configs" to login state on each update, reading
 * every key fresh from OrangeConfig. It sends the privacy dialog flag to UserPrefs and the
 * agreement timestamp to PrivacyGuard. It also writes two SSO switches into LoginConfigs' static
 * fields and an SSO cache expiry to AliSSOLoginSupporter. LoginConfigs.registerListener2 creates
 * it with kind 0.
 */
package com.alibaba.wireless.config;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.user.PrivacyGuard;
import com.alibaba.wireless.user.UserPrefs;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * Orange listener whose kind selects behaviour: 0 applies login settings.
 */
public final class LoginConfigListener implements OConfigListener {

    /**
     * Any kind other than 0 makes onConfigUpdate do nothing.
     */
    public final int kind;

    public LoginConfigListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onConfigUpdate(String s, Map map) {
        switch (kind) {
            case 0:
                // Updates for other namespaces are ignored, even with kind 0.
                if ("wireless_login_configs".equals(s)) {
                    String showPrivacyDlg = OrangeConfig.getInstance().getConfig("wireless_login_configs", "showPrivacyDialog", "");
                    // An empty value keeps the earlier preference rather than clearing it.
                    if (!TextUtils.isEmpty(showPrivacyDlg)) {
                        UserPrefs.getInstance().setShowPrivacyDialog(showPrivacyDlg);
                    }
                    String lastAgreeTime = OrangeConfig.getInstance().getConfig("wireless_login_configs", "agreePrivacyTimeStamp", "");
                    // A missing or non-numeric timestamp, such as the default "", fails to parse.
                    // Zero is then passed, which overwrites any previous access time.
                    long when = 0;
                    try {
                        when = Long.parseLong(lastAgreeTime);
                    } catch (NumberFormatException e) {
                        Log.w("AliLoginConfigManager", e.getMessage());
                    }
                    PrivacyGuard.setLastAccessTime(when);

                    // Only the exact string "1" enables async SSO. A missing key defaults to "1",
                    // while a value such as "true" or "0" disables it.
                    LoginConfigs.useAsyncSso = "1".equals(OrangeConfig.getInstance().getConfig("wireless_login_configs", "useAsyncSSO", "1"));

                    String expiredKey = OrangeConfig.getInstance().getConfig("wireless_login_configs", "ssoInfoCacheExpiredLimit", "-1");
                    long expiredValue = -1;
                    try {
                        expiredValue = Long.parseLong(expiredKey);
                        // The default "-1" and any negative value leave the current threshold
                        // untouched, while 0 and positive values such as "3600" are applied.
                        if (expiredValue > -1) {
                            AliSSOLoginSupporter.setCacheExpiredThreshold(expiredValue);
                        }
                    } catch (NumberFormatException e) {
                        Log.w("AliLoginConfigManager", e.getMessage());
                    }

                    // This follows the same rule as useAsyncSso: only "1", or a missing key,
                    // enables it.
                    LoginConfigs.skipSsoWhenServiceLogin = "1".equals(OrangeConfig.getInstance().getConfig("wireless_login_configs", "skipSSOWhenServiceLogin", "1"));
                }
                break;
        }

    }

}
