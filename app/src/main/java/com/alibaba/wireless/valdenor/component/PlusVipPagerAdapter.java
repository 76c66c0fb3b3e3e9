/*
 * Builds the fragment for each tab of the Plus VIP view pager. The tab's render type picks a weex,
 * H5 or Cybertron fragment from the inherited generator. getItem gets the tab's URL from getUrl,
 * copies that URL and its query parameters into an Intent, and for Cybertron tabs turns the
 * Intent's extras into the fragment's arguments together with tab data and filter data from
 * setFilterData. Each method first defers to the static ISurgeon hook when it supports that
 * method's key.
 */
package com.alibaba.wireless.valdenor.component;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.nav.util.NTool;

public class PlusVipPagerAdapter extends ViewPagerAdapter {
    private static transient ISurgeon $surgeonFlag;

    public PlusVipPagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Fragment) surgeon.surgeon$dispatch("1", new Object[]{this, index});
        }
        // The index comes from the pager and must be a valid position in the inherited tab list.
        CTTabDO ctTabDO = tabs.get(index);

        Fragment fragment;
        Intent intent = new Intent();
        String url = getUrl(ctTabDO);

        intent.putExtra("URL", url);

        // A null URL skips query parsing, so the intent then holds only the null "URL" extra.
        if (url != null) {
            Uri uri = Uri.parse(url);
            String query = uri.getQuery();
            NTool.parseUrlParam(query, intent);
        }

        // One lifecycle id is read per call and passed to weex and Cybertron fragments as
        // "pageLifecycleId".
        String lifecycleID = fragmentGenerator.getPageLifeId();

        // The render type is matched case-sensitively: "weex" and "H5" exactly, and any other
        // value, null included, falls through to the Cybertron fragment.
        if ("weex".equals(ctTabDO.renderType)) {
            fragment = fragmentGenerator.getWeexFragment(url);
            // Weex arguments are changed in place and only when the fragment already has them. The
            // intent built above is not applied to weex or H5 fragments.
            if (fragment.getArguments() != null) {
                fragment.getArguments().putString("pageLifecycleId", lifecycleID);
                fragment.getArguments().putString("page_name", ctTabDO.pageName);
            }
        } else if ("H5".equals(ctTabDO.renderType)) {
            fragment = fragmentGenerator.getH5Fragment(url);
        } else {
            fragment = fragmentGenerator.getCybertronFragment();
            if (fragment.getArguments() != null) {
                // The fragment's existing arguments go into the intent first, so the tab extras
                // put after them take precedence on equal keys.
                intent.putExtras(fragment.getArguments());
                setFilterData(intent, ctTabDO);
                intent.putExtra("index", index);
                intent.putExtra("tabChild", "true");
                intent.putExtra("useNewLoadingFull", "true");
                intent.putExtra("pageLifecycleId", lifecycleID);
                intent.putExtra("page_name", ctTabDO.pageName);
                intent.putExtra("currentFragmentTitle", ctTabDO.title);
                if (fragmentGenerator.getParentFragment() instanceof CyberDataTrackFragment) {
                    intent.putExtra("parentUrlFromIntent", ((CyberDataTrackFragment) fragmentGenerator.getParentFragment()).urlFromIntent);
                }
            }
            // This runs even when the fragment had no arguments, and then they hold only the URL
            // and its query parameters.
            fragment.setArguments(intent.getExtras());
        }

        return fragment;

    }

    private void setFilterData(Intent intent, CTTabDO ctTabDO) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, intent, ctTabDO});
            return;
        }
        // Only a ValdeNorTabComponent generator gets filter data. With any other generator the
        // intent is left unchanged.
        if (fragmentGenerator instanceof ValdeNorTabComponent) {
            ((ValdeNorTabComponent) fragmentGenerator).setFilterComponentData(intent, ctTabDO);
        }
    }

    private String getUrl(CTTabDO ctTabDO) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, ctTabDO});
        }
        //items中有url代表可见子tab,用此url
        if (ctTabDO.items instanceof JSONArray && ((JSONArray)ctTabDO.items).size()>0) {
            String urlInfo = ((JSONArray)ctTabDO.items).getJSONObject(0).getString("url");
            if (!TextUtils.isEmpty(urlInfo)) {
                return urlInfo;
            }
        }

        // An empty or null tab URL is returned unchanged. Any other URL is passed through
        // Uri.parse and toString.
        if (TextUtils.isEmpty(ctTabDO.url)) {
            return ctTabDO.url;
        } else {
            return Uri.parse(ctTabDO.url).toString();
        }
    }
}
