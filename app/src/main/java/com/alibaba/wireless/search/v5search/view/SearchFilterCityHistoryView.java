/*
 * Lazily inflated list of previously chosen places from ProvinceCitySeachStoreService that returns
 * the tapped one to the hosting activity. Inflation fills mListData with names in the same order
 * as mCityItems, so one list position indexes both. A tap logs a tracking event chosen by
 * SearchFilterCityActivity.type. updateDataBaseSearchCount then records the choice in the database
 * and the history store, and finishes the activity with result code 2005.
 */
package com.alibaba.wireless.search.v5search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.v5search.SearchFilterCityActivity;
import com.alibaba.wireless.v5.search.city.CityItem;
import com.alibaba.wireless.search.v5search.store.ProvinceCityDao;
import com.alibaba.wireless.search.v5search.store.ProvinceCitySeachStoreService;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterCityHistoryView extends AlibabaViewStub {
	private ListView mHistoryList;

	/**
	 * Display names, one for each entry of mCityItems at the same index; the ArrayAdapter reads
	 * this list directly.
	 */
	public List<String> mListData = new ArrayList<String>();
	private List<CityItem> mCityItems;

	public SearchFilterCityHistoryView(Activity context) {
		super(context);
	}

	public SearchFilterCityHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_search_filter_city_history_view;
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		mHistoryList = (ListView) findViewByID(R.id.city_history_listview);
		mHistoryList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						// Bounds are checked on mListData only; indexing mCityItems with the same
						// position relies on both lists being filled together below.
						if (position >= 0
								&& position < mListData.size()) {
							String cityName = mListData.get(position);
							// Type 0 logs the name and the item's type, type 1 logs the city name;
							// any other type logs nothing but still selects.
							if (SearchFilterCityActivity.type == 0) {
								UTLog.pageButtonClickExt(
										"search_sn_area_clicked",
										SearchSNUTUtil.getUserTrackData("name="
												+ cityName + "# type="
												+ mCityItems.get(position).getType()));
							} else if (SearchFilterCityActivity.type == 1) {
								UTLog.pageButtonClickExt(
										"company_city_search_word", "city="
												+ cityName);
							}

							updateDataBaseSearchCount(mCityItems.get(position));
						}
					}
				});

		// The adapter is bound to the still-empty list, so the notify call after loading is what
		// makes the rows appear.
		final ArrayAdapter<String> historyListviewAdapter = new ArrayAdapter<String>(
				mContext,
				R.layout.v5_search_filter_city_history_item_view,
				mListData);
		mHistoryList.setAdapter(historyListviewAdapter);

		// History is read only when the view is inflated; later store changes do not show here.
		mCityItems = ProvinceCitySeachStoreService.instance()
				.getSearchLogisticsHistoryList();
		if (mCityItems.size() > 0) {
			for (CityItem item : mCityItems) {
				mListData.add(item.getName());
			}
		}
		historyListviewAdapter.notifyDataSetChanged();

	}

	/**
	 * A null item returns without finishing the activity.
	 */
	public void updateDataBaseSearchCount(CityItem cityItem) {
		if (cityItem == null) {
			return;
		}
		ProvinceCityDao.instance().updateSearchCount(cityItem);
		ProvinceCitySeachStoreService.instance().putCityItem(cityItem);

		Intent intent = new Intent();
		// A type 0 item comes back under "province_name", every other type under "city_name".
		if (cityItem.getType() == 0) {
			intent.putExtra("province_name", cityItem.getName());
		} else {
			intent.putExtra("city_name", cityItem.getName());
		}
		// The caller receives result code 2005 together with the name extra, and the activity
		// closes right after.
		mActivity.setResult(2005, intent);
		mActivity.finish();
	}
}
