/*
 * Exposes tab-bar control to page script: showing and hiding the bar with an optional animation
 * and duration, and switching the selected tab. handle parses the JSON once, reads the per-method
 * arguments with defaults, then calls into the tab container or the fragment tagged
 * "tag_tab_fragment". Show and hide hand the caller's callback to the container, which reports the
 * result, while switchTo reports by itself.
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
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.utils.CommonUtils;

public class TabBarHandler extends AbstractJSBridgeHandler {
  static {
    Dog.watch(386, "com.alibaba.wireless:divine_pha");
  }

  static final String TAG = "TabBarHandler";

  public TabBarHandler() {
    super();
  }

  @Override
  public void handle(Context context, IWVWebView webView, String method, String jsonParams,
                     IDataCallback<String> callback) {
    JSONObject params = null;
    try {
      // A parse failure is reported here. params then stays null, and the null check below ends
      // the call, so the callback hears of it once.
      params = JSONObject.parseObject(jsonParams);
    } catch (JSONException e) {
      callback.onFail("JSON parse error. " + e.toString());
      e.printStackTrace();
    }
    if (params == null) {

      return;
    }
    switch (method) {
      case "show":
        Integer durationShow = null;
        try {
          // A duration that cannot be read is logged, left null and passed on as such.
          durationShow = params.getInteger("duration");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        handleShowTabBar(context, callback, params.getString("animation"), durationShow);
        break;
      case "hide":
        Integer durationHide = null;
        try {
          durationHide = params.getInteger("duration");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        handleHideTabBar(context, callback, params.getString("animation"), durationHide);
        break;
      case "switchTo":
        // A missing index and an unreadable index both fall back to 0. For example, {} switches to
        // the first tab, because getInteger returns null and the ternary below substitutes 0.
        Integer index = 0;
        try {
          index = params.getInteger("index");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        switchTo(context, callback, index != null ? index : 0);
        break;
      default:
        defaultHandle(method, callback);
        break;
    }
  }

  private void handleShowTabBar(Context context, IDataCallback<String> callback, String animation,
                                Integer duration) {
    boolean ret = false;
    ITabContainer container = getTabContainer(context);
    // Once a container is found, showTabWithAnimation answers the callback. Only the not-found
    // case is answered here, with an empty message.
    if (container != null) {
      ret = true;
      container.showTabWithAnimation(CommonUtils.tabAnimationTypeByString(animation), duration,
          callback);
    }
    if (!ret) {
      callback.onFail("");
    }
  }

  private void handleHideTabBar(Context context, IDataCallback<String> callback, String animation,
                                Integer duration) {
    boolean ret = false;
    ITabContainer container = getTabContainer(context);
    // Mirrors handleShowTabBar: the container answers the callback when found, otherwise an empty
    // failure is sent.
    if (container != null) {
      ret = true;
      container.hideTabWithAnimation(CommonUtils.tabAnimationTypeByString(animation), duration,
          callback);
    }
    if (!ret) {
      callback.onFail("");
    }
  }

  private void switchTo(Context context, IDataCallback callback, int index) {
    FragmentManager fm = getFragmentManager(context);
    if (fm != null) {
      Fragment fragment = fm.findFragmentByTag("tag_tab_fragment");
      if (fragment instanceof TabFragment) {
        ((TabFragment)fragment).switchToPage(index);
        // Success is reported as soon as switchToPage returns.
        callback.onSuccess("");
      } else {
        callback.onFail("fragment error!");
      }
    } else {
      callback.onFail("context error!");
    }
  }
}
