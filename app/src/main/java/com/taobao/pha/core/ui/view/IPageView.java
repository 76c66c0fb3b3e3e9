/*
 * Declares what a page view must provide: a JSBridge target with a page type, a key and an Android
 * View, driven by activity lifecycle, configuration, result, visibility and back-press callbacks,
 * and able to load or reload content and report its scroll offset and a bitmap snapshot.
 */
package com.taobao.pha.core.ui.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;

import com.taobao.pha.core.jsbridge.JSBridgeContext;
import com.taobao.pha.core.phacontainer.AbstractPageFragment;


public interface IPageView extends JSBridgeContext.IJSBridgeTarget {
    /*
     * 获取管理界面类型
     */
    String getPageType();

    String getPageKey();

    View getView();

    /*
     * activity onStart
     */
    void onStart();

    /*
     * activity onResume
     */
    void onResume();

    /*
     * activity onPause
     */
    void onPause();

    /*
     * activity onStop
     */
    void onStop();

    /*
     * activity configuration change
     */
    void onConfigurationChange(Configuration newConfig);

    /*
     * activity onActivityResult
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onVisibilityChange(boolean isVisible);

    /*
     * activity back pressed
     */
    boolean onBackPressed();

    /*
     * activity destroy
     */
    void destroy();

    void reload();

    /**
     * Takes both HTML and a URL in one call; how they are combined is left to each implementation.
     */
    void loadHtmlOrUrl(String html, String url);
    void loadUrl(String url);

    /**
     * The listener and owning fragment are attached through setters after the view exists.
     */
    void setPageViewListener(PageViewListener listener);
    void setFragment(AbstractPageFragment fragment);

    // get document scrollY
    int getScrollY();

    Bitmap getPageSnapshot();
}
