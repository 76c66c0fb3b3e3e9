/*
 * Shows recently picked city names and keeps them across visits. On inflation, it clears the
 * static CITY_NAME_HISTORY, reads the saved string from SharedPreferences, splits it on
 * KEY_STR_CITY_SPLIT, and fills both the static list and the adapter's mListData. A tap bumps the
 * city's stored count, returns the name with result code 2005, finishes the activity, and moves
 * the name to the front of the static history. onDestroy writes the static list back, joined with
 * the separator. SearchFilterCityOldSeekView also pushes picked names into the same static list.
 */
package com.alibaba.wireless.v5.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.library.omni.BaseView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.search.SearchFilterCityActivity;
import com.alibaba.wireless.v5.search.city.CityDao;
import com.alibaba.wireless.v5.search.city.CityOperator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchFilterCityOldHistoryView extends BaseView {

	/**
	 * Backs the adapter. It is filled once during inflation, and later history changes only touch
	 * the static list.
	 */
	public List<String> mListData = new ArrayList<String>();

	private ListView mHistoryList;

	public static final String PREFS_KEY_SEARCH_FILTER_CITY_HISTORY = "search_city_history";

	public static final String KEY_STR_CITY_SPLIT = "_55_66_77_";
	
	private CityDao cityDao;

	/**
	 * Static, in-memory history ordered most recent first. onDestroy persists it.
	 */
	public static final LinkedList<String> CITY_NAME_HISTORY = new LinkedList<String>();
	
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
		mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions outside the loaded list are ignored.
				if (position >= 0 && position < mListData.size()) {
					String cityName = mListData.get(position);
					Toast.makeText(mContext, cityName, Toast.LENGTH_SHORT).show();
					if (SearchFilterCityActivity.type == 0) {
						UTLog.pageButtonClickExt("offer_city_search_word", "city="+cityName);
					} else if (SearchFilterCityActivity.type == 1) {
						UTLog.pageButtonClickExt("company_city_search_word", "city="+cityName);
					}
					// finish() does not stop this method, so the history is still updated here and
					// later saved by onDestroy.
					updateDataBaseSearchCount(cityName);
					updateHistorySearchWord(cityName);
				}
			}
		});
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.v5_search_filter_city_history_item_view, mListData);
		mHistoryList.setAdapter(adapter);
		
		//读取历史搜索并写入到历史搜索ListData
		CITY_NAME_HISTORY.clear();
		SharedPreferences sp = mContext.getSharedPreferences(PREFS_KEY_SEARCH_FILTER_CITY_HISTORY, Context.MODE_PRIVATE);
		String historyText = sp.getString(PREFS_KEY_SEARCH_FILTER_CITY_HISTORY, "");
		String []historyArray = null;
		// An empty saved string gives no entries. Java's split drops trailing empty strings, so
		// "A" + separator + "B" + separator yields just [A, B].
		if(historyText.length() > 0){
			historyArray = historyText.split(KEY_STR_CITY_SPLIT);
			if(historyArray != null){
				for (String historyItem : historyArray) {
					CITY_NAME_HISTORY.addLast(historyItem);
					this.mListData.add(historyItem);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//将历史搜索词保存到sp
		StringBuilder sb = new StringBuilder();
        for(String item : CITY_NAME_HISTORY){
        	sb.append(item);
        	sb.append(KEY_STR_CITY_SPLIT);
        }
        SharedPreferences sp = mContext.getSharedPreferences(PREFS_KEY_SEARCH_FILTER_CITY_HISTORY, Context.MODE_PRIVATE);
        sp.edit().putString(PREFS_KEY_SEARCH_FILTER_CITY_HISTORY, sb.toString()).apply();
	}
	
	/**
	 * Bumps the count for any name without an emptiness check, then answers with code 2005 and
	 * closes the activity.
	 */
	public void updateDataBaseSearchCount(String cityName) {
		if (cityDao == null) {
			cityDao = new CityOperator(mContext.getContentResolver());
		}
		cityDao.updateSearchCount(cityName);
		Intent i = new Intent();
		i.putExtra("city_name", cityName);
		mActivity.setResult(2005, i);
		mActivity.finish();
	}
	
	/**
	 * Removes the trimmed name if it is present, then inserts the untrimmed name at the front, so
	 * a re-picked city moves to the top without a duplicate entry.
	 */
	public static void updateHistorySearchWord(String cityName) {
		if (CITY_NAME_HISTORY.contains(cityName.trim())) {
			CITY_NAME_HISTORY.remove(cityName.trim());
		}
		CITY_NAME_HISTORY.addFirst(cityName);
	}
	
}
