/*
 * Hosts an HTML interactive layer over the video. init links a DWH5Instance back to this
 * component, and initView makes a hidden, centred, transparent container. renderView then builds
 * the web view, sizes it by screen type, loads the interactive object's template and adds it to
 * the container. Show, hide and refresh call into the page's script: onStatusChange with "appear"
 * or "disappear", and syncData with the raw data string. Pause and resume go on to the web view,
 * and destroy takes it down before the container; mWebView stays null until renderView runs.
 */
package com.taobao.avplayer.component.h5;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.component.DWComponent;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.avplayer.core.view.DWPenetrateFrameLayout;
import com.taobao.avplayer.utils.DWViewUtil;
import com.uc.webview.export.WebSettings;

public class DWH5Component extends DWComponent {
  /**
   * Set only in renderView and cleared in destroy; evaluateJavascript, onPause and onResume skip
   * their work while it is null.
   */
  private DWWVUCWebView mWebView;
  /**
   * Global function in the page that takes the visibility event as its first string argument.
   */
  private static final String sH5GlobalFunction = "onStatusChange";

  public DWH5Component(DWContext dwContext,
                       DWInteractiveObject dwInteractiveObject, DWVideoScreenType screenType) {
    super(dwContext, dwInteractiveObject, screenType);
  }

  @Override
  protected void init() {
    super.init();
    DWH5Instance instance = new DWH5Instance(mDWContext);
    // The instance gets the shared context and a back-reference to this component before it
    // becomes mDWComponentInstance.
    instance.mComponent = this;
    mDWComponentInstance = instance;
  }

  @Override
  protected void initView() {
    mComView = new DWPenetrateFrameLayout(mContext);
    // The container starts hidden; sizing of the web view happens later in renderView, not here.
    mComView.setVisibility(View.GONE);
    FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    frameLayoutParams.gravity = Gravity.CENTER;
    mComView.setLayoutParams(frameLayoutParams);
    mComView.setBackgroundColor(
        mContext.getResources().getColor(R.color.dw_interactive_sdk_transparent));

  }

  @Override
  public void renderView() {
    mWebView = new DWWVUCWebView(mContext,this,(DWPenetrateFrameLayout)mComView);
    mWebView.setDWContext(mDWContext);
    if (DWWVUCWebView.getUCSDKSupport()){
      mWebView.setBackgroundColor(0);
    }else{
      mWebView.setBackgroundColor(1);
    }

    mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    mWebView.setWebViewClient(new DWBrowserCommonUCWebViewClient(mContext));

    WebSettings settings = mWebView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setSavePassword(false);

    FrameLayout.LayoutParams layoutParams =null;
    // Full-screen modes swap the two measures: portrait uses real width by landscape video width,
    // landscape the reverse. Any other type uses the context size, or its normal size while
    // floating toggle is set.
    switch (mScreenType) {
      case PORTRAIT_FULL_SCREEN:
        layoutParams = new FrameLayout.LayoutParams(DWViewUtil.getRealWithInPx(mDWContext.getActivity()),
                                                    DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity()));
        break;
      case LANDSCAPE_FULL_SCREEN:
        layoutParams = new FrameLayout.LayoutParams(DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity()),
                                                    DWViewUtil.getRealWithInPx(mDWContext.getActivity()));
        break;
      case NORMAL:
      default:
        if (mDWContext.isFloatingToggle()) {
          layoutParams = new FrameLayout.LayoutParams(mDWContext.mNormalWidth,mDWContext.mNormalHeight);
        }else {
          layoutParams = new FrameLayout.LayoutParams(mDWContext.mWidth,mDWContext.mHeight);
        }
        break;
    }
    // The template loads before the view is attached; the layoutParams chosen above are applied
    // only by addView.
    mWebView.loadUrl(mDWInteractiveObject.getJsTemplate());
    mWebView.setBackgroundColor(mContext.getResources().getColor(R.color.dw_interactive_sdk_transparent));
    mComView.addView(mWebView, layoutParams);
    mRenderFinished = true;
  }


  @Override
  public void onCreate() {

  }

  /**
   * A null callback selects the one-argument overload, so no result comes back.
   */
  private void evaluateJavascript(String url, ValueCallback<String> callback) {
    if (mWebView != null) {
      if (callback == null) {
        mWebView.evaluateJavascript(url);
      } else {
        mWebView.evaluateJavascript(url, callback);
      }
    }
  }

  @Override
  public void showComponentView(DWVideoScreenType screenType) {
    super.showComponentView(screenType);
    // When force-hidden, the base show logic still runs but the page is not told.
    if (!isForceHidden()) {
      StringBuilder exec = new StringBuilder();
      // Builds onStatusChange("appear", ""); with offset 0, substring returns the whole text.
      exec.append(sH5GlobalFunction).append("(\"appear\", \"\");");
      int offset = 0;
      evaluateJavascript(exec.substring(offset), null);
    }

  }

  @Override
  public void hideComponentView() {
    super.hideComponentView();
    StringBuilder exec = new StringBuilder();
    exec.append(sH5GlobalFunction).append("(\"disappear\", \"\");");
    int offset = 0;
    evaluateJavascript(exec.substring(offset), null);
  }

  @Override
  public void refreshComponent(String data) {
    // Null or empty data is ignored. Other data goes in verbatim as a script argument, so {"a":1}
    // becomes syncData({"a":1}); and it must already be valid script.
    if (TextUtils.isEmpty(data)){
      return;
    }
    StringBuilder exec = new StringBuilder();
    exec.append("syncData").append("(").append(data).append(");");
    int offset = 0;
    mWebView.evaluateJavascript(exec.substring(offset));
  }

  @Override
  public void onStop() {

  }

  @Override
  public void onDestroy() {

  }

  @Override
  public void onPause() {
    if (mWebView!=null){
      mWebView.onPause();
    }
  }

  @Override
  public void onResume() {
    if (mWebView!=null){
      mWebView.onResume();
    }
  }

  @Override
  public void destroy() {
    // The view is hidden, emptied and detached before destroy, then nulled so later pause, resume,
    // show and hide calls do nothing.
    if (mWebView!=null){
      mWebView.setVisibility(View.GONE);
      mWebView.removeAllViews();
      if (mWebView.getParent() != null) {
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
      }
      mWebView.destroy();
      mWebView =null;
    }
    if (mComView != null){
      ((DWPenetrateFrameLayout)mComView).destroy();
    }
    super.destroy();
  }

  @Override
  public boolean isHandleForceShowOrHideForView() {
    return true;
  }
}
