/*
 * Decides whether AMP tribe features are on for a user and, optionally, a tribe.
 */
package com.alibaba.ampsdk;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigManager;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AmpSdkConfig {

  private static final String TAG = "AmpSdkConfig";

  static {
    ReportUtil.addClassCallTime(1163622800);
  }

  /**
   * Needs the user-level switch and a tribe whose AMP subtype is "1"; a null tribe passes the
   * second test.
   */
  public static boolean isEnableAmpTribe(UserContext userContext, IXTribeItem tribeItem) {
    return isEnableAmpTribe(userContext) && isSellerAmpTribe(tribeItem);
  }
  /**
   * Short-circuits: non-sellers never read the config.
   */
  public static boolean isEnableAmpTribe(UserContext userContext) {
    return userContext.isSeller() && getEnableFromConfigFile(userContext);
  }
  private static boolean getEnableFromConfigFile(UserContext userContext) {
    //配置文件
    String value = ConfigManager.getConfig(userContext.getLongUserId(), "qn_common", "enable_amp_tribe_android");
    WxLog.d(TAG, "getEnableFromConfigFile value = " + value);
    // Missing or empty config counts as enabled: "" or null gives true, "1" true, "0" false.
    return TextUtils.isEmpty(value) || "1".equals(value) ? true : false;
  }
  private static boolean isSellerAmpTribe(IXTribeItem tribeItem) {
    if (tribeItem == null) {
      return true;
    }
    return "1".equals(tribeItem.getAmpBizSubType()) ? true : false;
  }
}
