/*
 * Maps a navbar's tab key to a new pager of the matching type and gives it the navbar's tab name
 * as its title.
 */
package com.alibaba.wireless.detail_v2.pager;

import android.content.Context;

import com.alibaba.wireless.detail.netdata.offerdatanet.TopNavbar;

/**
 * 生成pager的地方
 */
public class PagerCreator {

    public static Pager createPager(Context context, TopNavbar navbar) {

        Pager pager = null;
        // navbar 是导航项，按其 tabKey 创建对应的 pager
        if ("product".equals(navbar.getTabKey())) {
            pager = new MainPager(context);
        } else if ("detail".equals(navbar.getTabKey())) {
            pager = new PicturePager(context);
        } else if ("canmou".equals(navbar.getTabKey())) {
            // 该导航没有对应的 pager
        } else if("webview".equals(navbar.getTabKey())) {
            pager = new WebViewPager(context);
        } else if ("recommend".equals(navbar.getTabKey())) {
            pager = new RecommendPager(context);
        } else if("recommendShop".equals(navbar.getTabKey())){
            pager = new OfferRecommendPager(context);
        } else {
            return pager;
        }
        if (pager != null) {
            pager.setTitle(navbar.getTabName());
        }
        return pager;
    }

    public static Pager createMainPager(Context context) {
        return new MainPager(context);
    }

    public static Pager createWebViewPager(Context context) {
        return new PicturePager(context);
    }

}
