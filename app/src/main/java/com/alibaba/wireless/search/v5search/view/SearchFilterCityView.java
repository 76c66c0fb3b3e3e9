/*
 * Shows a province-and-city picker as an expandable list under a header view. The list is built
 * from a JSON raw resource parsed into ProvinceModel groups, and the same data seeds
 * ProvinceCityDao once, guarded by a preference flag. Clicking a child row stores it as the chosen
 * province or city according to its type and records the pick. The activity then finishes with
 * result 2000 and the city_name and province_name extras.
 */
package com.alibaba.wireless.search.v5search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.R;
import com.alibaba.wireless.search.util.CategoryUtil;
import com.alibaba.wireless.search.v5search.adapter.ProvinceCityItemAdapter;
import com.alibaba.wireless.v5.search.city.CityItem;
import com.alibaba.wireless.v5.search.city.ProvinceModel;
import com.alibaba.wireless.search.v5search.store.ProvinceCityDao;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SearchFilterCityView extends CommonViewStub {
	
	/**
	 * Stays false until a batch insert succeeds, so both seeding paths in onCreateInflateView are
	 * tried again on each inflate until then.
	 */
	public static final String PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE = "is_province_city_complete_loading";

	private ExpandableListView mExpandableListView;
	
	private ProvinceCityItemAdapter adapter;
	
	private View mHeaderView;
	
	private String choosedCity;
	
	private String choosedProvince;
	
	private SearchFilterCityHeaderView mSearchFilterCityHeaderView;
	
	/**
	 * Last province and city passed in; forwarded to whichever of the adapter and header view
	 * exist at call time.
	 */
	private String pData, cData;

	static {
		ReportUtil.addClassCallTime(2054414249);
	}
	
	/**
	 * Before onCreateInflateView both targets are still null, so only pData and cData change.
	 */
	public void setProvinceCityData(String province, String city) {
		pData = province;
		cData = city;
		if(adapter != null) {
			adapter.setProvinceCityData(province, city);
		}
		if(mSearchFilterCityHeaderView != null) {
			mSearchFilterCityHeaderView.setProvinceCityData(pData, cData);
		}
	}
	
	public void clearProvinceCityData() {
		setChoosedCity("");
		setChoosedProvince("");
	}

	public String getChoosedCity() {
		return choosedCity;
	}

	public void setChoosedCity(String choosedCity) {
		setChoosedCity(choosedCity, false);
	}
	
	/**
	 * @param isHeader  为 true 时先清空已选的省市数据
	 */
	public void setChoosedCity(String choosedCity, boolean isHeader) {
		// Clearing calls setChoosedCity with false, so it does not recurse. A header pick
		// therefore ends with an empty province and the new city.
		if(isHeader) {
			clearProvinceCityData();
		}
		this.choosedCity = choosedCity;
	}

	public String getChoosedProvince() {
		return choosedProvince;
	}

	public void setChoosedProvince(String choosedProvince) {
		this.choosedProvince = choosedProvince;
	}

	public SearchFilterCityView(Activity activity) {
		super(activity);
	}

	public SearchFilterCityView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_search_filter_city_listview;
	}

	@Override
	public void onCreateInflateView() {
		super.onCreateInflateView();
		mHeaderView = inflate(mContext, R.layout.v5_search_filter_city_listheaderview, null);
		mSearchFilterCityHeaderView = new SearchFilterCityHeaderView(mActivity, mHeaderView, this);
		mExpandableListView = (ExpandableListView) findViewByID(R.id.city_search_city_list);
		mExpandableListView.setGroupIndicator(null);
		mExpandableListView.addHeaderView(mHeaderView);
		show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
		getCityInfo();
        dismiss();
		mSearchFilterCityHeaderView.initHeaderView();
		if (!InitDataPre.getInstance().getBoolean(PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE, false)) {
			String cityS = CategoryUtil.readAssets("search_offer_city");
			List<ProvinceModel> cities = JSON.parseObject(cityS, new TypeReference<List<ProvinceModel>>(){});
			boolean bool = ProvinceCityDao.instance().batchInsertCities(cities);
			if (bool) {
				InitDataPre.getInstance().setBoolean(PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE, true);
			}
		}
	}
	
	/**
	 * Parses the raw resource on every call to feed the adapter, and inserts it into
	 * ProvinceCityDao only while the flag is unset.
	 */
	private void getCityInfo() {
		String cityS = CategoryUtil.readRaw(R.raw.search_offer_city);
		List<ProvinceModel> cities = JSON.parseObject(cityS, new TypeReference<List<ProvinceModel>>(){});
		if (!InitDataPre.getInstance().getBoolean(PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE, false)) {
			boolean bool = ProvinceCityDao.instance().batchInsertCities(cities);
			if (bool) {
				InitDataPre.getInstance().setBoolean(PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE, true);
			} else {
				show(CommonViewContexts.NO_DATA);
			}
		}
		dismiss();
		adapter = new ProvinceCityItemAdapter(mContext, cities);
		mExpandableListView.setAdapter(adapter);
		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Type 0 rows are provinces and any other type is a city. Only the matching field
				// changes, so the other one keeps its earlier value in the result.
				CityItem item = (CityItem) adapter.getChild(groupPosition, childPosition);
				if (item.getType() == 0) {
					setChoosedProvince(item.getName());
				} else {
					setChoosedCity(item.getName());
				}
				UTLog.pageButtonClickExt("search_sn_area_clicked",
						SearchSNUTUtil.getUserTrackData("name=" + item.getName() + "# type=" + item.getType()));
				// The click is recorded against the item before the activity returns result code
				// 2000.
				ProvinceCityDao.instance().updateSearchCount(item);
				Intent result = new Intent();
				result.putExtra("city_name", choosedCity);
				result.putExtra("province_name", choosedProvince);
				mActivity.setResult(2000, result);
				mActivity.finish();
				return true;
			}
		});
	}

}
