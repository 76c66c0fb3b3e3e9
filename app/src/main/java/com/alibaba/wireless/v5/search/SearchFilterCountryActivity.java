/*
 * Lets the user pick one origin-country or category-group entry for a search filter and returns it
 * to the caller. onCreate reads the query key and type from the Intent and starts a statistics
 * request. The callback sorts the response entries into group and country sections, builds one
 * single-select TreeLikeListView per section, and caches the sections for reset. Every section
 * shares one selection listener, so the latest pick in any section holds the label and value.
 * Confirm returns them in the result Intent, cancel rebuilds the sections with nothing picked, and
 * the retry buttons request again.
 */
package com.alibaba.wireless.v5.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult;
import com.alibaba.wireless.v5.request.search.SearchStatisticsModel;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListView;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListViewAdapter;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListViewItemData;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.NoNetNoDataLoadData;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterCountryActivity extends SearchBaseActivity implements
		View.OnClickListener {
	/**
	 * Result code passed to setResult by handler along with the label and value extras.
	 */
	public static final int SEARCH_FILTER_COUNTRY_RESULT_CODE = 256;
	public static final int SEARCH_FILTER_CITY_ACTIVITY_RESULT_CODE = 2000;
	/**
	 * Extra keys under which handler returns the selected label and value.
	 */
	public static final String SEARCH_FILTER_COUNTRY_LABLE_KEY = "SEARCH_FILTER_COUNTRY_LABLE_KEY";
	public static final String SEARCH_FILTER_COUNTRY_VALUE_KEY = "SEARCH_FILTER_COUNTRY_VALUE_KEY";
	public static final String CHOOSED_CITY_NAME = "city_name";
	public static int sourceType = -1;
	
	@Override
	protected int createContentView() {
		return R.layout.v5_search_filter_category_layout;
	}

	/**
	 * Reset to "wapimport" on every request and sent with it.
	 */
	private String verticalProductFlag;
	
	private LinearLayout categoryLayoutCan = null;

	private NoNetNoDataLoadData container = null;

	private TextView confirmTV;
	private TextView cancleTV;
	/**
	 * Search key and request type read from the Intent by init; only type 0 or 1 leads to a
	 * request in requestData.
	 */
	private String key = null;
	private int type = -1;

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlibabaTitleBarView titleView = (AlibabaTitleBarView) findViewById(R.id.v6_search_title_view);
		titleView.setVisibility(View.VISIBLE);
		titleView.setTitle("选择原产国");
		container= (NoNetNoDataLoadData) findViewById(R.id.v5_search_filter_category_can1);
		container.setOnNoDataRetryBtnClick(this);
		container.setOnNoNetRetryBtnClick(this);
		categoryLayoutCan = (LinearLayout) findViewById(R.id.v5_search_filter_category_can2);

		confirmTV = (TextView) findViewById(R.id.v5_search_result_filter_confirm);
		cancleTV = (TextView) findViewById(R.id.v5_search_result_filter_cancle);
		
		confirmTV.setOnClickListener(this);
		cancleTV.setOnClickListener(this);
		
		// init must run before requestData, since the request uses key and type.
		init(getIntent());

		// A non-null argument makes requestData show the loading view; -1L is also the category id
		// sent.
		requestData(-1L);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only key and type are replaced; the sections already shown stay, and no new request
		// starts.
		init(intent);
	}

	private void init(Intent intent) {
		key = intent.getStringExtra("key");
		// A missing type defaults to 0, which still leads to a request.
		type = intent.getIntExtra("type", 0);
	}

	/**
	 * para is a Long category id or null; null keeps catId at -1 and skips the loading view, as
	 * the retry buttons do. Without network only the no-network view is shown.
	 */
	public void requestData(Object para) {
		if (PhoneInfo.checkNetWork(this)) {
			long catId = -1L;
			verticalProductFlag = "wapimport";
			if(null != para){
				container.showLoadingView();
				catId = (Long)para;
			}
			// Types other than 0 and 1 send nothing, leaving the current view in place.
			switch (type) {
			case 0:
			case 1:
				V5RequestApi.requestSearchCategory(key, catId, null, verticalProductFlag, callBack);
				break;
			}
		} else{
			container.showNoNetView();
		}
	}

	/**
	 * Current selection, shared by all sections; "不限" with an empty value means nothing chosen.
	 */
	private String categoryLable = "不限";
	private String categoryValue = "";
	
	private ArrayList<TreeLikeListViewItemData> firstCatflatListData = new ArrayList<TreeLikeListViewItemData>();

	/**
	 * Shared by every section, so a pick in one section overwrites one made in another.
	 */
	private TreeLikeListView.OnItemSelectChangeListener categoryChangeListener = new TreeLikeListView.OnItemSelectChangeListener() {

		@Override
		public void onItemSelect(Object data, TreeLikeListView v,
				TreeLikeListView parent) {
			TreeLikeListViewItemData d = (TreeLikeListViewItemData) data;
			categoryLable = d.getName();
			// The leading "不限" item of each section carries null data, so picking it sets
			// categoryValue to null while the label becomes "不限"; an item named X with id "12"
			// gives label X and value "12".
			String str = (String) d.getData();
			categoryValue = str;
		}

		@Override
		public void onItemDisSelect(Object data, TreeLikeListView v,
				TreeLikeListView parent) {
			// Deselecting restores the no-choice defaults.
			categoryLable = "不限";
			categoryValue = "";
		}

		@Override
		public void onHeadClick(TreeLikeListView v, boolean isExpore) {
		}
	};

	private V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData>
	callBack = new V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData>() {

		// Rebuilt by onThreadDataArrive from each response and read by onUIDataArrive to build
		// views; country sections go in catflatListData, category-group sections in
		// catgrouplistData.
		ArrayList<TreeLikeListViewItemData> catflatListData = new ArrayList<TreeLikeListViewItemData>();
		ArrayList<TreeLikeListViewItemData> catgrouplistData = new ArrayList<TreeLikeListViewItemData>();

		@Override
		public void onUIProgress(Object apicontext, String desc, int size,
				int total) {
		}

		@Override
		public void onThreadDataArrive(Object apicontext,
				Mtop1688SmartNavigationServiceGetStatisticsDataResponseData res) {
			catflatListData.clear();
			catgrouplistData.clear();
			// hasData starts false for each response; a null response leaves it false, so the
			// no-data view is shown.
			hasData =false;
			if (res != null) {
				List<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult> data = res.getResult();
				for (Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult d : data) {
					// "feature" entries add no section but still count as data, so the content
					// view is shown even when no section is built.
					if ("feature".equals(d.getType())) {
						hasData = true;
						continue;
					}
					if ("originalCountry".equals(d.getType())) {
						ArrayList<TreeLikeListViewItemData> subList = new ArrayList<TreeLikeListViewItemData>();
						TreeLikeListViewItemData itemData = null ;
						// Each section starts with a "不限" item whose data is null, followed by one
						// item per child holding its name and id; the section item holds the title
						// name and this list as its data.
						itemData = new TreeLikeListViewItemData("不限", null);
						subList.add(itemData);
						for (SearchStatisticsModel value : d.getChildren()) {
							itemData = new TreeLikeListViewItemData(
									value.getName(), value.getId());
							subList.add(itemData);
						}
						catflatListData.add(new TreeLikeListViewItemData(d.getTitle().getName(),
								subList));
						continue;
					}
					if ("catgroup".equals(d.getType())) {
						ArrayList<TreeLikeListViewItemData> subList = new ArrayList<TreeLikeListViewItemData>();
						TreeLikeListViewItemData itemData = null ;
						// Built the same way as a country section, but collected as a group
						// section.
						itemData = new TreeLikeListViewItemData("不限", null);
						subList.add(itemData);
						for (SearchStatisticsModel value : d.getChildren()) {

							itemData = new TreeLikeListViewItemData(
									value.getName(), value.getId());

							subList.add(itemData);
						}
						catgrouplistData.add(new TreeLikeListViewItemData(d.getTitle().getName(),
								subList));
					}
				}
				// Any built section also marks the response as having data.
				if(catgrouplistData.size()>0 || catflatListData.size() > 0){
					hasData = true;
				}
			}
		}

		@SuppressLint("InflateParams")
		@Override
		public void onUIDataArrive(Object apicontext,
				Mtop1688SmartNavigationServiceGetStatisticsDataResponseData res) {
			{
				// Group and country sections are kept in firstCatflatListData, in layout order, so
				// that the cancel button can rebuild them without a new request.
				firstCatflatListData.addAll(catgrouplistData);
				for (TreeLikeListViewItemData data : catflatListData) {
					firstCatflatListData.add(data);
				}
				// One inflated TreeLikeListView per group section; the section item's data is the
				// child list built in onThreadDataArrive.
				if (catgrouplistData.size() > 0) {
					for (TreeLikeListViewItemData data : catgrouplistData) {
						View v = mInflater.inflate(
								R.layout.tree_like_list_view_layout_with_background, null);
						TreeLikeListViewAdapter adapter = new TreeLikeListViewAdapter(mActivity);
						adapter.setData((ArrayList<TreeLikeListViewItemData>) data
								.getData());
						TreeLikeListView view = (TreeLikeListView) v
								.findViewById(R.id.tree_like_list_view);

						view.setTitleTxt(data.getName());
						view.setOnItemSelectChangeListener(categoryChangeListener);
						view.setMutilSelect(false);
						view.setAutoClose(true);
						// The current label is marked as the default selection; while it is "不限"
						// the section also opens expanded.
						view.addDefSelectStr(categoryLable);
						if ("不限".equals(categoryLable)) {
							view.setDefExposed(true);
						}
						view.setAdapter(adapter);
						LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						categoryLayoutCan.addView(v, para);
					}
				}
				if (catflatListData.size() > 0) {
					for (TreeLikeListViewItemData data : catflatListData) {
						View v = mInflater.inflate(
								R.layout.tree_like_list_view_layout_with_background, null);
						TreeLikeListViewAdapter adapter = new TreeLikeListViewAdapter(mActivity);
						adapter.setData((ArrayList<TreeLikeListViewItemData>) data
								.getData());
						TreeLikeListView view = (TreeLikeListView) v
								.findViewById(R.id.tree_like_list_view);

						view.setTitleTxt(data.getName());
						view.setOnItemSelectChangeListener(categoryChangeListener);
						view.setMutilSelect(false);
						view.setAutoClose(true);
						view.addDefSelectStr(categoryLable);
						if ("不限".equals(categoryLable)) {
							view.setDefExposed(true);
						}
						view.setAdapter(adapter);
						LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						categoryLayoutCan.addView(v, para);
					}
				}
			}
			// hasData decides between the loaded content and the no-data view, even if no section
			// was added.
			if (hasData) {
				container.hideAllView();
				findViewById(R.id.v5_search_filter_category_can_data).setVisibility(View.VISIBLE);
			} else {
				container.showNodataView();
			}
		}
	};

	/**
	 * Clears the selection and every section, then rebuilds the group and country sections from
	 * firstCatflatListData.
	 */
	private void resetCategroy() {
		// The label is reset before rebuilding so each section marks "不限" as its default and opens
		// expanded.
		categoryLable = "不限";
		categoryValue = "";
		categoryLayoutCan.removeAllViews();
		
		if (firstCatflatListData.size() > 0) {
			for (TreeLikeListViewItemData data : firstCatflatListData) {
				View v = mInflater.inflate(
						R.layout.tree_like_list_view_layout_with_background, null);
				TreeLikeListViewAdapter adapter = new TreeLikeListViewAdapter(mActivity);
				adapter.setData((ArrayList<TreeLikeListViewItemData>) data
						.getData());
				TreeLikeListView view = (TreeLikeListView) v
						.findViewById(R.id.tree_like_list_view);

				view.setTitleTxt(data.getName());
				view.setOnItemSelectChangeListener(categoryChangeListener);
				view.setMutilSelect(false);
				view.setAutoClose(true);
				view.addDefSelectStr(categoryLable);
				if ("不限".equals(categoryLable)) {
					view.setDefExposed(true);
				}
				view.setAdapter(adapter);
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				categoryLayoutCan.addView(v, para);
			}
		}
	}

	public void handler(View v) {
		Intent rtn = new Intent();
		// A null or empty label is returned as "不限"; categoryValue is passed as is, which may be
		// null or empty.
		if (TextUtils.isEmpty(categoryLable)) {
			categoryLable = "不限";
		}
		rtn.putExtra(SEARCH_FILTER_COUNTRY_LABLE_KEY, categoryLable);
		rtn.putExtra(SEARCH_FILTER_COUNTRY_VALUE_KEY, categoryValue);
		setResult(SEARCH_FILTER_COUNTRY_RESULT_CODE, rtn);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id: confirm returns the pick, cancel clears it, and both retry
		// buttons request again without showing the loading view.
		int i = v.getId();
		if (i == R.id.v5_search_result_filter_confirm) {
			handler(v);

		} else if (i == R.id.v5_search_result_filter_cancle) {
			resetCategroy();

		} else if (i == R.id.v5_try_btn_nodata || i == R.id.v5_try_btn_nonet) {
			requestData(null);
		}
	}
}
