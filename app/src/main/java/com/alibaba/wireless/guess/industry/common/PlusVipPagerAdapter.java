/*
 * Pager adapter over inherited CTTabDO tabs that asks the inherited fragmentGenerator for a
 * Cybertron fragment per page and fills its arguments from the tab. getUrl picks the page url, and
 * getItem puts it with its query parameters into an Intent that serves as the argument bundle,
 * adding page index, lifecycle id, page name, title and parent url only when the fragment already
 * had arguments.
 */
package com.alibaba.wireless.guess.industry.common;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.nav.util.NTool;

public class PlusVipPagerAdapter extends ViewPagerAdapter {


    public PlusVipPagerAdapter(FragmentManager manager) {
        super(manager);

    }




    @Override
    public Fragment getItem(int position) {
        // tabs and fragmentGenerator come from ViewPagerAdapter; position must be a valid index
        // into tabs.
        CTTabDO cttdo = tabs.get(position);

        Intent intent = new Intent();

        String url = getUrl(cttdo);
        intent.putExtra("URL", url);
        if (url != null) {
            // Each query parameter of the url is turned into an intent extra by NTool.
            NTool.parseUrlParam(Uri.parse(url).getQuery(), intent);
        }

        String pageLifeID = fragmentGenerator.getPageLifeId();


        Fragment fragment = fragmentGenerator.getCybertronFragment();
        // Without existing arguments the fragment gets only URL and the query-derived extras;
        // otherwise its own arguments are merged after them, so a same-named key such as URL from
        // them wins.
        if(fragment.getArguments() != null ){
            intent.putExtras(fragment.getArguments());
            intent.putExtra("index", position);
            intent.putExtra("tabChild", "true");
            intent.putExtra("useNewLoadingFull", "true");
            intent.putExtra("pageLifecycleId", pageLifeID);
            intent.putExtra("page_name",cttdo.pageName);
            intent.putExtra("currentFragmentTitle",cttdo.title);
            if(fragmentGenerator.getParentFragment() instanceof CyberDataTrackFragment){
                // The parent's url is passed on only when the generator's parent fragment is a
                // CyberDataTrackFragment.
                intent.putExtra("parentUrlFromIntent",((CyberDataTrackFragment) fragmentGenerator.getParentFragment()).urlFromIntent);
            }
        }
        fragment.setArguments(intent.getExtras());
        return fragment;

    }

    /**
     * A non-empty url on the first element of a non-empty items array wins; e.g. items
     * [{"url":""}] falls through to the tab's own url, returned unchanged when null or empty, else
     * passed through Uri.parse.
     */
    private String getUrl(CTTabDO ctTabDO) {
        if (ctTabDO.items instanceof JSONArray && ((JSONArray) ctTabDO.items).size() > 0) {
            // array
            JSONArray tabArray = (JSONArray) ctTabDO.items;
            JSONObject object = tabArray.getJSONObject(0);
            String url = object.getString("url");
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        if (TextUtils.isEmpty(ctTabDO.url)) {
            return ctTabDO.url;
        }
        return Uri.parse(ctTabDO.url).toString();
    }

}
