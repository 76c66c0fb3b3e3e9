/*
 * A WebView that catches exceptions thrown from the superclass's window-focus and touch handling.
 * It prints their stack traces instead of letting them propagate.
 */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WxWebView extends WebView {

    static {
        ReportUtil.addClassCallTime(-1925430017);
    }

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
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        try {
            super.onWindowFocusChanged(hasWindowFocus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception. Returning true reports the event as consumed, so
        // it is not passed on to parent views.
        return true;
    }
}
