/*
 * Shows a region picker whose layout depends on the type extra: type 0 uses the new city view
 * seeded with the incoming province and city, and type 1 uses the old view. The title bar is set
 * up after the layout is chosen. When a child screen returns result code 2005 with data, the data
 * goes on to this screen's caller with code 2000 and the screen closes.
 */
package com.alibaba.wireless.search.v5search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.SearchV5BaseActivity;
import com.alibaba.wireless.search.v5search.view.SearchFilterCityOldView;
import com.alibaba.wireless.search.v5search.view.SearchFilterCityView;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 选择省市区页面
 *
 */
public class SearchFilterCityActivity extends SearchV5BaseActivity {

    public final static int SEARCH_FILTER_CITY_ACITVITY_REQUEST_CODE = 1001;
    public final static int SEARCH_FILTER_CITY_ACTIVITY_RESULT_CODE = 2000;

    private SearchFilterCityView mSearchFilterCityView;
    private SearchFilterCityOldView mSearchFilterCityOldView;

    /**
     * Static, so every instance and any other class see the values from the latest onCreate.
     */
    public static String key;
    public static int type = -1;
    private String mCityName;
    private String mProvinceName;

    public static final String CHOOSED_CITY_NAME = "city_name";
    public static final String CHOOSED_PROVINCE_NAME = "province_name";

    static {
        ReportUtil.addClassCallTime(-729965845);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        key = bundle.getString("key");
        // Bundle.getInt gives 0 when the type extra is absent, which selects the new view.
        type = bundle.getInt("type");
        mCityName = bundle.getString("city");
        mProvinceName = bundle.getString("province");

        if (type == 0) {
            setContentView(R.layout.v5_search_filter_city_main);
            mSearchFilterCityView = (SearchFilterCityView) findViewById(R.id.city_view);
            mSearchFilterCityView.setVisibility(View.VISIBLE);
            mSearchFilterCityView.setProvinceCityData(mProvinceName, mCityName);
        } else if (type == 1) {
            setContentView(R.layout.v5_search_filter_city_main_old);
            mSearchFilterCityOldView = (SearchFilterCityOldView) findViewById(R.id.city_old_view);
            mSearchFilterCityOldView.setVisibility(View.VISIBLE);
        }

        AlibabaTitleBarView titleBar = (AlibabaTitleBarView) findViewById(R.id.title_view);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitleType(1);
        titleBar.setTitle("选择地区");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 1001 that carry data and result code 2005 are forwarded;
        // all others leave this screen open.
        if (requestCode == SEARCH_FILTER_CITY_ACITVITY_REQUEST_CODE) {
            if (data == null) {
                return;
            }

            if (resultCode == SearchFilterCitySearchMainActivity.SEARCH_FILTER_CITY_ACTIVITY_RESULT_CODE) {
                setResult(SEARCH_FILTER_CITY_ACTIVITY_RESULT_CODE, data);
                finish();
            }
        }
    }
}
