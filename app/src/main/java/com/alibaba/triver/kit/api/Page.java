/*
 * Describes a mini-app page as the kit sees it: its position and role in the stack, its owning
 * TinyApp and path, its start and scene parameters, and actions such as reload, scroll-to-top,
 * transparent title and screenshot capture.
 */
package com.alibaba.triver.kit.api;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.triver.kit.api.model.WindowInfoModel;

public interface Page {

    int getIndex();

    boolean isHomePage();

    boolean isStartPage();

    boolean isTabPage();

    boolean isFirstTab();

    boolean canGoback();

    /**
     * Links back to the app, whose getActivePage in turn returns a Page.
     */
    TinyApp getApp();

    /**
     * Return the page path.
     */
    String getPagePath();

    /**
     * Reload the current page.
     */
    void reload();

    /**
     * scrollToTop
     */
    void scrollToTop();

    /**
     * applyTransparentTitle
     */
    void applyTransparentTitle(boolean transparent);

    Bundle getSceneParams();

    Bundle getStartParams();

    WindowInfoModel getWindowInfo();

    //截屏
    Bitmap captureView();

}
