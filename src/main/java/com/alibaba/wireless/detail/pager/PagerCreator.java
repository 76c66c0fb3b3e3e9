/*
 * Builds a pager for a navigation tab by matching its key and titles it with the tab's name, while
 * the other factory methods build individual pagers directly.
 */
package com.alibaba.wireless.detail.pager;

import android.content.Context;

import com.alibaba.wireless.detail.netdata.offerdatanet.TopNavbar;

public class PagerCreator {
    /**
     * Unknown or null tab keys yield null, because each key literal is the receiver of equals.
     */
    public static Pager createPager(Context context, TopNavbar navbar) {
        Pager pager = null;
        if ("product".equals(navbar.getTabKey())) {
            pager = createMainPager(context);
        } else if ("detail".equals(navbar.getTabKey())) {
            pager = createWebViewPager(context);
        } else if ("canmou".equals(navbar.getTabKey())) {
            pager = createSuggestPager(context);
        } else if ("webview".equals(navbar.getTabKey())) {
            pager = new WebViewPager(context);
        }
        // Skips the title call when no key matched.
        if (pager != null) {
            pager.setTitle(navbar.getTabName());
        }
        return pager;
    }


    public static Pager createLeftPager(Context context) {
        return new LeftPager(context);
    }

    public static Pager createMainPager(Context context) {
        return new MainPager(context);
    }

    public static Pager createSkuPager(Context context) {
        return new SkuPager(context);
    }

    public static Pager createSuggestPager(Context context) {
        return new SuggestPager(context);
    }

    /**
     * The "detail" tab comes here and gets a picture pager, while "webview" builds a web view
     * pager directly.
     */
    public static Pager createWebViewPager(Context context) {
        return new PicturePager(context);
    }

}
