/*
 * Acts as a template transport and as the listener that picks a login flow once SSO info arrives.
 * onInfo sends the user either to a web login page or to a native login screen. fetchTemplates
 * delegates template loading to TplTransportImpl, and the static helpers log messages or style a
 * permission dialog.
 */
package com.alibaba.wireless.cbumessage.ability.media;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.utils.NetworkUtil;
import com.alibaba.wireless.common.user.mobile.data.b2b.MemberDataProvider;
import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.braletro.deploy.legacy.ITplTransport;
import com.braletro.deploy.legacy.TplTransportImpl;
import com.taobao.login4android.Login;

import app.permission.PermissionRequester;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

public final class TplLoginTransport implements ITplTransport, AliSSOLoginSupporter.SSOLoginInfoListener {

  /**
   * Appends the throwable's toString to the caller's builder, which changes it, and logs the whole
   * text as a warning.
   */
  public static void logWarning(Throwable e, StringBuilder builder, String tag) {
    builder.append(e.toString());
    LogCatUtil.warn(tag, builder.toString());
  }

  public static void logError(String s, String s1, String tag) {
    TBSdkLog.e(tag, new StringBuilder(s).append(s1).toString());
  }

  /**
   * Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException for a
   * string it cannot parse.
   */
  public static PermissionRequester.PermissionRequest applyColor(String color, PermissionRequester.PermissionRequest builder) {
    return builder.setDialogColor(Color.parseColor(color)).useDefaultStyle();
  }

  @Override
  public void onInfo(boolean isSafeMode, boolean isForceOpenLoginPage) {
    // The web page is used in safe mode, when a login page is forced, or when no SIM card is
    // found; the native flow runs only with a SIM card and neither flag set.
    if (isSafeMode || isForceOpenLoginPage || !NetworkUtil.hasSimCard(AppUtil.getApplication())) {
      // 非一键登录
      Uri.Builder uriBuilder = Uri.parse("https://m.1688.com/pass.html").buildUpon();
      uriBuilder.appendQueryParameter("spm", "a262eq.12498934.tabType/homepage.0");
      uriBuilder.appendQueryParameter("loginSource", "auto");
      Map<String, String> params = new HashMap<>();
      // The same page URL is passed under both the URL and nav_url keys.
      params.put("URL", uriBuilder.toString());
      params.put("nav_url", uriBuilder.toString());
      params.put("loginSource", "auto");
      MemberServiceHolder.getInstance().loginWithParams(true, params);
    } else {
      Bundle bundle = new Bundle();
      if (NetworkUtil.checkEnv(AppUtil.getApplication())) {
        // 一键登录
        ((MemberDataProvider) DataProviderFactory.getDataProvider()).setSupportOneKeyLogin(true);
        bundle.putString("pageLoginType", "pageOnekeyLogin");
      } else {
        // 短信登录
        bundle.putString("pageLoginType", "pageSmsLogin");
      }
      bundle.putString("loginSource", "auto");
      Login.login(true, bundle);
    }
  }

  @Override
  public List fetchTemplates(Map map) throws Exception {
    return TplTransportImpl.requestTemplates(map);
  }
}
