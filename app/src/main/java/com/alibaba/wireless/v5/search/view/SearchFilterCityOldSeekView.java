/*
 * Lists every city from the city store and narrows the list as the user types. onCreateInflateView
 * loads all cities through getData into a CityFilterItemOldAdapter and attaches an empty-text
 * view. filter hands the query to the adapter's Filter, so it needs mAdapter, which inflation
 * creates. A tap logs the city, bumps its count, returns it as city_name with code 2005, finishes
 * the activity, and pushes the name into the shared history of SearchFilterCityOldHistoryView.
 */
package com.alibaba.wireless.v5.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.search.SearchFilterCityActivity;
import com.alibaba.wireless.v5.search.adapter.CityFilterItemOldAdapter;
import com.alibaba.wireless.v5.search.city.CityDao;
import com.alibaba.wireless.v5.search.city.CityModel;
import com.alibaba.wireless.v5.search.city.CityOperator;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterCityOldSeekView extends AlibabaViewStub {

	private List<CityModel> mList = new ArrayList<CityModel>();

	private CityFilterItemOldAdapter mAdapter;

	private CityDao mCityDao;

	private TextView mEmptyiew;

	private ListView mListView;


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
		// ListView shows this text whenever the adapter has no rows, for example when a filter
		// matches nothing.
		mListView.setEmptyView(mEmptyiew);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is checked against and read from getAdapterList(), the list the
				// adapter displays, rather than mList; out-of-range positions are ignored.
				if (position >= 0 && position < mAdapter.getAdapterList().size()) {
					String cityName = mAdapter.getAdapterList().get(position).getName();
					if (SearchFilterCityActivity.type == 0) {
						UTLog.pageButtonClickExt("offer_city_search_word", "city="+cityName);
					} else if (SearchFilterCityActivity.type == 1) {
						UTLog.pageButtonClickExt("company_city_search_word", "city="+cityName);
					}
					updateDataBaseSearchCount(cityName);
					SearchFilterCityOldHistoryView.updateHistorySearchWord(cityName);
				}
			}
		});
		mAdapter = new CityFilterItemOldAdapter(mContext, getData());
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Creates the DAO on first use and replaces mList with the full city query.
	 */
	private List<CityModel> getData() {
		if (mCityDao == null) {
			mCityDao = new CityOperator(mContext.getContentResolver());
		}
		mList = mCityDao.queryAllCityData();

		return mList;
	}
	
	/**
	 * Same end step as the history view: the count update is unconditional, followed by code 2005
	 * and finish().
	 */
	public void updateDataBaseSearchCount(String cityName) {
		if (mCityDao == null) {
			mCityDao = new CityOperator(mContext.getContentResolver());
		}
		mCityDao.updateSearchCount(cityName);
		Intent i = new Intent();
		i.putExtra("city_name", cityName);
		mActivity.setResult(2005, i);
		mActivity.finish();
	}


	/**
	 * Android's Filter runs filter() asynchronously, so the list updates after this call returns;
	 * mAdapter is null until inflation has run.
	 */
	public void filter(String str) {
		mAdapter.getFilter().filter(str);
	}
}
