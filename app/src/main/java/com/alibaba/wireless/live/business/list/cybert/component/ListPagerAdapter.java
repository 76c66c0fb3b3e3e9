/*
 * Builds the fragment for each tab position according to the tab's renderType: weex, H5, or by
 * default a Cybertron fragment. Every case uses the URL from getUrl, which prefers the url of the
 * tab's first item and otherwise adds a source parameter to tab.url. For the default type, the
 * URL, its query parameters and the tab's metadata are packed into an Intent, and the Intent's
 * extras become the fragment's arguments.
 */
package com.alibaba.wireless.live.business.list.cybert.component;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.live.business.list.RecommendListFragment;
import com.alibaba.wireless.nav.util.NTool;

/**
 * Tab 内部切换+多页面FragmentAdapter, 用来根据url跳转指定页面
 *
 */
public class ListPagerAdapter extends ViewPagerAdapter {

    public ListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // tabs and fragmentGenerator are inherited from ViewPagerAdapter.
        CTTabDO tab = tabs.get(position);
        Fragment fragment = null;
        Intent intent = new Intent();
        String url = getUrl(tab);
        intent.putExtra("URL", url);
        if (url != null) {
            // Each query parameter of the URL is copied into the intent extras; a null URL leaves
            // only the "URL" extra.
            NTool.parseUrlParam(Uri.parse(url).getQuery(), intent);
        }
        String pageLifeId = fragmentGenerator.getPageLifeId();
        if ("weex".equals(tab.renderType)) {
            fragment = fragmentGenerator.getWeexFragment(url);
            // The lifecycle id and page name are added only when the generator returned the
            // fragment with an arguments bundle.
            if (fragment.getArguments() != null) {
                fragment.getArguments().putString("pageLifecycleId", pageLifeId);
                fragment.getArguments().putString("page_name",tab.pageName);
            }
        } else if ("H5".equals(tab.renderType)) {
            fragment = fragmentGenerator.getH5Fragment(url);
        } else {
            fragment = fragmentGenerator.getCybertronFragment();
            if (fragment.getArguments() != null) {
                // The generator's arguments are copied in first, so the tab-specific extras
                // written after them override any keys with the same name.
                intent.putExtras(fragment.getArguments());
                intent.putExtra("tabChild", "true");
                intent.putExtra("useNewLoadingFull","true");
                intent.putExtra("pageLifecycleId", pageLifeId);
                intent.putExtra("page_name",tab.pageName);
                intent.putExtra("currentFragmentTitle", tab.title);
                intent.putExtra("isTodayRecommend", tab.isTodayRecommend);
                if (fragmentGenerator.getParentFragment() instanceof CyberDataTrackFragment) {
                    intent.putExtra("parentUrlFromIntent",((CyberDataTrackFragment)fragmentGenerator.getParentFragment()).urlFromIntent);
                }
            }
            // Replaces the arguments in every default-type case; without a generator bundle they
            // hold only the URL and its parsed query parameters.
            fragment.setArguments(intent.getExtras());
        }

        return fragment;
    }

    private String getUrl(CTTabDO tab) {
        // Items count only as a non-empty JSONArray, and only the first element's url is
        // consulted.
        if (tab.items instanceof JSONArray && ((JSONArray)tab.items).size() > 0) {
            String tabUrl = ((JSONArray)tab.items).getJSONObject(0).getString("url");
            // items 中下发了 url 时直接使用，不再用 tab.url
            if (!TextUtils.isEmpty(tabUrl)) {
                return tabUrl;
            }
        }

        // 没有定义 source 则添加
        if (TextUtils.isEmpty(tab.url)) {
            // A null or empty tab.url is returned unchanged to getItem.
            return tab.url;
        }
        Uri uri = Uri.parse(tab.url);
        String url = uri.toString();
        if (TextUtils.isEmpty(uri.getQueryParameter("source"))) {
            // For example, "p?a=1" becomes "p?a=1&source=" plus PAGE_SOURCE, and "p" becomes
            // "p?source=" plus PAGE_SOURCE; a URL that already has a source parameter is left as
            // it is.
            url = uri + (uri.getQuery() == null ? "?" : "&") + "source=" + RecommendListFragment.PAGE_SOURCE;
        }
        return url;
    }

}
