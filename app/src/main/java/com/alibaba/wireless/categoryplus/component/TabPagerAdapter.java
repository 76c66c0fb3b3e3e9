/*
 * Builds the fragment for each pager position from the tab at that index in three steps. It
 * chooses the tab's URL, appends the parent ContentFragment's urlParams, and derives a mainCate
 * query from the URL's categoryIds parameter. The URL, the query and the URL's own query
 * parameters go into an Intent whose extras become the arguments of a Cybertron fragment. Weex and
 * H5 tabs instead get fragments built from the URL alone, with Weex adding the lifecycle id and
 * page name to its arguments. All fragments come from the inherited fragmentGenerator.
 */
package com.alibaba.wireless.categoryplus.component;

import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.categoryplus.ContentFragment;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.nav.util.NavIntentUtil;

import android.taobao.windvane.jsbridge.UrlBuilder;

public final class TabPagerAdapter extends ViewPagerAdapter {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Fragment getItem(int i) {
        String str;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Fragment) surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i)});
        }
        CTTabDO cTTabDO = this.tabs.get(i);
        Intent intent = new Intent();
        // Each step below has its own dispatch id ("4" URL choice, "3" urlParams, "2" query
        // extra), so one step can be routed to surgeon$dispatch while the others still run
        // locally.
        ISurgeon urlSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(urlSurgeon, "4")) {
            str = (String) urlSurgeon.surgeon$dispatch("4", new Object[]{this, cTTabDO});
        } else {
            Object obj = cTTabDO.items;
            // A tab whose items field is a non-empty JSONArray takes the url of its first item.
            // Otherwise, or if that url is null or empty, the tab's own url is used.
            if (!(obj instanceof JSONArray) || ((JSONArray) obj).size() <= 0) {
                str = cTTabDO.url;
            } else {
                str = ((JSONArray) cTTabDO.items).getJSONObject(0).getString("url");
                if (TextUtils.isEmpty(str)) {
                    str = cTTabDO.url;
                }
            }
        }
        ISurgeon paramsSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(paramsSurgeon, "3")) {
            str = (String) paramsSurgeon.surgeon$dispatch("3", new Object[]{this, str});
        } else if (this.fragmentGenerator.getParentFragment() instanceof ContentFragment) {
            BaseBundle arguments = this.fragmentGenerator.getParentFragment().getArguments();
            if (arguments != null) {
                String string = arguments.getString("urlParams");
                if (!TextUtils.isEmpty(string)) {
                    // Joined with "&", or with "?" when str has no query yet, with the params
                    // trimmed first.
                    str = UrlBuilder.withSuffix(str, str != null && str.contains("?") ? "&" : "?").append(string.trim()).toString();
                }
            }
        }
        ISurgeon querySurgeon = $surgeonFlag;
        if (InstrumentAPI.support(querySurgeon, "2")) {
            querySurgeon.surgeon$dispatch("2", new Object[]{this, str, intent});
        } else {
            String str2 = "";
            // Scans the query after the first "?" for the first categoryIds pair; e.g.
            // list?a=1&categoryIds=12 gives mainCate=12. Pairs without "=" or with an empty value
            // are skipped. A value containing "=" keeps only the part before it. With no match or
            // no query, the extra is mainCate= with nothing after.
            if (!TextUtils.isEmpty(str) && str.contains("?")) {
                String[] split = str.substring(str.indexOf("?") + 1).split("&");
                int i2 = 0;
                while (true) {
                    if (i2 >= split.length) {
                        break;
                    }
                    String[] split2 = split[i2].split("=");
                    if (split2 == null || split2.length < 2 || !"categoryIds".equals(split2[0])) {
                        i2++;
                    } else {
                        str2 = split2[1];
                        break;
                    }
                }
            }
            intent.putExtra("query", "mainCate=" + str2);
        }
        intent.putExtra("URL", str);
        // Uri.parse is guarded against a null URL; the URL's query string is then handed to
        // NavIntentUtil.putQueryParams together with the intent.
        if (str != null) {
            NavIntentUtil.putQueryParams(intent, Uri.parse(str).getQuery());
        }
        String pageLifeId = this.fragmentGenerator.getPageLifeId();
        // renderType is compared case-sensitively. Exactly "weex" or "H5" select those fragments,
        // and any other value, including null, falls through to the Cybertron fragment.
        if ("weex".equals(cTTabDO.renderType)) {
            Fragment weexFragment = this.fragmentGenerator.getWeexFragment(str);
            // Weex arguments are amended in place only if the fragment already has a bundle; the
            // intent built above is not used for Weex.
            if (weexFragment.getArguments() != null) {
                weexFragment.getArguments().putString("pageLifecycleId", pageLifeId);
                weexFragment.getArguments().putString("page_name", cTTabDO.pageName);
            }
            return weexFragment;
        } else if ("H5".equals(cTTabDO.renderType)) {
            // The H5 fragment receives only the URL; the intent and page lifecycle id are not
            // passed to it.
            return this.fragmentGenerator.getH5Fragment(str);
        } else {
            Fragment cybertronFragment = this.fragmentGenerator.getCybertronFragment();
            if (cybertronFragment.getArguments() != null) {
                // The fragment's existing arguments are copied in first, so the tab-specific
                // extras written next override any keys with the same name.
                intent.putExtras(cybertronFragment.getArguments());
                intent.putExtra("tabChild", "true");
                intent.putExtra("pageLifecycleId", pageLifeId);
                intent.putExtra("page_name", cTTabDO.pageName);
                if (this.fragmentGenerator.getParentFragment() instanceof CyberDataTrackFragment) {
                    intent.putExtra("parentUrlFromIntent", ((CyberDataTrackFragment) this.fragmentGenerator.getParentFragment()).urlFromIntent);
                }
            }
            // Arguments are replaced by the intent's extras. Without prior arguments the fragment
            // gets only URL, query and whatever putQueryParams added, without tabChild,
            // pageLifecycleId or page_name.
            cybertronFragment.setArguments(intent.getExtras());
            return cybertronFragment;
        }
    }

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
