/*
 * Hosts the region picker for the search filter. onCreate copies the keyword and type from the
 * intent into static fields, then chooses between the new city view (type 0) and the old one (type
 * 1). The static type is also read by SearchFilterCitySearchMainActivity, so that screen depends
 * on this one having been created first. A result coming back from the search screen is forwarded
 * to this activity's caller under this activity's own result code.
 */
package com.alibaba.wireless.v5.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.search.view.SearchFilterCityOldView;
import com.alibaba.wireless.v5.search.view.SearchFilterCityView;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class SearchFilterCityActivity extends V5BaseActivity {
	/**
	 * 搜索入口，新老版本之分
	 */
	public static String key = null;
	/**
	 * Written from the "type" extra; getInt yields 0 when the extra is missing.
	 */
	public static int type = -1;

	public static final int SEARCH_FILTER_CITY_ACITVITY_REQUEST_CODE = 1001;
	public static final int SEARCH_FILTER_CITY_ACTIVITY_RESULT_CODE = 2000;

	private String mCityName;
	private String mProvinceName;

	public static final String CHOOSED_PROVINCE_NAME = "province_name";
	public static final String CHOOSED_CITY_NAME = "city_name";

	private SearchFilterCityView mSearchFilterCityView;
	private SearchFilterCityOldView mSearchFilterCityOldView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the intent carries extras; city and province are only used by the type 0 view.
		Bundle bundle = getIntent().getExtras();
		this.key = bundle.getString("key");
		this.type = bundle.getInt("type");
		mCityName = bundle.getString("city");
		mProvinceName = bundle.getString("province");

		if (type == 0) {
			setContentView(R.layout.v5_search_filter_city_main);
			mSearchFilterCityView = (SearchFilterCityView) findViewById(R.id.city_view);
			mSearchFilterCityView.setVisibility(View.VISIBLE);
			mSearchFilterCityView.setProvinceCityData(mProvinceName, mCityName);// 传递进来的
		} else if (type == 1) {
			setContentView(R.layout.v5_search_filter_city_main_old);
			mSearchFilterCityOldView = (SearchFilterCityOldView) findViewById(R.id.city_old_view);
			mSearchFilterCityOldView.setVisibility(View.VISIBLE);
		}

		AlibabaTitleBarView titleView = (AlibabaTitleBarView) findViewById(R.id.title_view);
		titleView.setVisibility(View.VISIBLE);
		titleView.setTitleType(1);
		titleView.setTitle("选择地区");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result from the region search screen, with non-null data, is handled; the data is
		// passed through unchanged and this picker closes.
		if (requestCode == SEARCH_FILTER_CITY_ACITVITY_REQUEST_CODE
				&& data != null
				&& resultCode == SearchFilterCitySearchMainActivity.SEARCH_FILTER_CITY_ACTIVITY_RESULT_CODE) {
			this.setResult(SEARCH_FILTER_CITY_ACTIVITY_RESULT_CODE, data); 
			this.finish();
		}
	}

}
