/*
 * Relays a swiper ViewPager's page selections and scroll motion to one web view's JavaScript and
 * to the app controller's event dispatcher. Each callback first checks that the header fragment's
 * page view is this listener's web view. It then maps the pager position to a frame's pageIndex
 * through the page model and posts a WindVane notification. It also dispatches a matching event
 * when a dispatcher exists. Both callbacks also pass the raw position to
 * TBPHAJSBridge.PageScrollHelper.notifyIndex whenever a page view exists, whether or not it
 * matched.
 */
package com.alibaba.wireless.zenlarex.pha.jsbridge;

import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.phacontainer.PageHeaderFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.ui.view.IPageView;

import util.DisplayDensityHolder;

public final class SwiperPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final AppController controller;
    public final ViewPagerFragment fragment;
    public final IWVWebView webView;

    public SwiperPageChangeListener(ViewPagerFragment fragment, IWVWebView webView, AppController controller) {
        this.fragment = fragment;
        this.webView = webView;
        this.controller = controller;
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        ViewPagerFragment viewPagerFragment = this.fragment;
        PageHeaderFragment fragment = viewPagerFragment.getPageHeaderFragment();
        if (fragment != null) {
            IPageView page = fragment.getPageView();
            if (page != null) {
                View v = page.getView();
                // This is an identity comparison, not equality: events go out only when the header
                // page's view is exactly the web view this listener was built with.
                if ((v instanceof IWVWebView) && v == this.webView) {
                    JSONObject params = new JSONObject();
                    PageModel pageModel = viewPagerFragment.getPageModel();
                    // Nothing is sent for a null page model or for a position at or past the end
                    // of the frame list.
                    if (pageModel != null && pageModel.frames.size() > position) {
                        // The event reports the frame's pageIndex, which need not equal the pager
                        // position.
                        params.put("index", pageModel.frames.get(position).pageIndex);
                        WVStandardEventCenter.postNotificationToJS(this.webView, "onPHASwiperChange", params.toJSONString());
                        AppController appController = this.controller;
                        if (appController.getEventDispatcher() != null) {
                            appController.getEventDispatcher().dispatchEvent("swiperchange", params, page.getPageKey(), page);
                        }
                    }
                }
                // This runs even when the view did not match or the frame lookup failed, and it
                // uses the raw pager position.
                TBPHAJSBridge.PageScrollHelper.notifyIndex(this.controller, position);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        PageHeaderFragment fragment = this.fragment.getPageHeaderFragment();
        if (fragment != null) {
            IPageView page = fragment.getPageView();
            if (page != null) {
                View v = page.getView();
                if ((v instanceof IWVWebView) && v == this.webView) {
                    JSONObject params = new JSONObject();
                    PageModel pageModel = this.fragment.getPageModel();
                    if (pageModel != null && pageModel.frames.size() > position) {
                        params.put("index", pageModel.frames.get(position).pageIndex);
                        // The horizontal offset in pixels is the number of whole pages passed
                        // times the header fragment view's width, plus the partial offset; for
                        // example, width 1080, position 2 and offset 300 give 2460.
                        float scrollLeftPX = fragment.getView().getMeasuredWidth() * position + positionOffsetPixels;
                        // Screen density is cached lazily on first use
                        if (DisplayDensityHolder.density < 0.0f) {
                            DisplayDensityHolder.density = com.taobao.pha.core.a_2.c().getResources().getDisplayMetrics().density;
                        }
                        // Pixels are converted to density-independent units and rounded to the
                        // nearest whole number: 2460 / 3.0 = 820, plus 0.5, truncates to 820. Top
                        // is fixed at 0.
                        params.put("left", (int) ((scrollLeftPX / DisplayDensityHolder.density) + 0.5f));
                        params.put("top", 0);
                        WVStandardEventCenter.postNotificationToJS(this.webView, "onPHASwiperScroll", params.toJSONString());
                        AppController appController = this.controller;
                        if (appController.getEventDispatcher() != null) {
                            appController.getEventDispatcher().dispatchEvent("swiperscroll", params, page.getPageKey(), page);
                        }
                    }
                }
                TBPHAJSBridge.PageScrollHelper.notifyIndex(this.controller, position);
            }
        }
    }
}
