/*
 * Older history list whose names are kept in SharedPreferences as one joined string. Inflation
 * splits that string into the static CITY_NAME_HISTORY and mListData. A tap shows a toast, logs by
 * SearchFilterCityActivity.type, bumps the count through CityDao, finishes the activity with code
 * 2005 and moves the name to the front of the history. onDestroy writes the whole history back.
 * Entries added elsewhere through updateHistorySearchWord are saved only when an instance of this
 * view is destroyed afterwards.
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
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.library.omni.BaseView;
import com.alibaba.wireless.search.v5search.SearchFilterCityActivity;
import com.alibaba.wireless.search.v5search.city.CityDao;
import com.alibaba.wireless.search.v5search.city.CityOperator;
import com.alibaba.wireless.ut.UTLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchFilterCityOldHistoryView extends BaseView {
	private ListView mHistoryList;

	public List<String> mListData = new ArrayList<String>();

	// CITY NAME
	public static final String KEY_STR_CITY_SPLIT = "_55_66_77_";
	public static final String PREFS_KEY_SEARCH_FILTER_CITY_HISTORY = "search_city_history";
	/**
	 * Static history shared by all instances and by SearchFilterCityOldSeekView, most recent
	 * first.
	 */
	public static final LinkedList<String> CITY_NAME_HISTORY = new LinkedList<String>();

	private CityDao cityDao;

	public SearchFilterCityOldHistoryView(Activity context) {
		super(context);
	}

	public SearchFilterCityOldHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_search_filter_city_history_view;
	}

	@Override
	public void onCreateInflateView() {
		super.onCreateInflateView();
		mHistoryList = (ListView) findViewByID(R.id.city_history_listview);
		mHistoryList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						if (position >= 0
								&& position < mListData.size()) {
							String cityName = mListData.get(position);
							Toast.makeText(mContext, cityName,
									Toast.LENGTH_SHORT).show();
							if (SearchFilterCityActivity.type == 0) {
								UTLog.pageButtonClickExt(
										"offer_city_search_word", "city="
												+ cityName);
							} else if (SearchFilterCityActivity.type == 1) {
								UTLog.pageButtonClickExt(
										"company_city_search_word", "city="
												+ cityName);
							}

							// finish() does not stop this method, so the history update on the
							// next line still runs.
							updateDataBaseSearchCount(cityName);
							updateHistorySearchWord(cityName);
						}
					}
				});

		final ArrayAdapter<String> historyListviewAdapter = new ArrayAdapter<String>(
				mContext,
				R.layout.v5_search_filter_city_history_item_view,
				mListData);
		mHistoryList.setAdapter(historyListviewAdapter);

		// Cleared before loading, so inflating again does not duplicate entries.
		CITY_NAME_HISTORY.clear();
		String fullcityStr = mContext
				.getSharedPreferences(PREFS_KEY_SEARCH_FILTER_CITY_HISTORY, Context.MODE_PRIVATE)
				.getString(PREFS_KEY_SEARCH_FILTER_CITY_HISTORY, "");
		if (fullcityStr.length() > 0) {
			// The saved string ends with the separator, and split drops trailing empty strings:
			// "A_55_66_77_B_55_66_77_" gives ["A", "B"].
			String[] cityNames = fullcityStr.split(KEY_STR_CITY_SPLIT);
			if (cityNames != null) {
				for (String name : cityNames) {
					CITY_NAME_HISTORY.addLast(name);
					mListData.add(name);
				}
			}
		}
		historyListviewAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Every name, the last one included, is followed by the separator, which is the format the
		// loader splits.
		StringBuilder sb = new StringBuilder();
		for (String city : CITY_NAME_HISTORY) {
			sb.append(city);
			sb.append(KEY_STR_CITY_SPLIT);
		}
		mContext.getSharedPreferences(
				PREFS_KEY_SEARCH_FILTER_CITY_HISTORY, Context.MODE_PRIVATE)
				.edit()
				.putString(PREFS_KEY_SEARCH_FILTER_CITY_HISTORY,
						sb.toString()).apply();
	}

	/**
	 * The CityOperator is built on first use from the content resolver and reused afterwards.
	 */
	public void updateDataBaseSearchCount(String name) {
		if (cityDao == null) {
			cityDao = new CityOperator(mContext
					.getContentResolver());
		}
		cityDao.updateSearchCount(name);

		Intent intent = new Intent();
		intent.putExtra("city_name", name);
		mActivity.setResult(2005, intent);
		mActivity.finish();
	}

	public static void updateHistorySearchWord(String word) {
		// Removes the entry equal to the trimmed word so that a name appears once, then puts the
		// word itself first.
		if (CITY_NAME_HISTORY.contains(word.trim())) {
			CITY_NAME_HISTORY.remove(word.trim());
		}
		CITY_NAME_HISTORY.addFirst(word);
	}

}
