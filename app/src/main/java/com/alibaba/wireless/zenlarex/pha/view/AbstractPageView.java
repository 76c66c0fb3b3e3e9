/*
 * Package-private abstract base whose IPageView methods all do nothing: loading, script, lifecycle
 * and listener calls are ignored, getScrollY returns 0 and getPageType returns null, so subclasses
 * override only what they need.
 */
package com.alibaba.wireless.zenlarex.pha.view;

import android.content.res.Configuration;

import com.taobao.pha.core.ui.view.IPageView;
import com.taobao.pha.core.ui.view.PageViewListener;

abstract class AbstractPageView implements IPageView {

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void reload() {

    }

    @Override
    public void evaluateJavaScript(String script) {

    }

    @Override
    public void loadHtmlOrUrl(String htmlOrUrl, String base) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public int getScrollY() {
        return 0;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onConfigurationChange(Configuration newConfig) {

    }

    @Override
    public String getPageType() {
        // A null page type is the default; a subclass that reports a type has to override this.
        return null;
    }

    @Override
    public void setPageViewListener(PageViewListener pageViewListener) {

    }
}
