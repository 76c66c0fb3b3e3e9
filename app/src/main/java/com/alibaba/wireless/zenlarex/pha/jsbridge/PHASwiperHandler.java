/*
 * Lets page script control the swiper of the current tab: add one or several items, remove an
 * item, slide to an index, and turn swiping on or off. handle parses the JSON arguments once and
 * dispatches on the method name. Each action then looks up the target ViewPagerFragment through
 * getViewPagerFragment and reports through the callback, failing when no pager matches. The lookup
 * needs the fragment tagged "tag_tab_fragment" and the current tab index, so these calls only
 * reach a pager once that tab fragment and its child pagers exist.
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
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;

import java.util.List;

public class PHASwiperHandler extends AbstractJSBridgeHandler {
  static {
    // Runs once, when the class is first initialized, before any handle call.
    Dog.watch(386, "com.alibaba.wireless:divine_pha");
  }

  @Override
  public void handle(Context context, IWVWebView webView, String method, String jsonParams,
                     IDataCallback<String> callback) {

    JSONObject params = null;
    // Any parse failure ends the call with a failure, so the action methods below never receive
    // malformed JSON.
    try {
      params = JSONObject.parseObject(jsonParams);
    } catch (Throwable e) {
      callback.onFail("json parse error!");
      return;
    }
    // Each method name maps to one private action, and enable and disable share switchSwiperEnable
    // with the flag fixed.
    switch (method) {
      case "addItem":
        addItem(context, params, callback);
        break;
      case "removeItem":
        removeItem(context, params, callback);
        break;
      case "addItems":
        addItems(context, params, callback);
        break;
      case "slideTo":
        slideTo(context, params, callback);
        break;
      case "enable":
        switchSwiperEnable(context, true, callback);
        break;
      case "disable":
        switchSwiperEnable(context, false, callback);
        break;
      default:
        break;
    }
  }

  private void switchSwiperEnable(Context context, boolean enable, IDataCallback<String> callback) {
    ViewPagerFragment fragment = getViewPagerFragment(context);
    if (fragment != null) {
      fragment.setViewPagerEnabled(enable);
      // Success carries an empty string here, while slideTo reports success with null.
      callback.onSuccess("");
    } else {
      callback.onFail("Can't find swiper.");
    }
  }

  private void slideTo(Context context, JSONObject params, IDataCallback<String> callback) {
    ViewPagerFragment fragment = getViewPagerFragment(context);
    if (fragment != null) {
      try {
        // A missing params object and a missing "index" key end in the same parse-error failure.
        // For example, {"animation":"x"} fails before the pager is touched.
        Integer index = params == null ? null : params.getInteger("index");
        if (index == null) {
          if (callback != null) {
            callback.onFail("json parse error!");
          }
          return;
        }
        // animation may be absent, in which case it is passed on as null.
        String animation = params.getString("animation");
        fragment.setCurrentViewPagerItem(index.intValue(), animation);
        if (callback != null) {
          callback.onSuccess(null);
        }
      } catch (JSONException e) {
        if (callback != null) {
          callback.onFail("json parse error!");
        }
      }
    } else {
      if (callback != null) {
        callback.onFail("cannot find viewpager!");
      }
    }

  }

  private void addItem(Context context, JSONObject params, IDataCallback<String> callback) {
    ViewPagerFragment fragment = getViewPagerFragment(context);
    if (fragment != null) {
      try {
        // The same params object supplies both the insert position and the page description. index
        // is passed as read, null when the key is absent, and addFrame reports the outcome through
        // the callback.
        Integer index = params.getInteger("index");
        PHAContainerModel.Page page = JSONObject.toJavaObject(params, PHAContainerModel.Page.class);
        fragment.addFrame(index, page, callback);
      } catch (JSONException e) {
        if (callback != null) {
          callback.onFail("json parse error!");
        }
      }
    } else {
      if (callback != null) {
        callback.onFail("cannot find viewpager!");
      }
    }
  }

  private void addItems(Context context, JSONObject params, IDataCallback<String> callback) {
    ViewPagerFragment fragment = getViewPagerFragment(context);
    if (fragment != null) {
      try {

        // The whole params object is mapped onto a single Page, which addFrames receives together
        // with the callback it answers.
        PHAContainerModel.Page page = JSONObject.toJavaObject(params, PHAContainerModel.Page.class);
        fragment.addFrames(page, callback);
      } catch (JSONException e) {
        if (callback != null) {
          callback.onFail("json parse error!");
        }
      }
    } else {
      if (callback != null) {
        callback.onFail("cannot find viewpager!");
      }
    }
  }

  private void removeItem(Context context, JSONObject params, IDataCallback<String> callback) {
    ViewPagerFragment fragment = getViewPagerFragment(context);
    if (fragment != null) {
      try {

        // index is passed as read, null when absent, and from here removeFrame answers the
        // callback.
        Integer index = params.getInteger("index");
        fragment.removeFrame(index, callback);
      } catch (JSONException e) {
        if (callback != null) {
          callback.onFail("json parse error!");
        }
      }
    } else {
      if (callback != null) {
        callback.onFail("cannot find viewpager!");
      }
    }
  }

  private ViewPagerFragment getViewPagerFragment(Context context) {
    // Falls back to the first tab when the context is not an ITabContainerProxy or its tab
    // container is null.
    int pageIndex = 0;
    if (context instanceof ITabContainerProxy) {
      ITabContainer tabContainer = ((ITabContainerProxy)context).getTabContainer();
      if (tabContainer != null) {
        pageIndex = tabContainer.getCurrentTabIndex();
      }
    }
    FragmentManager fragmentManager = getFragmentManager(context);
    if (fragmentManager != null) {
      // Pagers live as children of the tab fragment, so the lookup starts from that tag in the
      // context's fragment manager.
      Fragment tabFragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
      if (tabFragment != null) {
        List<Fragment> fragmentList = tabFragment.getChildFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
          if (fragment instanceof ViewPagerFragment) {
            ViewPagerFragment viewPagerFragment = (ViewPagerFragment)fragment;
            // The first pager whose page index equals the current tab is returned. For example,
            // with tab 2 selected only a pager reporting index 2 matches; if none does, the loop
            // ends and null is returned.
            if (viewPagerFragment.getPageIndex() == pageIndex) {
              return viewPagerFragment;
            }
          }
        }
      }
    }
    return null;
  }
}
