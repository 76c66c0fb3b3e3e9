/*
 * Builds the discovery tab from a layout that holds a title bar, an ad view and a plugin list.
 * onCreateView shows the title bar, initializes the ad and sets up the plugin list for the
 * "v6_discovery" scene. Later resume and destroy events are passed on to the plugin list.
 */
package com.alibaba.wireless.v5.home.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.ad.AliPublicAd;
import com.alibaba.wireless.v5.discovery.DiscoverTitleView;
import com.alibaba.wireless.v5.discovery.plugin.V6PluginCategoryView;

/**
 * 发现Fragment
 */
public class DiscoverFragment extends Fragment {

    private ViewGroup parentView;
    private DiscoverTitleView mTitleBar;
    //业务插件
    private V6PluginCategoryView pluginAll = null;

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = (ViewGroup) inflater.inflate(R.layout.v5_search_layout, container, false);

        mTitleBar = (DiscoverTitleView) parentView.findViewById(R.id.v6_title_bar);
        mTitleBar.setVisibility(View.VISIBLE);

        AliPublicAd ad = (AliPublicAd) parentView.findViewById(R.id.v5_myali_ad);
        ad.initAd();

        // The plugin list is assigned only here, so the null checks in onResume and onDestroy
        // cover lifecycle calls that arrive before the view exists.
        pluginAll = (V6PluginCategoryView) parentView.findViewById(R.id.v6_ds_plugin_list);
        pluginAll.setPluginScene("v6_discovery");
        pluginAll.setVisibility(View.VISIBLE);

        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pluginAll != null) {
            pluginAll.onResume();
            // On every resume the list is asked to check for plugin refreshes, using the same
            // scene string that was set at creation.
            pluginAll.checkRefreshPlugins("v6_discovery");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pluginAll != null) {
            pluginAll.onDestroy();
        }
    }
}
