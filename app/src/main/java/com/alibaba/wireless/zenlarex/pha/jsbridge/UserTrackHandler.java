/*
 * Turns tracking calls from page script into analytics calls on DataTrack, SpmManager and the
 * default UTAnalytics tracker. handle logs the call, parses the JSON once when it is non-empty,
 * and dispatches on the method name to a private helper; two helpers receive the raw string
 * instead of the parsed object. The helpers read their fields from the parsed object, mostly
 * "pageName", "arg1" and a nested "params" map, and accept a null object. Any exception, from
 * parsing or from a helper, becomes a failure carrying its message.
 */
package com.alibaba.wireless.zenlarex.pha.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.utils.LogUtils;
import com.ut.mini.UTAnalytics;

import java.util.Map;

public class UserTrackHandler implements IJSBridgeHandler {

  static {
    Dog.watch(386, "com.alibaba.wireless:divine_pha");
  }

  private static final String CLICK = "click";
  private static final String ENTER = "pageEnter";
  private static final String CUSTOM_OTHER = "other";
  private static final String CUSTOM_ADVANCE = "custom";
  private static final String EXPOSE = "expose";
  private static final String UPDATE_NEXT_PROP = "updateNextProp";
  private static final String PAGE_APPEAR = "pageAppear";
  private static final String PAGE_DISAPPEAR = "pageDisappear";
  private static final String SKIP_PAGE = "skipPage";
  private static final String UPDATE_NEXT_PAGE_UT_PARAM = "updateNextPageUtParam";
  private static final String UPDATE_PAGE_UT_PARAM = "updatePageUtParam";

