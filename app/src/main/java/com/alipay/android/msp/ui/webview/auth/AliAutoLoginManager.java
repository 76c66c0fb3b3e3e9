/*
 * Decides whether a page URL may log in automatically and, if it may, trades the environment
 * provider's session id for web cookies through an authentication RPC. canAutoLogin checks the
 * URL's query flag and host suffix. autoLoginAlipay reuses a cached entry from AuthCacheManager
 * while it is still valid for the same session; otherwise it builds the request with extraAttrs,
 * sends it, and hands the returned cookie list to installCookies. installCookies writes each
 * cookie into the WebView CookieManager, flushes them, and returns the ALIPAYJSESSIONID value,
 * which is cached and reported to the callback in an AutoLoginResult.
 */
package com.alipay.android.msp.ui.webview.auth;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.framework.helper.TidHelper;
import com.alipay.android.msp.framework.sys.DeviceInfo;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.ui.webview.web.H5Utils;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.UserLocation;
import com.alipay.android.phone.inside.api.IMspEnvProvider;
import com.alipay.android.phone.inside.service.InsideOperationService;
import com.braletro.FBTools;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AliAutoLoginManager
{
  private static final String ALIPAY_AUTHENTICATION = "alipay.member.authcenter.authentication";

  private static final String ALIPAY_SESSIONID = "ALIPAYJSESSIONID";

  /**
   * Created lazily; volatile so that the double-checked locking in inst() hands other threads a
   * fully built instance.
   */
  private static volatile AliAutoLoginManager sInst;
  private List<String> mWhiteList;
  /**
   * Host suffixes checked in canAutoLogin; each starts with a dot, so a bare host equal to the
   * domain itself does not match.
   */
  private String[] mWhiteListArr = { ".alipay.com", ".alipay.net" };

  static {
    Dog.watch(311, "com.alipay.android.app:minipaysdk");
  }

  private AliAutoLoginManager() {
    initWhiteList();
  }

  public static AliAutoLoginManager inst() {
    if (sInst == null) {
      synchronized(AliAutoLoginManager.class) {
        if (sInst == null) {
          sInst = new AliAutoLoginManager();
        }
      }
    }

    return sInst;
  }

  private void initWhiteList() {
    // Arrays.asList returns a fixed-size list backed by the array, so add or remove on mWhiteList
    // would throw.
    mWhiteList = Arrays.asList(mWhiteListArr);
  }

  /**
   * Returns true only when the URL has msp_alipay_autologin=1 and its host ends with a whitelisted
   * suffix; for example m.alipay.com?msp_alipay_autologin=1 passes, while the same URL with the
   * flag set to 0, or a host such as alipay.com.example.org, fails.
   */
  public boolean canAutoLogin(String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }

    try {
      Uri uri = Uri.parse(url);

      String host = uri.getHost();

      String autoLogin = uri
        .getQueryParameter("msp_alipay_autologin");
      boolean flag = TextUtils.equals(autoLogin, "1");
      if (!flag) {
        return false;
      }

      // only hosts under a whitelisted domain suffix may auto login
      for (String ali : mWhiteList) {
        // A URL with no host gives a null host, so endsWith throws; the catch below then turns
        // that into false.
        if (host.endsWith(ali)) {
          return true;
        }
      }
    }
    catch (Throwable e) {
      LogUtil.printExceptionStackTrace(e);
    }

    return false;
  }

  /**
   * Hands the work to TaskHelper.execute and returns; the callback is invoked from inside that
   * Runnable. When refreshCookie is false and AuthCacheManager holds a valid entry for the current
   * session, the cached sid is reused and no request is sent.
   */
  public void autoLoginAlipay(final Context context, boolean refreshCookie, final AutoLoginCallback callback) {
    TaskHelper.execute(new Runnable()
    {
      public void run() {
        IMspEnvProvider mspEnvProvider = null;

        String hacSession = null;
        String bizFrom = null;
        // If the provider cannot be reached, the provider or the session stays null, and that is
        // reported below as 1001.
        try {
          mspEnvProvider = InsideOperationService.getInstance()
            .getMspEnvProvider(context);

          hacSession = mspEnvProvider != null ? mspEnvProvider
            .getSessionId() : null;
          bizFrom = mspEnvProvider != null ? mspEnvProvider
            .getBizFrom() : null;
        }
        catch (Throwable e) {
          LogUtil.printExceptionStackTrace(e);
        }

        AutoLoginResult result = new AutoLoginResult();

        // With no session to exchange there is nothing to log in with, so the result is
        // RESULT_CODE_FAILED.
        if ((mspEnvProvider == null) || (TextUtils.isEmpty(hacSession))) {
          if (callback != null) {
            result.resultCode = "1001";
            callback.onAutoLogin(result);
          }
          return;
        }

        // Valid means a cache exists, was made for this same session id, and is less than 600000
        // ms (ten minutes) old.
        boolean validCache = AuthCacheManager.inst().isCacheValid(hacSession);

        if ((refreshCookie) || (!validCache)) {
          try {
            // The RPC body is a JSON array with one request object: login type, a passport holding
            // the session id, scene, bizFrom, and the device attributes added by extraAttrs.
            JSONArray jsonArray = new JSONArray();
            JSONObject reqJson = new JSONObject();
            reqJson.put("loginType", "LOGIN_BY_HAVANA_SESSION");

            JSONObject passPortObj = new JSONObject();
            passPortObj.put("sessionId", hacSession);
            reqJson.put("passport", passPortObj);

            reqJson.put("scene", "LOGIN_FOR_ALIPAY_SESSION");
            reqJson.put("bizFrom", H5Utils.getBizFrom(bizFrom));

            AliAutoLoginManager.this.extraAttrs(context, reqJson);

            jsonArray.add(reqJson);

            // The call to the service named by ALIPAY_AUTHENTICATION returns a reply here; a null
            // reply leaves resultCoded and cookies null, so the failure branch runs.
            JSONObject retJson = PhoneCashierMspEngine.getMspUtils()
              .executeRpc(false,
              "alipay.member.authcenter.authentication", jsonArray
              .toJSONString(), -1, null);

            String resultCoded = null;
            JSONArray cookies = null;
            if (retJson != null) {
              resultCoded = retJson
                .getString("resultCode");
              cookies = retJson
                .getJSONArray("cookies");
            }

            // Success needs resultCode SUCCESS and a cookie array. The result is still 1000 when
            // no ALIPAYJSESSIONID cookie comes back; alipaySid then stays null and nothing is
            // cached.
            if ((TextUtils.equals(resultCoded, "SUCCESS")) && (cookies != null)) {
              String alipaySid = AliAutoLoginManager.this
                .installCookies(context, cookies);

              result.alipaySid = alipaySid;
              result.resultCode = "1000";

              if (!TextUtils.isEmpty(alipaySid)) {
                // The entry is tied to the session that was exchanged, so a later call with a
                // different session fails isCacheValid and sends a new request.
                CacheWrap cacheWrap = new CacheWrap();
                cacheWrap.timeStamp = System
                  .currentTimeMillis();
                cacheWrap.alipaySid = alipaySid;
                cacheWrap.taobaoSid = hacSession;
                AuthCacheManager.inst().setCache(cacheWrap);
              }
            }
            else {
              result.resultCode = "1001";
            }
          }
          catch (Throwable e) {
            // An exception while building the request, making the RPC or updating the cache is
            // reported as 1001 and does not leave the task.
            result.resultCode = "1001";
            LogUtil.printExceptionStackTrace(e);
          }

          if (callback != null)
            callback.onAutoLogin(result);
        }
        else if (callback != null) {
          // Reached only when validCache was true, so the cached sid is returned with 1000 and no
          // request is sent.
          CacheWrap cacheWrap = AuthCacheManager.inst().getCache();
          result.resultCode = "1000";
          result.alipaySid = cacheWrap.alipaySid;

          cacheWrap.taobaoSid = hacSession;

          callback.onAutoLogin(result);
        }
      }
    });
  }

  /**
   * Adds an extraAttrs object of device and environment values to the request. Because the put on
   * jsonObject is the last step inside the try, one failed lookup drops the whole object.
   */
  private void extraAttrs(Context context, JSONObject jsonObject)
  {
    try {
      DeviceInfo deviceInfo = DeviceInfo.getInstance(context);

      JSONObject extraAttrs = new JSONObject();
      PhoneCashierMspEngine.getMspUtils();
      extraAttrs.put("apdidToken", PhoneCashierMspEngine.getMspBase()
        .getApdidToken(context));
      extraAttrs.put("tid", TidHelper.getTIDValue(context));
      extraAttrs.put("utdid", GlobalHelper.getInstance().getUtdid(
        context));
      extraAttrs.put("clientIp", H5Utils.getClientIp(context));
      extraAttrs.put("mac", deviceInfo.getMacAddress());
      extraAttrs.put("mobileModel", DeviceInfo.getModel());
      extraAttrs.put("isPrisonBreak", DeviceInfo.getRoot());

      // Screen size is sent only when the context is an Activity; any other context leaves both
      // keys out.
      if ((context instanceof Activity)) {
        extraAttrs.put("screenWidth",
          Integer.valueOf(FBTools.getScreenWidth(context)));
        extraAttrs.put("screenHigh",
          Integer.valueOf(context.getResources().getDisplayMetrics().heightPixels));
      }

      extraAttrs.put("location", UserLocation.getLocationInfo());
      extraAttrs.put("cellID", Integer.valueOf(H5Utils.getCellId(context)));
      extraAttrs.put("imsi", deviceInfo.getIMSI());
      extraAttrs.put("imei", deviceInfo.getIMEI());

      jsonObject.put("extraAttrs", extraAttrs);
    }
    catch (Throwable e)
    {
      LogUtil.printExceptionStackTrace(e);
    }
  }

  /**
   * Builds one cookie string per entry and sets it for that entry's domain; for example {name:a,
   * value:b, domain:.x.com, path:/, secure:true} becomes a=b;Path=/;Secure;Domain=.x.com. Entries
   * missing name, value or domain are skipped, and a bad entry is logged without stopping the
   * others. Returns the last non-empty ALIPAYJSESSIONID value, or null.
   */
  private String installCookies(Context context, JSONArray cookieArray) {
    String sessionId = null;

    int arrays = cookieArray != null ? cookieArray.size() : 0;

    for (int i = 0; i < arrays; i++) {
      try {
        StringBuilder cookieStrBuilder = new StringBuilder();
        JSONObject jo = cookieArray.getJSONObject(i);
        if ((jo.containsKey("name")) && (jo.containsKey("value")) && (jo.containsKey("domain")))
        {
          String name = H5Utils.getString(jo, "name");
          String value = H5Utils.getString(jo, "value");
          String domain = H5Utils.getString(jo, "domain");

          cookieStrBuilder.append(name).append("=").append(value).append(";");

          if (jo.containsKey("path")) {
            String paths = H5Utils.getString(jo, "path");
            cookieStrBuilder.append("Path").append("=").append(paths).append(";");
          }

          if (jo.containsKey("maxAge")) {
            int maxAge = H5Utils.getInt(jo, "maxAge");
            cookieStrBuilder.append("Max-Age").append("=").append(maxAge).append(";");
          }

          // the computed expiry is not added to the cookie string
          if (jo.containsKey("ageSeconds"))
          {
            int ageSecond = H5Utils.getInt(jo, "ageSeconds");

            Date expiresDt = new Date();

            expiresDt.setTime(expiresDt.getTime() + ageSecond);

            expiresDt.toGMTString();
          }

          if (H5Utils.getBoolean(jo, "secure", false)) {
            cookieStrBuilder.append("Secure").append(";");
          }

          if (H5Utils.getBoolean(jo, "httpOnly", false)) {
            cookieStrBuilder.append("HTTPOnly").append(";");
          }

          // Domain goes last, with no trailing semicolon, and closes the string.
          cookieStrBuilder.append("Domain").append("=").append(domain);

          String cookieStr = cookieStrBuilder.toString();

          // The domain string is passed as the URL argument of setCookie.
          CookieManager.getInstance().setCookie(domain, cookieStr);

          if ((TextUtils.equals(name, "ALIPAYJSESSIONID")) && (!TextUtils.isEmpty(value)))
          {
            sessionId = value;
          }
        }
      }
      catch (Throwable e)
      {
        LogUtil.printExceptionStackTrace(e);
      }
    }
    // Runs once after the loop, even when the array was null or empty.
    flushCookie(context);

    return sessionId;
  }

  /**
   * Below API 21, cookies are persisted through CookieSyncManager, which has to be created before
   * getInstance is called; from API 21 on, CookieManager.flush writes them directly.
   */
  private void flushCookie(Context context)
  {
    try
    {
      if (Build.VERSION.SDK_INT < 21) {
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().sync();
      } else {
        CookieManager.getInstance().flush();
      }
    } catch (Throwable e) {
      LogUtil.printExceptionStackTrace(e);
    }
  }
}
