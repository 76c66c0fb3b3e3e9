/*
 * Hosts one tab page in a web view wrapped by a pull-to-refresh layout. onCreate builds the web
 * view from the global adapter's factory and reads the serialized Page model from the arguments;
 * onCreateView lays out the views, applies the background color and loads pagePath. Web view load
 * events drive the refresh spinner. Lifecycle and hidden-state changes resume, pause, show or hide
 * the web view and notify appear and disappear listeners with this fragment's tab index. The web
 * view is destroyed and dropped in onDestroy or on an explicit destroy() call.
 */
package com.taobao.pha.core.tabcontainer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.tabcontainer.TabPageModel.Page;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TabPageFragment extends Fragment {

  /**
   * Null when the factory is missing or returns null; every use is guarded, and destroy() sets it
   * back to null.
   */
  private IWebView mWebView;
  private SwipeRefreshLayout mRefreshLayout;
  private Page mPageModel;
  /**
   * Tab position passed to listeners; -1 until setTabIndex is called.
   */
  private int mTabIndex = -1;

  /**
   * Private lists with no removal method, so a registered listener stays for the fragment's
   * lifetime.
   */
  private List<OnPageAppearListener> mAppearListeners = new ArrayList<>();
  private List<OnPageDisappearListener> mDisappearListeners = new ArrayList<>();

  public interface OnPageAppearListener {
    void onAppear(int tabIndex);
  }

  public interface OnPageDisappearListener {
    void onDisappear(int tabIndex);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The web view must exist before onCreateView, which instantiates its view and loads the page.
    IWebViewFactory webViewFactory = PHAGlobal.instance().tabContainerAdapter().getWebViewFactory();
    if (webViewFactory != null) {
      IWebView webView = webViewFactory.newInstance();
      if (webView != null) {
        mWebView = webView;
        mWebView.setWebViewListener(new IWebView.IWebViewListener() {
          @Override
          public void onReceivedTitle(String title) {
            if (getActivity() != null) {
              // A non-empty page title replaces the model's default title, so later reads of the
              // model see the latest title.
              if (!TextUtils.isEmpty(title)) {
                mPageModel.window.defaultTitle = title;
                getActivity().setTitle(title);
              }
            }
          }

          @Override
          public void onProgressChanged(View view, int newProgress) {
            // Stops the spinner once progress reaches 100, in addition to the finished and error
            // callbacks below.
            if (mRefreshLayout != null && newProgress == 100) {
              mRefreshLayout.setRefreshing(false);
            }
          }

          @Override
          public void onPageStarted(View view, String url, Bitmap favicon) {
            if (mRefreshLayout != null) {
              mRefreshLayout.setRefreshing(true);
            }
          }

          @Override
          public void onPageFinished(View view, String url) {
            if (mRefreshLayout != null) {
              mRefreshLayout.setRefreshing(false);
            }
          }

          @Override
          public void onReceivedError(View view) {
            if (mRefreshLayout != null) {
              mRefreshLayout.setRefreshing(false);
            }
          }
        });
      }
    }

    Bundle bundle = getArguments();
    // Without this key mPageModel stays null, so no title is set here and onCreateView loads
    // nothing.
    if (bundle != null && bundle.containsKey("key_tab_model")) {
      mPageModel = (Page) bundle.getSerializable("key_tab_model");
    }
    if (mPageModel != null && mPageModel.window != null && !TextUtils.isEmpty(mPageModel.window.defaultTitle) && getActivity() != null) {
      getActivity().setTitle(mPageModel.window.defaultTitle);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    mRefreshLayout = new SwipeRefreshLayout(getContext());
    mRefreshLayout.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2,
        R.color.swipe_color_3, R.color.swipe_color_4);
    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // A pull reloads the configured pagePath, not whatever URL the web view has navigated to
        // since.
        if (mPageModel != null && mWebView != null && !TextUtils.isEmpty(mPageModel.pagePath)) {
          mWebView.loadUrl(getContext(), mPageModel.pagePath);
        }
      }
    });
    // The pull gesture starts only when the web view is at the top: at scrollY 0 this returns
    // false and the refresh layout takes the pull, at scrollY 120 it returns true and the web view
    // scrolls instead.
    mRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
      @Override
      public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
        if (mWebView != null && mWebView.getScrollY() > 0) {
          return true;
        }
        return false;
      }
    });
    mRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    // A centered LinearLayout sits between the refresh layout and the web view and carries the
    // page background color.
    LinearLayout linearLayout = new LinearLayout(getContext());
    linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    linearLayout.setGravity(Gravity.CENTER);
    if (mWebView != null) {
      // Times instanceWebView for the log; a start of 1000 ms and an end of 1045 ms logs a cost of
      // 45.
      long t = System.currentTimeMillis();
      View webView = mWebView.instanceWebView(getContext());
      LogUtils.logi("TabPageFragment init webview cost =" + (System.currentTimeMillis() - t));
      if (mPageModel != null) {
        if (!TextUtils.isEmpty(mPageModel.pagePath)) {
          // Both the container and the web view get the parsed color, so the whole page area shows
          // the configured background.
          if (mPageModel.window != null && !TextUtils.isEmpty(mPageModel.window.backgroundColor)) {
            linearLayout.setBackgroundColor(CommonUtils.parseColor(mPageModel.window.backgroundColor));
            webView.setBackgroundColor(CommonUtils.parseColor(mPageModel.window.backgroundColor));
          }
          mWebView.loadUrl(getContext(), mPageModel.pagePath);
        }
      }
      linearLayout.addView(webView);
    }
    mRefreshLayout.addView(linearLayout);
    return mRefreshLayout;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onResume() {
    // Resumes the web view before the super call, then notifies each appear listener.
    if (mWebView != null) {
      mWebView.onResume();
    }
    super.onResume();
    for (OnPageAppearListener listener : mAppearListeners) {
      listener.onAppear(mTabIndex);
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    // Show and hide transactions do not pass through onResume or onPause, so appear and disappear
    // are reported here; appear fires after the web view is made visible, disappear before it is
    // hidden.
    super.onHiddenChanged(hidden);
    if (!hidden) {
      setWebViewVisible();
      for (OnPageAppearListener listener : mAppearListeners) {
        listener.onAppear(mTabIndex);
      }
    } else {
      for (OnPageDisappearListener listener : mDisappearListeners) {
        listener.onDisappear(mTabIndex);
      }
      setWebViewInVisible();
    }
  }

  @Override
  public void onPause() {
    if (mWebView != null) {
      mWebView.onPause();
    }
    super.onPause();
    for (OnPageDisappearListener listener : mDisappearListeners) {
      listener.onDisappear(mTabIndex);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Visibility follows start and stop, so a stopped fragment's web view is INVISIBLE.
    setWebViewVisible();
  }

  @Override
  public void onStop() {
    super.onStop();
    setWebViewInVisible();
  }

  @Override
  public void onDestroy() {
    // Destroys the web view before the fragment's own teardown.
    destroy();
    super.onDestroy();
    LogUtils.logi("Page Fragment destroy");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (mWebView != null) {
      mWebView.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * With a TabFragment parent, this needs both this fragment and the parent chain to be visible
   * and user-visible; otherwise it needs a non-hidden fragment with a VISIBLE root view and the
   * user-visible hint set.
   */
  private boolean isVisibleWithParent() {
    Fragment parent = getParentFragment();
    if (parent instanceof TabFragment) {
      return isVisible() && getUserVisibleHint() && ((TabFragment) parent).isVisibleWithParent();
    } else {
      return !isHidden() && getView() != null
          && getView().getVisibility() == View.VISIBLE
          && getUserVisibleHint();
    }
  }

  /**
   * Calls onAppear at once with the current index, even before onResume; a listener registered
   * before setTabIndex receives -1.
   */
  public void registerPageAppearListener(OnPageAppearListener listener) {
    mAppearListeners.add(listener);
    listener.onAppear(mTabIndex);
  }

  public void registerPageDisappearListener(OnPageDisappearListener listener) {
    mDisappearListeners.add(listener);
  }

  public IWebView getWebView() {
    return mWebView;
  }

  public Page getTabModel() {
    return mPageModel;
  }

  /**
   * Copies pagePath and the window styling fields into the existing model in place, leaving
   * defaultTitle and priority unchanged, and does not reload the web view; nothing happens before
   * a model has been read from the arguments.
   */
  public void updateTabModel(Page tabModel) {
    if (mPageModel != null) {
      mPageModel.pagePath = tabModel.pagePath;
      mPageModel.window.backgroundColor = tabModel.window.backgroundColor;
      mPageModel.window.titleBarBtnColor = tabModel.window.titleBarBtnColor;
      mPageModel.window.titleBarColor = tabModel.window.titleBarColor;
      mPageModel.window.titleImage = tabModel.window.titleImage;
      mPageModel.window.titleImageClickUrl = tabModel.window.titleImageClickUrl;
      mPageModel.window.titleTextColor = tabModel.window.titleTextColor;
    }
  }

  public int getTabIndex() {
    return mTabIndex;
  }

  public void setTabIndex(int index) {
    mTabIndex = index;
  }

  /**
   * Nulling the reference makes a second call, and the later lifecycle callbacks, no-ops for the
   * web view.
   */
  public void destroy() {
    if (mWebView != null) {
      mWebView.onDestroy();
      mWebView = null;
    }
  }

  /**
   * Returns whether the web view consumed the back press; false when there is no web view.
   */
  public boolean onBackPressed() {
    if (mWebView != null) {
      return mWebView.onBackPressed();
    }
    return false;
  }

  private void setWebViewVisible() {
    if (mWebView != null && mWebView.getWebView() != null) {
      mWebView.getWebView().setVisibility(View.VISIBLE);
    }
  }

  /**
   * INVISIBLE, not GONE, so the web view keeps its size in the layout.
   */
  private void setWebViewInVisible() {
    if (mWebView != null && mWebView.getWebView() != null) {
      mWebView.getWebView().setVisibility(View.INVISIBLE);
    }
  }
}
