/*
 * WebView that, when inflated from XML, appends the channel's sub user agent to the default user
 * agent string and turns off password saving, and that logs and swallows exceptions raised by the
 * platform's focus and touch handling. onFinishInflate only runs after XML inflation, so instances
 * built in code keep the default settings.
 */
package com.alibaba.mobileim.extra.h5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.util.WxLog;

/**
 * WebView that logs and swallows exceptions thrown while handling focus and touch events
 */
public class WxWebView extends WebView {

  private static final String TAG = WxWebView.class
      .getSimpleName();

  public WxWebView(Context context) {
    super(context);
  }

  public WxWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WxWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    String oldUserAgent = this.getSettings().getUserAgentString();
    // Appending rather than replacing keeps the platform user agent, so the sub agent is added
    // after it, separated by one space.
    this.getSettings().setUserAgentString(oldUserAgent + " " + HttpChannel.getSubUserAgent());
    this.getSettings().setSavePassword(false);
  }

  @Override
  public void onWindowFocusChanged(boolean bHasWindowFocus) {
    try {
      super.onWindowFocusChanged(bHasWindowFocus);
    } catch (Exception e) {
      WxLog.w(TAG, e);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Starts as true so that when the superclass throws, the event counts as consumed instead of
    // going on to parent views.
    boolean res = true;
    try {
      res = super.onTouchEvent(event);
    } catch (Exception e) {
      WxLog.w(TAG, e);
    }
    return res;
  }
}
