/*
 * Adapts a kernel page, with its app wrapped in a TriverAppWrapper, to the kit Page interface.
 * Most methods delegate straight to the page, its render or its page context. Home, tab and
 * back-stack answers are derived from the app's child index, its tab bar and its AppConfigModel.
 * Window info is converted from start params on first request and cached on the page.
 */
package com.alibaba.triver.app;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.triver.triver_render.utils.RenderUtils;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.PageUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class TriverPageWrapper implements Page {

    private static final String TAG = "AriverTriver:TriverPageWrapper";

    private com.alibaba.ariver.app.api.Page mPage;

    /**
     * Returned by getApp; the second constructor builds it from the raw App.
     */
    private TriverAppWrapper mWrapperApp;

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
        Dog.watch(4, "com.taobao.android:triver");
    }

    public TriverPageWrapper(com.alibaba.ariver.app.api.Page page, TriverAppWrapper wrapperApp) {
        this.mPage = page;
        this.mWrapperApp = wrapperApp;
    }

    public TriverPageWrapper(com.alibaba.ariver.app.api.Page page, App wrapperApp) {
        this.mPage = page;
        this.mWrapperApp = new TriverAppWrapper(wrapperApp);

    }

    @Override
    public TinyApp getApp() {
        return mWrapperApp;
    }

    @Override
    public String getPagePath() {
        return mPage.getPageURI();
    }

    @Override
    public WindowInfoModel getWindowInfo() {
        // Cached as page data, so only the first call converts start params and later calls reuse
        // the stored model.
        WindowInfoModel windowInfo = mPage.getData(WindowInfoModel.class);
        if (windowInfo == null) {
            windowInfo = CommonUtils.convertWindowModel(mPage.getStartParams());
            mPage.setData(WindowInfoModel.class, windowInfo);
        }
        return windowInfo;
    }

    /**
     * A tab page is always home. Otherwise the page is home only if the config marks it first and
     * nothing lies below it; a null page or app also counts as home.
     */
    @Override
    public boolean isHomePage() {
        if (mPage != null) {
            if (mPage.getApp() != null) {
                //check the tab bar first: a tab page is always a home page
                if (this.mPage.getApp().getAppContext() != null && this.mPage.getApp().getAppContext().getTabBar() != null && this.mPage.getApp().getAppContext().getTabBar().isTabPage(mPage)) {
                    return true;
                }
                //if is first page and can't go back, it should be home page
                if (!PageUtils.isFirstPage(this.mPage.getApp().getData(AppConfigModel.class), mPage.getPageURI()) || canGoback()) {
                    return false;
                } else {
                    return true;
                }

            }
        }
        return true;
    }

    /**
     * With a tab bar the tab model decides; without one the answer falls back to isHomePage, and a
     * null page or app gives false.
     */
    @Override
    public boolean isFirstTab() {
        if (mPage != null && mPage.getApp() != null) {
            if (mPage.getApp().getAppContext() != null && mPage.getApp().getAppContext().getTabBar() != null) {
                return PageUtils.isFirstTab(mPage.getApp().getAppContext().getTabBar().getTabbarModel(), mPage.getPageURI());
            } else {
                return isHomePage();
            }
        }
        return false;
    }

    /**
     * True whenever the app has a tab bar at all, whether or not this page is one of its tabs.
     */
    @Override
    public boolean isTabPage() {
        if (mPage != null && mPage.getApp() != null && this.mPage.getApp().getAppContext() != null && this.mPage.getApp().getAppContext().getTabBar() != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean canGoback() {
        if (mPage != null) {
            if (mPage.getApp() != null) {
                // An index above zero means the page is not the app's first child, so there is a
                // page to go back to.
                if (mPage.getApp().getIndexOfChild(mPage) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

   /**
    * Compares the start URL's "page" query parameter with the hash of this page's URI, both passed
    * through pageNameFilter. A missing parameter or any exception gives false.
    */
   @Override
    public boolean isStartPage() {
        try {
            Uri startUri = Uri.parse(mWrapperApp.getStartUrl());
            String startPage = startUri.getQueryParameter("page");
            if (!TextUtils.isEmpty(startPage)) {
                if (TextUtils.equals(PageUtils.pageNameFilter(startPage), PageUtils.pageNameFilter(UrlUtils.getHash(mPage.getPageURI())))) {
                    return true;
                }
            }
        } catch (Exception e) {}
        return false;
    }

    @Override
    public void reload() {
        mPage.getRender().reload();
    }

    @Override
    public void applyTransparentTitle(boolean useTransparent) {
        mPage.getPageContext().applyTransparentTitle(useTransparent);
    }

    /**
     * Any exception while reading the index is logged and reported as 0.
     */
    @Override
    public int getIndex() {
        int index;
        try {
            index = mPage.getApp().getIndexOfChild(mPage);
        } catch (Exception e) {
            index = 0;
            RVLogger.e("Triver:PageWrapper", "getIndex erro", e);
        }
        return index;
    }

    @Override
    public Bundle getStartParams() {
        return mPage.getStartParams();
    }

    @Override
    public void scrollToTop() {
        // Each link of the container chain is checked, and scrolling happens only when the web
        // view found there is a WMLTRWebView with a core view.
        if (mPage != null && mPage.getPageContext() != null && mPage.getPageContext().getPageContainer() != null && mPage.getPageContext().getPageContainer().getView() != null) {
            View view = mPage.getPageContext().getPageContainer().getView().findViewById(R.id.triver_webview_id);
            if (view instanceof WMLTRWebView) {
                View web = ((WMLTRWebView) view).getCoreView();
                if (web != null) {
                    web.scrollTo(0, 0);
                }
            }
        }
    }

    @Override
    public Bundle getSceneParams() {
        return mPage.getSceneParams();
    }

    @Override
    public Bitmap captureView() {
        // Draws the render's current view into a bitmap.
        return RenderUtils.getBitmapFromView(mPage.getRender().getView());
    }
}
