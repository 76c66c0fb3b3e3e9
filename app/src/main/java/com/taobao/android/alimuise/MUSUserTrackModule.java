/*
 * Forwards tracking calls from scripts to the default UTAnalytics tracker. commit and commitut
 * convert the JSON params into a string map once, then dispatch on the type string to click,
 * expose, enter, custom, updateNextProp or clickWithPageName. The page-level methods first call
 * instanceIllegal, so they only run when an instance exists and its UI context is an Activity.
 * getPageSpmUrl and getPageSpmPre send their result back through the callback as a one-key JSON
 * object.
 */
package com.taobao.android.alimuise;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.bridge.MUSCallback;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.ui.MUSMethod;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class MUSUserTrackModule extends MUSModule {

  /**
   * commitut matches these strings with equals, so matching is case-sensitive and an unknown type
   * is silently ignored.
   */
  public static final String UPDATE_NEXT_PROP = "updateNextProp";
  public static final String CUSTOM = "other";
  public static final String ENTER = "enter";
  public static final String CLICK = "click";
  public static final String CLICK_WITH_PAGENAME = "clickWithPageName";
  public static final String EXPOSE = "expose";
  public static final String NAME = "userTrack";

  public MUSUserTrackModule(String nameSpace, MUSDKInstance instance) {
    super(nameSpace, instance);
  }

  /**
   * commit基础协议类型调用
   * @param type
   *        enter        进入页面，默认的埋点方式
   *        expose       曝光页面
   *        click        点击事件
   *        other        其他自定义事件
   *        updateNextProp 更新下个页面参数
   *
   * @param pageName
   * @param pageUrl
   * @param params
   */
  @MUSMethod
  public void commit(String type, String pageName,
      String pageUrl, JSONObject params) {
    // pageUrl is passed in the arg1 slot, where click uses it as the control name and enter uses
    // it as the page URL. Because eventId is "-1", an expose sent this way falls back to event id
    // 2201.
    commitut(type, "-1", pageName, pageUrl, "", "", "", params);
  }

  /**
   * commit扩展协议类型调用
   * @param type
   *        enter        进入页面，默认的埋点方式
   *        expose       曝光页面
   *        click        点击事件
   *        other        其他自定义事件
   *        updateNextProp 更新下个页面参数
   * @param eventId 唯一id
   * @param pageName
   * @param arg1
   * @param arg2
   * @param arg3
   * @param params
   */
  @MUSMethod
  public void commitut(String type, String eventId,
      String pageName, String arg1, String arg2, String arg3, String args4, JSONObject params) {
    // Every branch below passes the UI context or sends a hit, so a missing instance or a
    // non-Activity context drops the whole call.
    if (instanceIllegal()) {
      return;
    }
    // A null params object becomes an empty map, so the branches never receive null properties.
    Map<String, String> param = toStringMap(params);
    if (CLICK.equals(type)) {
      click(pageName, arg1, param);
    } else if (EXPOSE.equals(type)) {
      expose(pageName, eventId, arg2, arg3, args4, param);
    } else if (ENTER.equals(type)) {
      enter(pageName, arg1, param);
    } else if (CUSTOM.equals(type)) {
      // For custom events the event name comes from arg2, not arg1.
      custom(pageName, arg2, param);// arg2 在这里是eventName
    } else if (UPDATE_NEXT_PROP.equals(type)) {
      updateNextProp(param);
    } else if (CLICK_WITH_PAGENAME.equals(type)) {
      // The constant CLICK is passed as the type, so the type null check in clickWithPageName
      // never fails on this path.
      clickWithPageName(pageName, CLICK, arg1, toStringMap(params));
    }
  }

  /**
   * Params are flattened to a "key=value," string; for example {a:1, b:x} becomes "a=1,b=x," in
   * map iteration order. Any Throwable from the tracker is caught and printed.
   */
  public void clickWithPageName(String pageName, String type, String arg1, Map<String, String> params) {
    if (pageName == null || type == null || arg1 == null
        || params == null) {
      return;
    }
    try {
      StringBuilder builder = new StringBuilder();
      for (Map.Entry<String, String> entry : params.entrySet()) {
        builder.append(entry.getKey());
        builder.append("=");
        builder.append(entry.getValue());
        builder.append(",");
      }
      TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, arg1, builder.toString());
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * commit默认协议类型调用
   * @param pageName
   * @param eventId
   * @param eventName
   * @param arg1
   * @param arg2
   * @param args
   */
  @MUSMethod
  public void commitEvent(String pageName, int eventId,
      String eventName, String arg1, String arg2, JSONObject args) {
    // Only pageName, eventName and args are forwarded to custom, and no instance check runs on
    // this path.
    custom(pageName, eventName, toStringMap(args));
  }

  @MUSMethod
  public void customAdvance(String pageName, int eventId, String arg1, String arg2, String arg3, JSONObject params) {
    // The hit is built straight from the arguments, with eventId as the numeric event id and no
    // instance check.
    UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3, toStringMap(params));
    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
  }

  @MUSMethod
  public void pageAppear() {
    if (instanceIllegal()) {
      return;
    }
    UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getInstance().getUIContext());
  }

  @MUSMethod
  public void pageDisAppear() {
    if (instanceIllegal()) {
      return;
    }
    UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getInstance().getUIContext());
  }

  /**
   * 传入的参数代表下一个页面的埋点参数。
   *
   * @param arg1 下一个页面的页面参数
   */
  @MUSMethod
  public void updateNextPageUtparam(String arg1) {
    if (instanceIllegal()) {
      return;
    }
    UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(arg1);
  }

  /**
   * 更新当前页面的页面参数
   *
   * @param arg1 修改后的页面参数
   */
  @MUSMethod
  public void updatePageUtparam(String arg1) {
    if (instanceIllegal()) {
      return;
    }
    UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(getInstance().getUIContext(), arg1);
  }

  /**
   * 跳过当前页面的埋点
   */
  @MUSMethod
  public void skipPage() {
    if (instanceIllegal()) {
      return;
    }
    UTAnalytics.getInstance().getDefaultTracker().skipPage(getInstance().getUIContext());
  }

  /**
   * Returns true when there is no instance or its UI context is not an Activity. Callers treat
   * true as a signal to skip the tracker call.
   */
  protected boolean instanceIllegal() {
    return getInstance() == null || !(getInstance().getUIContext() instanceof Activity);
  }

  protected void click(String pageName, String controlName, Map<String, String> params) {
    // An empty or null control name drops the click.
    if (TextUtils.isEmpty(controlName)) {
      return;
    }
    UTHitBuilders.UTControlHitBuilder builder;
    // With a page name the hit is tied to that page; otherwise the single-argument builder is used
    // with only the control name.
    if (!TextUtils.isEmpty(pageName)) {
      builder = new UTHitBuilders.UTControlHitBuilder(pageName, controlName);
    } else {
      builder = new UTHitBuilders.UTControlHitBuilder(controlName);
    }
    builder.setProperties(params);
    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
  }

  /**
   * 更新当前页面的页面名、页面属性和页面链接
   * @param pageName
   * @param pageUrl
   * @param params
   */
  protected void enter(String pageName, String pageUrl, Map<String, String> params) {
    // The page name and properties are always updated. The URL is only updated when non-empty,
    // parsed with Uri.parse.
    UTAnalytics.getInstance().getDefaultTracker().updatePageName(getInstance().getUIContext(), pageName);
    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getInstance().getUIContext(), params);
    if (!TextUtils.isEmpty(pageUrl)) {
      UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(getInstance().getUIContext(), Uri.parse(pageUrl));
    }
  }

  protected void expose(String pageName, String eventId, String arg1, String arg2, String arg3, Map<String, String> params) {
    // This is the fallback event id. A positive numeric eventId replaces it, so "2101" gives 2101,
    // while "-1", "0" or "abc" keep 2201.
    int eid = 2201;
    try {
      int i = Integer.parseInt(eventId);
      if (i > 0) {
        eid = i;
      }
    } catch (NumberFormatException ignore) {
    }
    UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, eid, arg1, arg2, arg3, params);
    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
  }

  protected void custom(String pageName, String eventName, Map<String, String> params) {
    UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
    builder.setEventPage(pageName);
    builder.setProperties(params);
    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
  }

  protected void updateNextProp(Map<String, String> params) {
    UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);
  }

  @MUSMethod
  public void getPageSpmUrl(MUSCallback musCallback) {
    String spmUrl = "";
    // When the context is not an Activity, the callback still fires with an empty string.
    if (getInstance().getUIContext() instanceof Activity) {
      spmUrl = UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl((Activity) getInstance().getUIContext());
    }
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("spmUrl", spmUrl);
    musCallback.invoke(jsonObject);
  }

  @MUSMethod
  public void getPageSpmPre(MUSCallback musCallback) {
    String spmPre = "";
    if (getInstance().getUIContext() instanceof Activity) {
      spmPre = UTAnalytics.getInstance().getDefaultTracker().getPageSpmPre((Activity) getInstance().getUIContext());
    }
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("spmPre", spmPre);
    musCallback.invoke(jsonObject);
  }

  protected Map<String, String> toStringMap(JSONObject json) {
    Map<String, String> map = new HashMap<String, String>();
    if (json == null) {
      return map;
    }
    for (Map.Entry<String, Object> entry : json.entrySet()) {
      String key = entry.getKey();
      // String.valueOf turns null values into "null" and nested JSON into its text form.
      String value = String.valueOf(entry.getValue());
      map.put(key, value);
    }
    return map;
  }


}
