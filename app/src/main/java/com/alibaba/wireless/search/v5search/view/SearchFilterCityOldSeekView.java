/*
 * Lists every city from CityDao through CityFilterItemOldAdapter and narrows the list whenever
 * filter receives typed text. A tapped row's name is taken from the adapter's current list, which
 * may be filtered. That name is logged by SearchFilterCityActivity.type and its search count is
 * increased. The activity then finishes with result 2005, and the name goes to the front of the
 * shared history in SearchFilterCityOldHistoryView.
 */
package com.alibaba.wireless.search.v5search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.v5search.SearchFilterCityActivity;
import com.alibaba.wireless.search.v5search.adapter.CityFilterItemOldAdapter;
import com.alibaba.wireless.search.v5search.city.CityDao;
import com.alibaba.wireless.v5.search.city.CityModel;
import com.alibaba.wireless.search.v5search.city.CityOperator;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterCityOldSeekView extends AlibabaViewStub {
	private ListView mListView;
	/**
	 * The ListView shows this view when the adapter reports zero rows, as after a query with no
	 * match.
	 */
	private TextView mEmptyiew;
	private List<CityModel> mList = new ArrayList<CityModel>();
	private CityFilterItemOldAdapter mAdapter;
	private CityDao mCityDao;

	public SearchFilterCityOldSeekView(Activity context) {
		super(context);
	}

	public SearchFilterCityOldSeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_search_filter_city_seek_view;
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		mEmptyiew = (TextView) findViewByID(R.id.city_seek_emptyview);
		mListView = (ListView) findViewByID(R.id.city_seek_listview);
		mListView.setEmptyView(mEmptyiew);
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						// Positions refer to the rows now shown, so the bounds and the name come
						// from the adapter's list, not from mList.
						if (position >= 0
								&& position < mAdapter
										.getAdapterList().size()) {
							String cityName = mAdapter
									.getAdapterList().get(position)
									.getName();
							if (SearchFilterCityActivity.type == 0) {
								UTLog.pageButtonClickExt(
										"offer_city_search_word", "city="
												+ cityName);
							} else if (SearchFilterCityActivity.type == 1) {
								UTLog.pageButtonClickExt(
										"company_city_search_word", "city="
												+ cityName);
							}

							updateDataBaseSearchCount(cityName);
							SearchFilterCityOldHistoryView
									.updateHistorySearchWord(cityName);
						}
					}
				});
		// The adapter keeps this query result as its filter source, so the searchable set is fixed
		// at inflation.
		mAdapter = new CityFilterItemOldAdapter(mContext, getData());
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Builds the DAO lazily, shares it with updateDataBaseSearchCount, and replaces mList with a
	 * fresh query.
	 */
	private List<CityModel> getData() {
		if (mCityDao == null) {
			mCityDao = new CityOperator(mContext
					.getContentResolver());
		}
		mList = mCityDao.queryAllCityData();
		return mList;
	}

	/**
	 * Increases the city's stored search count, then returns the name under "city_name" with code
	 * 2005 and finishes.
	 */
	public void updateDataBaseSearchCount(String name) {
		if (mCityDao == null) {
			mCityDao = new CityOperator(mContext
					.getContentResolver());
		}
		mCityDao.updateSearchCount(name);

		Intent intent = new Intent();
		intent.putExtra("city_name", name);
		mActivity.setResult(2005, intent);
		mActivity.finish();
	}

	/**
	 * 调用Adapter的Filter
	 * 
	 * @param keystroke
	 *            输入的字符串
	 */
	public void filter(String keystroke) {
		// Must be called after inflation, where mAdapter is set; filtering runs asynchronously,
		// and the rows change once publishResults runs.
		mAdapter.getFilter().filter(keystroke);
	}

}
