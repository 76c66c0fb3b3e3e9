/*
 * Keeps login settings in step with the wireless_login_configs namespace of OrangeConfig. init
 * registers a listener that re-reads every key on each update for that namespace. Privacy settings
 * and the SSO cache threshold are pushed into other classes. useAsyncSSO and
 * skipSSOWhenServiceLogin are stored in static fields that the two getters return, and both
 * getters return true until a callback runs.
 */
package com.alibaba.wireless.config;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.user.PreLoginInfoStorage;
import com.alibaba.wireless.user.PrivacyDialogManager;
import com.taobao.orange.OrangeConfig;

public class AliLoginConfigManager {
  private static transient ISurgeon $surgeonFlag;
    private static final String ORANGE_NAME_SPACE = "wireless_login_configs";
    /**
     * Both flags start true and are overwritten by every namespace update, so a key removed from
     * the config reverts to its "1" default, which means true.
     */
    private static boolean useAsyncSSO = true;
    private static boolean skipSSOWhenServiceLogin = true;

    public AliLoginConfigManager() {
    }

    public static void init() {
      if (InstrumentAPI.support($surgeonFlag, "1")) {
        $surgeonFlag.surgeon$dispatch("1", new Object[0]);
      } else {
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAME_SPACE},
                (s, map) -> {
                  // Callbacks for any other namespace name leave every setting unchanged.
                  if(ORANGE_NAME_SPACE.equals(s)) {
                    String showPrivacyDialog = OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, "showPrivacyDialog", "");
                    if (!TextUtils.isEmpty(showPrivacyDialog)) {
                      PreLoginInfoStorage.getInstance().setShowPrivacyDialog(showPrivacyDialog);
                    }
                    String agreePrivacyTimeStampStr = OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, "agreePrivacyTimeStamp", "");
                    // An absent or non-numeric timestamp makes parseLong throw; the warning is
                    // logged and 0 is passed on, so PrivacyDialogManager receives a value on every
                    // update.
                    long agreePrivacyTimeStamp = 0;
                    try {
                      agreePrivacyTimeStamp = Long.parseLong(agreePrivacyTimeStampStr);
                    } catch (NumberFormatException e) {
                      Log.w("AliLoginConfigManager", e.getMessage());
                    }
                    PrivacyDialogManager.setAgreePrivacyTimeStampOrange(agreePrivacyTimeStamp);

                    String useAsyncSSOStr = OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, "useAsyncSSO", "1");
                    // Only the exact string "1" enables the flag; "true", "0" or anything else
                    // disables it.
                    useAsyncSSO = "1".equals(useAsyncSSOStr);

                    String ssoInfoCacheExpiredLimitStr = OrangeConfig.getInstance()
                            .getConfig(ORANGE_NAME_SPACE, "ssoInfoCacheExpiredLimit", "-1");
                    try {
                      long expiredThreshold = Long.parseLong(ssoInfoCacheExpiredLimitStr);
                      // With the default "-1", or any negative number, the threshold set earlier
                      // stays in place, while 0 and above replace it. For example, "600" sets 600
                      // and "-5" does nothing.
                      if(expiredThreshold > -1) {
                        AliSSOLoginSupporter.setCacheExpiredThreshold(expiredThreshold);
                      }
                    } catch (NumberFormatException e) {
                      Log.w("AliLoginConfigManager", e.getMessage());
                    }

                    String skipSSOWhenServiceLoginStr = OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, "skipSSOWhenServiceLogin", "1");
                    skipSSOWhenServiceLogin = "1".equals(skipSSOWhenServiceLoginStr);

                    Log.d("AliLoginConfigManager", "init: useAsyncSSO=" + useAsyncSSO + ", skipSSOWhenServiceLogin=" + skipSSOWhenServiceLogin);
                  }
                }, true);
      }

    }

    public static boolean isUseAsyncSSO() {
      if (InstrumentAPI.support($surgeonFlag, "2")) {
        return (Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[0]);
      }
        return useAsyncSSO;
    }

    public static boolean canSkipSSOWhenServiceLogin() {
      if (InstrumentAPI.support($surgeonFlag, "3")) {
        return (Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[0]);
      }
      return skipSSOWhenServiceLogin;
    }
}
