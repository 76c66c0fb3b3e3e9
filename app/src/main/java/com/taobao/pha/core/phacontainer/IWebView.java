/*
 * Abstracts a web view so callers never depend on a concrete widget. instanceWebView builds the
 * view from a user agent, an appended user agent, a content id and a cookie-sharing flag, and
 * getWebView then returns it as a plain View. Pages load by URL or as HTML with a base URL, each
 * with a pre-render variant. The host forwards Activity lifecycle events, results and back presses
 * to the implementation. Page events flow back through a single IWebViewListener set with
 * setWebViewListener.
 */
package com.taobao.pha.core.phacontainer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;

public interface IWebView {
    /**
     * Implicitly public as a member of an interface. Every callback is an empty no-op, so a
     * subclass overrides only the events it cares about.
     */
    static abstract class AbstractWebViewListener implements IWebViewListener {
        static {
            // Static initializer, run once when the class is first loaded, before any listener
            // instance exists.
            Dog.watch(254, "com.taobao.android:pha-core");
        }

        @Override
        public void onScrollListener(int l, int t, int oldl, int oldt) {

        }

        @Override
        public void onReceivedTitle(String title) {

        }

        @Override
        public void onProgressChanged(View view, int progress) {

        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                    int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            // Both boolean hooks default to false, so a subclass must override them to report
            // true.
            return false;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            return false;
        }

        @Override
        public void onReceivedError(View view) {

        }

        @Override
        public void onPageStarted(View view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(View view, String url) {

        }
    }

    interface IWebViewListener {
        void onReceivedTitle(String title);

        void onProgressChanged(View view, int newProgress);

        void onScrollListener(int l, int t, int oldl, int oldt);

        boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                             int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);

        boolean dispatchTouchEvent(MotionEvent ev);

        void onReceivedError(View view);

        void onPageStarted(View view, String url, Bitmap favicon);

        void onPageFinished(View view, String url);
    }

    void setWebViewListener(IWebViewListener listener);

    View instanceWebView(Context context, String userAgent, String appendUserAgent, String contentId,
                         boolean isCookieSharedEnable);

    View getWebView();

    void loadUrl(Context context, String url);

    void loadUrlOrPreRender(Context context, String url);

    void loadDataWithBaseURLOrPreRender(String baseUrl, String data);

    void loadDataWithBaseURL(String baseUrl, String html);

    void evaluateJavascript(String command);

    Bitmap getPageSnapshot();

    int getScrollY();

    void onResume();

    void onPause();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    /**
     * Returns a boolean so the host can tell whether the web view consumed the back press.
     */
    boolean onBackPressed();
}
