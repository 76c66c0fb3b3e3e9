/*
 * Shows consignment search results in a SearchConsigMvvmView fed with the bundle the base class
 * built from the Intent, and on first run overlays a beginner guide page.
 */
package com.alibaba.wireless.v5.search.searchmvvm;

import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;
import com.alibaba.wireless.v5.search.searchmvvm.view.SearchConsigMvvmView;

/**
 * 代销搜索结果页
 */
public class SearchResultMvvmConsignmentActivity extends SearchMvvmBaseActivity {
    private SearchConsigMvvmView searchConsigMvvmView;
    private static final String KEY_DAIXIAO_FIRST="key_daixiao_first";
    private static final String urlWelcome="https://guide.example/html/dx_wap_beginner_guide.html?iframemodel=wind";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchConsigMvvmView = new SearchConsigMvvmView(this);
        setContentView(searchConsigMvvmView);
        searchConsigMvvmView.setParamsMap(paramsMap);
        searchConsigMvvmView.setVisibility(View.VISIBLE);
        // The flag defaults to true when never stored and is set to false right after the guide is
        // shown, so the overlay appears only once per stored preferences.
        boolean isFirstDiaoxiao=CommonPreferences.getInstance(this).getBoolean(KEY_DAIXIAO_FIRST,true);
        if(isFirstDiaoxiao){
            WebFloatViewManager webFloatViewManager=new WebFloatViewManager(this);
            webFloatViewManager.show(searchConsigMvvmView,urlWelcome);
            CommonPreferences.getInstance(this).setBoolean(KEY_DAIXIAO_FIRST,false);
        }

    }
}
