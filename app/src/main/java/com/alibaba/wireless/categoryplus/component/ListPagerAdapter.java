/*
 * Builds the page fragment for each category tab in a view pager. getItem picks the tab's url and
 * appends the parent ContentFragment's urlParams. It stores the url's categoryIds as a query extra
 * and passes the url's query to NTool.parseUrlParam with the Intent. It then asks
 * fragmentGenerator for a Weex, H5 or Cybertron fragment by renderType. Only the Cybertron
 * fragment gets the Intent's extras as its arguments. Weex only gains the lifecycle id and page
 * name, and H5 gets neither.
 */
package com.alibaba.wireless.categoryplus.component;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.categoryplus.ContentFragment;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.nav.util.NTool;

public class ListPagerAdapter extends ViewPagerAdapter {


    public ListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        CTTabDO item = tabs.get(position);
        Intent intent = new Intent();

        String url = getUrl(item);
        url = urlAppendParams(url);

        // Must run after urlAppendParams so that a categoryIds in the parent's urlParams is also
        // found.
        parseUrlAppendParams(url, intent);

        intent.putExtra("URL", url);
        if (url != null) {
            Uri mUri = Uri.parse(url);
            NTool.parseUrlParam(mUri.getQuery(), intent);
        }
        Fragment f = null;

        String pageId = fragmentGenerator.getPageLifeId();
        if ("weex".equals(item.renderType)) {
            f = fragmentGenerator.getWeexFragment(url);

            // These keys are only added when the Weex fragment already has a bundle.
            if (f.getArguments() != null) {
                f.getArguments().putString("pageLifecycleId", pageId);
                f.getArguments().putString("page_name", item.pageName);
            }
        } else if ("H5".equals(item.renderType)) {
            f = fragmentGenerator.getH5Fragment(url);
        } else {

            f = fragmentGenerator.getCybertronFragment();

            if (f.getArguments() != null) {
                // The fragment's existing arguments are merged in first, so the keys added after
                // them win on a clash.
                intent.putExtras(f.getArguments());
                intent.putExtra("tabChild", "true");
                intent.putExtra("pageLifecycleId", pageId);
                intent.putExtra("page_name",item.pageName);
                if(fragmentGenerator.getParentFragment() instanceof CyberDataTrackFragment) {
                    intent.putExtra("parentUrlFromIntent", ((CyberDataTrackFragment) fragmentGenerator.getParentFragment()).urlFromIntent);
                }
            }
            // Runs even without earlier arguments, so the fragment still gets the url extras, just
            // not the tab keys.
            f.setArguments(intent.getExtras());
        }
        return f;
    }

    /**
     * Only the first categoryIds pair counts. Example: "p?a=1&categoryIds=12,34" puts query
     * "mainCate=12,34", and no match gives "mainCate=".
     */
    private void parseUrlAppendParams(String url, Intent intent) {
        String ids = "";
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            String pamars = url.substring(url.indexOf("?") + 1);
            String[] arr = pamars.split("&");
            for (int i = 0; i < arr.length; i++) {
                // A pair with no "=" splits into one part and is skipped.
                String[] item = arr[i].split("=");
                if (item != null && item.length >= 2) {
                    if ("categoryIds".equals(item[0])) {
                        ids = item[1];
                        break;
                    }
                }
            }
        }
        intent.putExtra("query", "mainCate=" + ids);
    }


    private String urlAppendParams(String url) {
        if (fragmentGenerator.getParentFragment() instanceof ContentFragment) {
            Bundle bundle = fragmentGenerator.getParentFragment().getArguments();
            if (bundle != null) {
                String urlParams = bundle.getString("urlParams");
                if (!TextUtils.isEmpty(urlParams)) {
                    url += (url != null && url.contains("?") ? "&" : "?") + urlParams.trim();
                }
            }
        }
        return url;
    }

    private String getUrl(CTTabDO item) {
        // The first entry of items wins when it has a non-empty url; otherwise the tab's own url
        // is used.
        if (item.items instanceof JSONArray && ((JSONArray) item.items).size() > 0) {
            String url = ((JSONArray) item.items).getJSONObject(0).getString("url");
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return item.url;
    }

}