  @Override
  public void handle(Context context, IWVWebView webView, String method, String jsonParams,
                     IDataCallback<String> callback) {
    LogUtils.logd("PHA_UT", "userTrack method:" + method + " param:" + jsonParams);
    try {
      JSONObject param = null;
      // Empty or null input leaves param null, which every helper that takes it accepts. For
      // example, "pageAppear" needs no arguments at all.
      if (!TextUtils.isEmpty(jsonParams)) {
        param = JSON.parseObject(jsonParams);
      }
      if (CLICK.equals(method)) {
        click(param);
      } else if (EXPOSE.equals(method)) {
        expose(param);
      } else if (ENTER.equals(method)) {
        enter(context, param);
      } else if (CUSTOM_OTHER.equals(method)) {
        custom(param);
      } else if (UPDATE_NEXT_PROP.equals(method)) {
        updateNextProp(param);
      } else if (UPDATE_PAGE_UT_PARAM.equals(method)) {
        // Receives the raw JSON text rather than the parsed object, but the text was already
        // parsed above, so malformed input fails before reaching the tracker.
        updatePageUtParam(context, jsonParams);
      } else if (PAGE_APPEAR.equals(method)) {
        pageAppear(context);
      } else if (PAGE_DISAPPEAR.equals(method)) {
        pageDisAppear(context);
      } else if (SKIP_PAGE.equals(method)) {
        skipPage(context);
      } else if (UPDATE_NEXT_PAGE_UT_PARAM.equals(method)) {
        // Also receives the raw text, after the same parse, so only well-formed input gets here.
        updateNextPageUtParam(jsonParams);
      } else if (CUSTOM_ADVANCE.equals(method)) {
        customAdvance(param);
      }
      // Success is reported only when no exception was thrown. On an exception it is printed and
      // failure is reported.
      if (callback != null) {
        callback.onSuccess(null);
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (callback != null) {
        callback.onFail(e.getMessage());
      }
    }
  }

  private void customAdvance(JSONObject param) {
    if (param != null) {
      String pageName = param.getString("pageName");
      int eventId = param.getIntValue("eventId");
      String arg1 = param.getString("arg1");
      String arg2 = param.getString("arg2");
      String arg3 = param.getString("arg3");
      JSONObject params = param.getJSONObject("params");

      // getIntValue gives 0 for a missing key, so an event is only sent when a positive "eventId"
      // is supplied. For example, {"pageName":"p","arg1":"a"} sends nothing.
      if (eventId > 0) {
        DataTrack.getInstance().customEvent(pageName, arg1,
            (Map)params);
      }
    }
  }

  // Expected params: { "pageName": ..., "comName": ..., "params": { ... } }
  private void click(JSONObject param) {
    String pageName = null;
    String comName = null;
    JSONObject params = null;
    if (param != null) {
      pageName = param.getString("pageName");
      comName = param.getString("comName");
      params = param.getJSONObject("params");
    }
    // A click without a "comName" is dropped, while pageName and params are passed as read, null
    // when absent.
    if (!TextUtils.isEmpty(comName)) {
      DataTrack.getInstance().viewClick(pageName, comName,
          (Map)params);

    }

  }

  // Expected params: { "pageName": ..., "spmUrl": ..., "params": { "spm-cnt": ..., ... } }
  private void enter(Context context, JSONObject param) {
    String pageName = null;
    String spmUrl = null;
    Map params = null;
    String spmCnt = "";
    if (param != null) {
      pageName = param.getString("pageName");
      // Page names given as URLs, meaning anything starting with "http", are converted by
      // urlToCamelCase before being recorded.
      if (pageName != null && pageName.startsWith("http")) {
        pageName = CamelCaseUtil.urlToCamelCase(pageName);
      }

      spmUrl = param.getString("spmUrl");
      params = param.getJSONObject("params");
      if (params != null) {
        // A non-string "spm-cnt" makes this cast throw, which handle turns into a failure. A
        // params map without the key sets spmCnt to null, while a missing params map keeps the
        // empty default.
        spmCnt = (String) params.get("spm-cnt");
      }
    }

    // The page is entered first, then named and given its properties. The "url" property from
    // spmUrl is added last, and only when it is non-empty.
    DataTrack.getInstance().pageEnter(context, pageName);
    DataTrack.getInstance().updatePageName(context, pageName);
    DataTrack.getInstance().updatePageProperty(context, params);

    SpmManager.getInstance().addSpmCnt(spmCnt,"h5");
    if (!TextUtils.isEmpty(spmUrl)) {
      DataTrack.getInstance().updatePageProperty(context, "url", "" + spmUrl);
    }
  }

  private void expose(JSONObject param) {
    String pageName = null;
    String arg1 = null;
    String arg2 = null;
    String arg3 = null;
    JSONObject params = null;
    int eventId = 0;
    if (param != null) {
      pageName = param.getString("pageName");
      eventId = param.getIntValue("eventId");
      arg1 = param.getString("arg1");
      arg2 = param.getString("arg2");
      arg3 = param.getString("arg3");
      params = param.getJSONObject("params");

    }
    // Only pageName, arg1 and params reach viewExpose, and the two numeric arguments are passed as
    // 0.
    DataTrack.getInstance().viewExpose(pageName, arg1, 0, (Map)params, 0);
  }

  private void custom(JSONObject param) {
    String pageName = null;
    String arg1 = null;
    JSONObject params = null;
    if (param != null) {
      pageName = param.getString("pageName");
      arg1 = param.getString("arg1");
      params = param.getJSONObject("params");
    }
    // Unlike customAdvance, this sends the event unconditionally, even when the parsed object is
    // null.
    DataTrack.getInstance().customEvent(pageName, arg1,
        (Map)params);
  }

  private void updateNextProp(JSONObject param) {
    if (param != null) {
      JSONObject propJson = param.getJSONObject("params");
      if (propJson != null) {
        // Only the nested "params" map is forwarded, and without it nothing is sent.
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties
            ((Map)propJson);
      }
    }
  }

  private void pageAppear(Context context) {
    // Enters the page under the fixed name "PHA", unlike enter, which takes the name from the
    // arguments.
    DataTrack.getInstance().pageEnter(context, "PHA");
  }

  private void pageDisAppear(Context context) {
    DataTrack.getInstance().pageLeave(context);
  }

  private void updateNextPageUtParam(String pageUtParam) {
    UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(pageUtParam);
  }

  private void updatePageUtParam(Context context, String pageUtParam) {
    UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(context, pageUtParam);
  }

  private void skipPage(Context context) {
    UTAnalytics.getInstance().getDefaultTracker().skipPage(context);
  }
}
