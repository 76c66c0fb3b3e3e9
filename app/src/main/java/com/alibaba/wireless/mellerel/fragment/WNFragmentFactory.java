/*
 * Turns a menu's sub-items into page fragments, one per item that has an action URL. The query
 * pairs of the host URL are copied onto each item URL, except for the identifying keys, and
 * createFragmentWithUrl then picks the fragment type from the resulting URL. Items with no action,
 * or for which no fragment can be made, are skipped, so the list can be shorter than the menu, or
 * empty.
 */
package com.alibaba.wireless.mellerel.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.weex.WeexFragment;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.prefetchx.PrefetchXHelper;
import com.alibaba.wireless.weex.ui.component.viewpager.page.PageHelper;
import com.alibaba.wireless.mellerel.config.WNConfig;
import com.alibaba.wireless.mellerel.helper.WXUrlHelper;
import com.alibaba.wireless.mellerel.monitor.WNWXRenderListener;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenu;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenuItem;

import java.util.ArrayList;
import java.util.List;

public class WNFragmentFactory {

    private WNFragmentFactory() {
    }

    /**
     * Returns null for a missing or empty menu, but an empty list when none of its items yields a
     * fragment.
     */
    public static List<Fragment> createFragmentsWithMenuBean(String url, WNMenu menu) {
        if (menu == null || menu.getSubs() == null || menu.getSubs().isEmpty()) {
            return null;
        }

        String[] items = null;

        // Any failure while parsing leaves items null, so item URLs are then used unchanged.
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri parse = Uri.parse(url);
                String query = parse.getQuery();
                if (!TextUtils.isEmpty(query)) {
                    items = query.split("&");
                }
            } catch (Exception e) {
                // no-op
            }
        }

        List<Fragment> fragments = new ArrayList<Fragment>();

        for (WNMenuItem item : menu.getSubs()) {
            if (item.getAction() == null) {
                continue;
            }

            String osUrl = item.getAction().getUri();

            if (osUrl != null && items != null && items.length > 0) {
                for (String str : items) {
                    if (str.startsWith("memberId") || str.startsWith("pageId") || str.startsWith("bizId") || str.startsWith("pagePath") || str.startsWith("bizCode")) {
                        continue;
                    }
                    if (!osUrl.contains("?")) {
                        osUrl += "?" + str;
                    } else {
                        osUrl += "&" + str;
                    }
                }
            }

            // The untouched host URL goes along so that the fragment can read its "#feed" marker.
            Fragment fragment = createFragmentWithUrl(osUrl, url);
            if (fragment != null) {
                fragments.add(fragment);
            }
        }

        return fragments;
    }

    /**
     * Checks run in a fixed order: the mellerel feed page first, then Weex render URLs, then other
     * Weex URLs, and anything else falls back to an H5 page. Returns null only for an empty URL,
     * or when the Weex page helper gives none.
     */
    public static Fragment createFragmentWithUrl(String osUrl, String url) {
        if (TextUtils.isEmpty(osUrl)) {
            return null;
        }
        if (osUrl.contains("cybert.m.1688.com/page/mellerel.html")) {
            final String supplierMemberId = Uri.parse(osUrl).getQueryParameter("supplierMemberId");
            Bundle bundle = new Bundle();
            bundle.putString("URL", osUrl);
            bundle.putString("supplierMemberId", supplierMemberId);
            // Passed as the string "true", not as a boolean.
            bundle.putString("disable_refresh", "true");
            Fragment fragment = new WNFeedsFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        Fragment fragment;

        if (WXUrlHelper.isWxRenderWithUrl(osUrl)) {
            fragment = WNWxFragment.newInstance(osUrl);
        } else if (RocUtils.isWeex(osUrl)) {
            fragment = PageHelper.getFrag(osUrl, true, 0);

            if (fragment instanceof WeexFragment) {
                // A plain substring test, so "#feed" anywhere in the host URL turns on the "/feed"
                // extra title.
                if (!TextUtils.isEmpty(url) && url.contains("#feed")) {
                    ((WeexFragment) fragment).setExtraTitle("/feed");
                }
                ((WeexFragment) fragment).setRenderListener(new WNWXRenderListener(((WeexFragment) fragment)));
            }

            // Prefetching is left to the global config flag and covers only this Weex branch.
            if (WNConfig.sPrefetch) {
                PrefetchXHelper.prefetch(osUrl, "mtop");
            }
        } else {
            fragment = WNH5Fragment.newInstance(osUrl);
        }
        return fragment;
    }
}
