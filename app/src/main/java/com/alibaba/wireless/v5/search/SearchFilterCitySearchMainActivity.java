/*
 * Lets the user search for a region by typing. The layout and views it uses depend on
 * SearchFilterCityActivity.type: type 0 uses the new history and seek views, and type 1 uses the
 * old ones. handleInput switches between the history list and the filtered results. It shows the
 * history when the input is empty, and otherwise filters the results and shows them instead. Any
 * other type leaves every view unset, and handleInput then does nothing.
 */
package com.alibaba.wireless.v5.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.search.view.SearchFilterCityHistoryView;
import com.alibaba.wireless.v5.search.view.SearchFilterCityInputView;
import com.alibaba.wireless.v5.search.view.SearchFilterCityOldHistoryView;
import com.alibaba.wireless.v5.search.view.SearchFilterCityOldSeekView;
import com.alibaba.wireless.v5.search.view.SearchFilterCitySeekView;
import com.alibaba.wireless.v5.widget.V5TextTitleView;

public class SearchFilterCitySearchMainActivity extends V5BaseActivity {

	private SearchFilterCitySeekView mSearchFilterCitySeekView;
	private SearchFilterCityInputView mSearchFilterCityInputView;
	private SearchFilterCityHistoryView mSearchFilterCityHistoryView;

	private SearchFilterCityOldSeekView mSearchFilterCityOldSeekView;
	private SearchFilterCityOldHistoryView mSearchFilterCityOldHistoryView;
	
	/**
	 * Result code that SearchFilterCityActivity.onActivityResult checks before forwarding the data
	 * to its own caller.
	 */
	public static final int SEARCH_FILTER_CITY_ACTIVITY_RESULT_CODE = 2005;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reads the static type, so this relies on SearchFilterCityActivity having set it
		// beforehand.
		if (SearchFilterCityActivity.type == 0) {
			setContentView(R.layout.v5_search_filter_city_search_main_view);
			mSearchFilterCityInputView = (SearchFilterCityInputView) findViewById(R.id.search_filter_city_input_view);// 输入框
			mSearchFilterCityHistoryView = (SearchFilterCityHistoryView) findViewById(R.id.search_filter_city_history_view);
			mSearchFilterCitySeekView = (SearchFilterCitySeekView) findViewById(R.id.search_filter_city_seek_view);// 结果

			mSearchFilterCityInputView.setVisibility(View.VISIBLE);
			mSearchFilterCityHistoryView.setVisibility(View.VISIBLE);
			mSearchFilterCitySeekView.setVisibility(View.VISIBLE);
			// The result view starts out invisible; handleInput makes it visible once there is
			// text to filter.
			mSearchFilterCitySeekView.setVisibility(View.INVISIBLE);
		} else if (SearchFilterCityActivity.type == 1) {
			setContentView(R.layout.v5_search_filter_city_search_main_view_old);
			mSearchFilterCityInputView = (SearchFilterCityInputView) findViewById(R.id.search_filter_city_input_view);
			mSearchFilterCityOldHistoryView = (SearchFilterCityOldHistoryView) findViewById(R.id.search_filter_city_history_view);
			mSearchFilterCityOldSeekView = (SearchFilterCityOldSeekView) findViewById(R.id.search_filter_city_seek_view);

			mSearchFilterCityInputView.setVisibility(View.VISIBLE);
			mSearchFilterCityOldHistoryView.setVisibility(View.VISIBLE);
			mSearchFilterCityOldSeekView.setVisibility(View.VISIBLE);
			mSearchFilterCityOldSeekView.setVisibility(View.INVISIBLE);
		}
		V5TextTitleView mTitleView = (V5TextTitleView) findViewById(R.id.title_view);
		// The title view is looked up only after the layout is set; if no layout was chosen or it
		// lacks a title, the lookup returns null and the title is skipped.
		if (mTitleView != null) {
			mTitleView.setVisibility(View.VISIBLE);
			mTitleView.invalidate("检索地区");
		}
	}

	/**
	 * The text s selects which view is visible. For example, "" shows the history list, while
	 * "hang" filters the results by that text and shows them in place of the history.
	 */
	public void handleInput(String s) {
		if (TextUtils.isEmpty(s)) {
			if (0 == SearchFilterCityActivity.type) {
				mSearchFilterCitySeekView.setVisibility(View.INVISIBLE);
				mSearchFilterCityHistoryView.setVisibility(View.VISIBLE);
			} else if (1 == SearchFilterCityActivity.type) {
				mSearchFilterCityOldSeekView.setVisibility(View.INVISIBLE);
				mSearchFilterCityOldHistoryView.setVisibility(View.VISIBLE);
			}
		} else {
			if (0 == SearchFilterCityActivity.type) {
				// The list is filtered before it is made visible, so the first frame already shows
				// matches for the current text.
				mSearchFilterCitySeekView.filter(s);
				mSearchFilterCitySeekView.setVisibility(View.VISIBLE);
				mSearchFilterCityHistoryView.setVisibility(View.INVISIBLE);
			} else if (1 == SearchFilterCityActivity.type) {
				mSearchFilterCityOldSeekView.filter(s);
				mSearchFilterCityOldSeekView.setVisibility(View.VISIBLE);
				mSearchFilterCityOldHistoryView.setVisibility(View.INVISIBLE);
			}
		}
	}

}
