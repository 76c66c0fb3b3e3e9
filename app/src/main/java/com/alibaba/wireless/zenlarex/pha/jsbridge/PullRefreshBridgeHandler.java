/*
 * Routes pull-to-refresh commands from page script to the page currently shown in the tab
 * fragment. handle resolves that page, descending into a ViewPagerFragment's current child when
 * the tab holds a pager, and acts only if the result implements IPullRefreshHandler. start and
 * stop need no arguments. setColorScheme and setBackgroundColor read a value from the parsed JSON
 * and map it before calling the page. Each page call's boolean result decides success or failure.
 */
package com.alibaba.wireless.zenlarex.pha.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.phacontainer.IPullRefreshHandler;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.utils.CommonUtils;

public class PullRefreshBridgeHandler extends AbstractJSBridgeHandler {
  static {
    Dog.watch(386, "com.alibaba.wireless:divine_pha");
  }

  @Override
  public void handle(Context context, IWVWebView webView, String method, String jsonParams,
                     IDataCallback<String> callback) {
    FragmentManager fragmentManager = getFragmentManager(context);
    if (fragmentManager == null) {
      callback.onFail("current page has not refresh!");
      return;
    }
    Fragment frag = fragmentManager.findFragmentByTag("tag_tab_fragment");
    if (frag instanceof TabFragment) {
      // When the tab's page is a pager, refresh is driven by the pager's visible item, not by the
      // pager itself.
      Fragment page = ((TabFragment)frag).getCurrentPage();
      if (page instanceof ViewPagerFragment) {
        page = ((ViewPagerFragment)page).getCurrentFragment();
      }
      if (page instanceof IPullRefreshHandler) {
        JSONObject params = null;
        // Parse errors are swallowed here so that start and stop still work with malformed
        // arguments, while the two setters check for a null object instead.
        try {
          params = JSONObject.parseObject(jsonParams);
        } catch (JSONException e) {
        }
        switch (method) {
          case "start":
            if (((IPullRefreshHandler)page).startPullRefresh()) {
              callback.onSuccess("");
            } else {
              callback.onFail("start error!");
            }
            return;
          case "stop":
            if (((IPullRefreshHandler)page).stopPullRefresh()) {
              callback.onSuccess("");
            } else {
              callback.onFail("stop error!");
            }
            return;
          case "setColorScheme":
            if (params == null) {
              callback.onFail("params error!");
              return;
            }
            String scheme = params.getString("color_scheme");
            int intScheme = 0;
            // Only three names are accepted: "normal" and "light" both map to 0, and "dark" maps
            // to 1. Anything else, including a missing key, fails; for example, "auto" reports
            // "scheme not support!".
            if ("normal".equals(scheme) || "light".equals(scheme)) {
              intScheme = 0;
            } else if ("dark".equals(scheme)) {
              intScheme = 1;
            } else {
              callback.onFail("scheme not support!");
              return;
            }
            if (((IPullRefreshHandler)page).setColorScheme(intScheme)) {
              callback.onSuccess("");
            } else {
              callback.onFail("set color scheme error!");
            }
            return;
          case "setBackgroundColor":
            if (params == null) {
              callback.onFail("params error!");
              return;
            }
            String color = params.getString("background_color");
            // parseWebColor yields null for a value it cannot read, and that is reported before
            // the page is touched.
            Integer intColor = CommonUtils.parseWebColor(color);
            if (intColor == null) {
              callback.onFail("color parse error!");
              return;
            }
            if (((IPullRefreshHandler)page).setBackgroundColor(intColor.intValue())) {
              callback.onSuccess("");
            } else {
              callback.onFail("set color error!");
            }
            return;
          default:
            break;
        }
        // Reached only for method names outside the switch, since every handled case returns
        // above.
        defaultHandle(method, callback);
      } else {
        callback.onFail("current page has not refresh!");
      }
    } else {
      callback.onFail("current page has not refresh!");
    }
  }
}
