/*
 * Deprecated controller that hosts a plain WVWebView in a vertical LinearLayout. It creates the
 * view lazily through isInited on the first load or setter call. It has no prerender, pool or
 * preloaded handling: both loadUrl overloads always load, and getWebview builds the view but
 * returns null because the field is a WVWebView rather than an AliWebView. Key events are logged,
 * and onKeyDown shows the key code in a toast.
 */
package com.alibaba.wireless.zenlarex.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.view.AbstractNaviBar;
import android.taobao.windvane.webview.WVWebView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import logging.AppLog;

@Deprecated
public class AliWvWebViewCtroller extends ViewController
{

  private static final String TAG = "zenlarex";
  protected Context mContext;
  protected boolean isInited = false;

  protected WVWebView mWebView;


  @SuppressLint({"NewApi"})
  public AliWvWebViewCtroller(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.mContext = paramContext;
  }

  public AliWvWebViewCtroller(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.mContext = paramContext;
  }

  public AliWvWebViewCtroller(Context paramContext)
  {
    super(paramContext);
    this.mContext = paramContext;
  }

  /**
   * The container gets height 0 with weight 1, so it takes the vertical space left after other
   * children such as a navi bar.
   */
  private void initView(){
    setOrientation(LinearLayout.VERTICAL);
    RelativeLayout localRelativeLayout = new RelativeLayout(this.mContext);
    this.mWebView = new WVWebView(this.mContext);
    localRelativeLayout.addView(this.mWebView , new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
        0);
    localLayoutParams.weight = 1.0F;
    localRelativeLayout.setLayoutParams(localLayoutParams);
    addView(localRelativeLayout);
    isInited = true;
  }

  /**
   * The web view is touched only when it was created. The context is cleared in every case.
   */
  public void destroy() {
    if(isInited){
      removeAllViews();
      mWebView.destroy();
      mWebView = null;
    }
    mContext = null;
  }

  /**
   * Creates the view if needed but always returns null, because the hosted view is a WVWebView and
   * not an AliWebView.
   */
  @Override
  public AliWebView getWebview() {
    if(!isInited)
      initView();
    return null;
  }

  /**
   * The intent is ignored here. A null or empty postData means a plain load, and anything else is
   * posted.
   */
  @Override
  public void loadUrl(Intent intent, String url, byte[] postData) {
    if(!isInited)
      initView();

    if (postData == null || postData.length == 0) {
      mWebView.loadUrl(url);
    } else {
      mWebView.postUrl(url, postData);
    }
  }

  @Override
  public void loadUrl(String url) {

    if(!isInited)
      initView();
    mWebView.loadUrl(url);
  }

  @Override
  public void setErrorView(View errorView) {
    if(!isInited)
      initView();
    mWebView.getWvUIModel().setErrorView(errorView);
  }

  @Override
  public void setLoadingView(View loadingView) {
    if(!isInited)
      initView();
    mWebView.getWvUIModel().setLoadingView(loadingView);
  }

  /**
   * The navi bar is appended after the web container and is also passed to the UI model.
   */
  @Override
  public void setNaviBar(AbstractNaviBar naviBar) {
    if(!isInited)
      initView();
    addView(naviBar);
    mWebView.getWvUIModel().setNaviBar(naviBar);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    AppLog.logInfo(TAG, "AliWvWebViewCtroller dispatchKeyEvent");
    return super.dispatchKeyEvent(event);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    Toast.makeText(AppUtil.getApplication(), "keyCode: " + keyCode, Toast.LENGTH_SHORT).show();
    return super.onKeyDown(keyCode, event);
  }
}
