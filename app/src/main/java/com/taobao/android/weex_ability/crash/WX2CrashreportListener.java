/*
 * Holds the latest Weex2 page URL, JS version and framework value given to its setters, and
 * returns them as extra parameters when the JVM reports an uncaught crash.
 */
package com.taobao.android.weex_ability.crash;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.android.tcrash.JvmUncaughtCrashListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex2 线上 crash 信息监控
 */
public class WX2CrashreportListener implements JvmUncaughtCrashListener {
  //weex2 当前 url
  public static final String KEY_WEEX2_CRASH_URL = "wx2_current_url";

  /** 当前 weex js framework 版本 */
  public static final String KEY_WEEX2_JS_VERSION = "js_version";

  private String mCrashUrl = "";

  private String mJSVersion = "";

  private String mFramework = "";

  @Nullable
  @Override
  public Map<String, Object> onJvmUncaughtCrash(Thread t, Throwable e) {
    // A new map is built for each crash, so it is never null; any value that is still empty or was
    // set to null is left out, and with nothing set the map is empty.
    Map<String, Object> params = new HashMap<>();
    if (!TextUtils.isEmpty(mCrashUrl)) {
      params.put(KEY_WEEX2_CRASH_URL,mCrashUrl);
    }

    if (!TextUtils.isEmpty(mJSVersion)){
      params.put(KEY_WEEX2_JS_VERSION,mJSVersion);
    }

    if (!TextUtils.isEmpty(mFramework)){
      // The framework value goes under a literal key that has no constant.
      params.put("using_new_weex",mFramework);
    }

    return params;
  }

  /**
   * 记录当前发生异常的 weex2 url
   * @param url
   */
  public void setCurCrashUrl(String url) {
    mCrashUrl = url;
  }

  public void setFramework(String framework){
    mFramework = framework;
  }

  /**
   * 记录当前发生异常的 weex2 js 版本
   * @param version
   */
  public void setWeex2JsVersion(String version){
    mJSVersion = version;
  }
}
