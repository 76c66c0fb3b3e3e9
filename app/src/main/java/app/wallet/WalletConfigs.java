/*
 * Reads wallet configuration switches from the cashier engine, where a switch counts as on only
 * when its value is exactly the string "true", and holds an immutable plugin record that renders
 * itself as JSON.
 */
package app.wallet;

import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;

import reporting.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置开关工具类
 */
public final class WalletConfigs {
  /** 判断配置开关是否为true */
  public static boolean isWalletConfigTrue(String key) { return "true".equals(PhoneCashierMspEngine.getMspWallet().getWalletConfig(key)); }

  /** 判断配置开关是否不为true */
  public static boolean isWalletConfigDisabled(String key) { return !isWalletConfigTrue(key); }

  public static final class PluginInfo2 {
    public final String packageName;
    public final int version;
    public final String publicKey;

    public PluginInfo2(String packageName, int version, String publicKey) {
      this.packageName = packageName;
      this.version = version;
      this.publicKey = publicKey;
    }

    @Override public final String toString() {
      JSONObject obj = null;
      try {
        // Uses the short keys pn, v and pk, with the version stored as a number.
        obj = new JSONObject().put("pn", this.packageName).put("v", this.version).put("pk", this.publicKey);
      } catch (JSONException e) {
        AppLogger.logException(e);
      }
      // If building the object throws, obj stays null, so the exception is logged and the literal
      // text "null" is returned.
      return String.valueOf(obj);
    }
  }
}
