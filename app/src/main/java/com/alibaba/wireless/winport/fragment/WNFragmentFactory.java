/*
 * Builds the fragments for a store page. For a menu, each sub-item's action URI is given the
 * originating page's query parameters, except those starting with "memberId", and then goes
 * through createFragmentWithUrl. That method sends one particular feed page URL to
 * WNFeedsFragment, URLs that WXUrlHelper marks for Weex rendering to WNWxFragment, and all others
 * to WNH5Fragment.
 */
package com.alibaba.wireless.winport.fragment;

import com.alibaba.wireless.mellerel.fragment.WNWxFragment;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.alibaba.wireless.mellerel.helper.WXUrlHelper;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenu;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenuItem;

import java.util.ArrayList;
import java.util.List;

public class WNFragmentFactory {

    private WNFragmentFactory() {

    }

    public static List<Fragment> createFragmentsWithMenuBean(String originUrl, WNMenu wnMenu) {

        // Stays null when the menu or its sub-list is missing or empty, so callers get null rather
        // than an empty list.
        List<Fragment> targetFragments = null;
        String[] querys = null;

        if (null != wnMenu && null != wnMenu.getSubs() && !wnMenu.getSubs().isEmpty()) {

            if (!TextUtils.isEmpty(originUrl)) {
                // Parse failures are swallowed; querys then stays null and the sub-item URLs are
                // used unchanged.
                try {
                    Uri uri = Uri.parse(originUrl);
                    String query = uri.getQuery();
                    if (!TextUtils.isEmpty(query)) {
                        querys = query.split("&");
                    }
                } catch (Exception e) {
                }
            }

            targetFragments = new ArrayList<>();

            for (WNMenuItem menuItem : wnMenu.getSubs()) {
                if (null != menuItem.getAction()) {
                    String url = menuItem.getAction().getUri();

                    // pass the page's query parameters on to each sub page, except memberId
                    if (null != querys && querys.length > 0) {
                        for (String query : querys) {
                            if (!query.startsWith("memberId")) {
                                if (!url.contains("?")) {
                                    url += ("?" + query);
                                } else {
                                    url += ("&" + query);
                                }
                            }
                        }
                    }

                    Fragment targetFragment = createFragmentWithUrl(url);
                    // Items without an action, or whose URL gives no fragment, are skipped, so the
                    // list can be shorter than the menu's sub-list.
                    if (null != targetFragment) {
                        targetFragments.add(targetFragment);
                    }
                }
            }
        }

        return targetFragments;
    }

    public static Fragment createFragmentWithUrl(final String url) {

        Fragment target = null;

        // A null or empty URL yields a null fragment.
        if (TextUtils.isEmpty(url)) {
            return target;
        }

        // Checked before the Weex test, so this feed page always gets WNFeedsFragment, whatever
        // WXUrlHelper would say.
        if (url.contains("cybert.m.1688.com/page/mellerel.html")) {   //展示动态
            String supplierMemberId = "";
            Uri uri = Uri.parse(url);
            if (null != uri) {
                // Null when the URL has no supplierMemberId parameter.
                supplierMemberId = uri.getQueryParameter("supplierMemberId");

            }
            Bundle bundle = new Bundle();
            // These arguments use the key "URL", not the lowercase "url" key that WNH5Fragment and
            // WNBaseFragment use.
            bundle.putString("URL", url);
            bundle.putString("supplierMemberId", supplierMemberId);
            bundle.putString("disable_refresh", "true");

            target = new WNFeedsFragment();
            target.setArguments(bundle);
            return target;
        }
        boolean isHybrid = WXUrlHelper.isWxRenderWithUrl(url);

        if (isHybrid) {
            target = WNWxFragment.newInstance(url);
        } else {
            target = WNH5Fragment.newInstance(url);
        }

        return target;
    }

}
