/*
 * Holds a devtool switch that turns caching off, stored in shared preferences as the current app
 * version, so it only holds for that version. Debug hints and network recording count as on
 * exactly while the Inspector is connected. setContext must run before setCacheDisabled, because
 * only setContext assigns the preferences handle.
 */
package com.taobao.android.weex_framework.devtool;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.android.riverlogger.inspector.Inspector;
import com.taobao.android.weex.inspector.WeexDOMStorageInspectorAgent;
import com.taobao.android.weex_framework.MUSEnvironment;

public class WeexInspector {
  static {
    Inspector.registerAgent(new WeexDOMStorageInspectorAgent(), "Weex");
  }

  private static final String cacheDisabledKey = "cacheDisabled";

  private static boolean _cacheDisabled;

  private static SharedPreferences _sharedPref;
  private static String _appVersion;

  public static boolean cacheDisabled() { return _cacheDisabled; }

  public static void setCacheDisabled(boolean disabled) {
    if (_cacheDisabled == disabled) return;
    _cacheDisabled = disabled;
    if (disabled) {
      // Stores the version string rather than true, so the flag lapses once the app version
      // changes.
      _sharedPref.edit().putString(cacheDisabledKey, _appVersion).apply();
    } else {
      _sharedPref.edit().remove(cacheDisabledKey).apply();
    }
  }

  public static boolean showDebugHint() {
    return Inspector.connected();
  }

  public static boolean recordNetwork() {
    return Inspector.connected();
  }

  public static void setContext(Application context) {
    if (_sharedPref == null) {
      _sharedPref = context.getSharedPreferences("Weex.Inspector", Context.MODE_PRIVATE);
      _appVersion = MUSEnvironment.getWXConfig("appVersion");
      if (TextUtils.isEmpty(_appVersion)) {
        _appVersion = "unknown";
      }
      // Example: "1.2" saved while running "1.3" reads false. A missing entry never matches, since
      // _appVersion was forced non-empty above.
      _cacheDisabled = _appVersion.contentEquals(_sharedPref.getString(cacheDisabledKey, ""));
    }
  }
}
