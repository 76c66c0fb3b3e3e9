/*
 * Consignment search result screen. After the base activity has parsed the intent into paramsMap,
 * it shows a SearchConsigMvvmView fed with those params. On the first launch it also overlays a
 * guide page through WebFloatViewManager.
 */
package com.alibaba.wireless.search.searchmvvm;

import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.search.searchmvvm.view.SearchConsigMvvmView;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchResultMvvmConsignmentActivity extends SearchMvvmBaseActivity {
    private SearchConsigMvvmView searchConsigMvvmView;

    /**
     * This preference flag reads as true when unset; it is cleared right after the guide is shown,
     * so later launches skip the guide.
     */
    private static final String KEY_DAIXIAO_FIRST = "key_daixiao_first";

    private static final String urlWelcome = "https://page.example/html/dx_wap_beginner_guide.html?iframemodel=wind";

    static {
        ReportUtil.addClassCallTime(-1139016585);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchConsigMvvmView = new SearchConsigMvvmView(this);
        setContentView(searchConsigMvvmView);
        searchConsigMvvmView.setParamsMap(paramsMap);
        searchConsigMvvmView.setVisibility(View.VISIBLE);

        // 首次展开小工具引导
        boolean isFirst = CommonPreferences.getInstance(this).getBoolean(KEY_DAIXIAO_FIRST, true);
        if (isFirst) {
            new WebFloatViewManager(this).show(searchConsigMvvmView, urlWelcome);
            CommonPreferences.getInstance(this).setBoolean(KEY_DAIXIAO_FIRST, false);
        }
    }

}
