/*
 * Builds the fragment for each tab of an industry tab pager. For the tab at a position it picks a
 * url (the first item's url, else the tab's own url) and puts it, with its query parameters, into
 * an Intent's extras. It then hands those extras to the fragment that the inherited generator
 * supplies. When that fragment already has arguments, they are merged in along with the tab's
 * index, title and page name, the generator's page lifecycle id and the parent fragment's url.
 */
package com.alibaba.wireless.guess.industry.common;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.nav.util.NavIntentUtil;

public final class IndustryTabPagerAdapter extends ViewPagerAdapter {

    @Override
    public final Fragment getItem(int i) {
        CTTabDO tab = this.tabs.get(i);
        Intent intent = new Intent();
        String url = addRemoteDebugParamsToSourceUrl(tab);
        intent.putExtra("URL", url);
        // A null url comes from a tab whose items give no url and whose own url is null; then no
        // query parameters are added.
        if (url != null) {
            NavIntentUtil.putQueryParams(intent, Uri.parse(url).getQuery());
        }
        String str = this.fragmentGenerator.getPageLifeId();
        Fragment fragment = this.fragmentGenerator.getCybertronFragment();
        // setArguments below replaces any earlier Bundle, so existing arguments are copied in
        // first. Without them, only the url extras reach the fragment.
        if (fragment.getArguments() != null) {
            intent.putExtras(fragment.getArguments());
            intent.putExtra("index", i);
            intent.putExtra("tabChild", "true");
            intent.putExtra("useNewLoadingFull", "true");
            intent.putExtra("pageLifecycleId", str);
            intent.putExtra("page_name", tab.pageName);
            intent.putExtra("currentFragmentTitle", tab.title);
            if (this.fragmentGenerator.getParentFragment() instanceof CyberDataTrackFragment) {
                intent.putExtra("parentUrlFromIntent", ((CyberDataTrackFragment) this.fragmentGenerator.getParentFragment()).urlFromIntent);
            }
        }
        fragment.setArguments(intent.getExtras());
        return fragment;
    }

    // Prefers the url of the first tab item, falling back to the tab's own url
    private String addRemoteDebugParamsToSourceUrl(CTTabDO tab) {
        Object items = tab.items;
        if (items instanceof JSONArray && ((JSONArray) items).size() > 0) {
            String url = ((JSONArray) items).getJSONObject(0).getString("url");
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        // An empty or null url is returned as it is, and getItem checks it for null.
        if (TextUtils.isEmpty(tab.url)) {
            return tab.url;
        }
        return Uri.parse(tab.url).toString();
    }

    public IndustryTabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
