/*
 * Lets the user pick one search-filter category and returns the choice to the caller as an
 * activity result. onCreate wires the views. init reads the keyword, search type and preselected
 * label from the Intent. requestData asks SearchRequestApi for category statistics, choosing a
 * plain or a location-based request by type. The response listener builds category lists in
 * onThreadDataArrive and inflates one TreeLikeListView per list in onUIDataArrive. Selection
 * listeners keep categoryLable and categoryValue current; confirm returns them through handler,
 * and cancel redraws through resetCategroy.
 */
package com.alibaba.wireless.search.v5search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseData;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult;
import com.alibaba.wireless.v5.request.search.SearchStatisticsModel;
import com.alibaba.wireless.search.v5search.view.V5SearchWormHoleView;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListView;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListViewAdapter;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListViewItemData;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.NoNetNoDataLoadData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

/**
 * 搜索筛选的类目选择页面
 */
public class SearchFilterCategoryActivity extends SearchBaseActivity implements View.OnClickListener, V5SearchWormHoleView.OnWormHoleClickLinstener {

	/**
	 * Extras keys for the returned label and category id; the caller reads them from the Intent
	 * passed to setResult with result code 0x101 (257).
	 */
	public static final String SEARCH_FILTER_CATEGORY_LABLE_KEY = "SEARCH_FILTER_CATEGORY_LABLE_KEY";
	public static final String SEARCH_FILTER_CATEGORY_VALUE_KEY = "SEARCH_FILTER_CATEGORY_VALUE_KEY";
	public static final int SEARCH_FILTER_CATEGORY_RESULT_CODE = 0x101;

	/**
	 * Search keyword and type from the Intent; type picks the request form in requestData, and -1
	 * before init runs matches no case there.
	 */
	private String key = null;
	private int type = -1;
	/**
	 * Current choice: the label shown as preselected and the category id sent back; "不限" with an
	 * empty id means no category restriction.
	 */
	private String categoryLable = "不限";
	private String categoryValue = "";

	private LinearLayout categoryLayoutCan = null;

	private TextView confirmTV;
	private TextView cancleTV;

	private NoNetNoDataLoadData container = null; // 数据加载状态容器

	private String verticalProductFlag;

	/**
	 * Flat rows from each response, appended in onUIDataArrive and read by resetCategroy to redraw
	 * them.
	 */
	private ArrayList<TreeLikeListViewItemData> firstCatflatListData = new ArrayList<TreeLikeListViewItemData>();

	static {
		ReportUtil.addClassCallTime(521497342);
		ReportUtil.addClassCallTime(-2117318786);
		ReportUtil.addClassCallTime(-1201612728);
	}

	@Override
	protected int createContentView() {
		return R.layout.v5_search_filter_category_layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AlibabaTitleBarView titleBarView = (AlibabaTitleBarView) findViewById(R.id.v6_search_title_view);
		titleBarView.setVisibility(View.VISIBLE);
		titleBarView.setTitle("筛选/类目");

		// Both retry buttons route to onClick, which requests again with the current selection.
		container = (NoNetNoDataLoadData) findViewById(R.id.v5_search_filter_category_can1);
		container.setOnNoDataRetryBtnClick(this);
		container.setOnNoNetRetryBtnClick(this);

		categoryLayoutCan = (LinearLayout) findViewById(R.id.v5_search_filter_category_can2);

		confirmTV = (TextView) findViewById(R.id.v5_search_result_filter_confirm);
		cancleTV = (TextView) findViewById(R.id.v5_search_result_filter_cancle);

		confirmTV.setOnClickListener(this);
		cancleTV.setOnClickListener(this);

		init(getIntent());
		// A non-null id shows the loading view first; -1 is the same id requestData uses when no
		// category is chosen.
		requestData(-1L);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the extras are re-read and no new request is made, so lists already drawn keep
		// their old preselection until they are rebuilt.
		init(intent);
	}

	@Override
	public void handler(View view) {
		// Returns the current choice and closes the screen; categoryValue is sent as it stands,
		// even when empty.
		Intent data = new Intent();
		// A label cleared by a listener falls back to "不限", so the caller always gets a non-empty
		// label.
		if (TextUtils.isEmpty(categoryLable)) {
			categoryLable = "不限";
		}
		data.putExtra(SEARCH_FILTER_CATEGORY_LABLE_KEY, categoryLable);
		data.putExtra(SEARCH_FILTER_CATEGORY_VALUE_KEY, categoryValue);
		setResult(SEARCH_FILTER_CATEGORY_RESULT_CODE, data);
		finish();
	}

	/**
	 * Rebuilds only the flat-category rows with "不限" preselected; group rows are not redrawn after
	 * removeAllViews. categoryValue is cleared too, so confirm after reset returns an empty id with
	 * the "不限" label.
	 */
	private void resetCategroy() {
		this.categoryLable = "不限";
		this.categoryValue = "";
		this.categoryLayoutCan.removeAllViews();

		if (this.firstCatflatListData.size() > 0) {
			for (TreeLikeListViewItemData tItemData : this.firstCatflatListData) {
				View itemView = mInflater.inflate(R.layout.tree_like_list_view_layout_with_background, null);
				TreeLikeListViewAdapter adapter = new TreeLikeListViewAdapter(this.mActivity);
				adapter.setData((ArrayList<TreeLikeListViewItemData>) tItemData.getData());
				TreeLikeListView treeListView = (TreeLikeListView) itemView.findViewById(R.id.tree_like_list_view);
				treeListView.setTitleTxt(tItemData.getName());
				treeListView.setOnItemSelectChangeListener(categoryChangeListener);
				treeListView.setMutilSelect(false);
				treeListView.setAutoClose(true);
				// categoryLable was just set to "不限", so each list preselects that item and the
				// check below always opens it.
				treeListView.addDefSelectStr(this.categoryLable);
				if ("不限".equals(this.categoryLable)) {
					treeListView.setDefExposed(true);
				}
				treeListView.setAdapter(adapter);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				categoryLayoutCan.addView(itemView, layoutParams);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.v5_search_result_filter_confirm) {
			handler(v);
		} else if (id == R.id.v5_search_result_filter_cancle) {
			resetCategroy();
		} else if (id == R.id.v5_try_btn_nodata || id == R.id.v5_try_btn_nonet) {
			// A null id makes requestData reuse categoryValue and skips the loading view that the
			// non-null path shows.
			requestData(null);
		}
	}

	private void init(Intent intent) {
		key = intent.getStringExtra("key");
		// A missing "type" extra, as from getToMeIntent, gives 0, the offer search;
		// Integer.valueOf throws NumberFormatException when it is not numeric.
		String tmpType = intent.getStringExtra("type");
		type = TextUtils.isEmpty(tmpType) ? 0 : Integer.valueOf(tmpType);

		// An absent or empty label extra restores "不限", so a reused activity does not keep an
		// older label.
		String label = intent.getStringExtra(SEARCH_FILTER_CATEGORY_LABLE_KEY);

		if (!TextUtils.isEmpty(label)) {
			this.categoryLable = label;
		} else {
			this.categoryLable = "不限";
		}
	}

	/**
	 * 请求类目数据；categoryId 为空时使用当前选中的类目
	 * 
	 * @param categoryId
	 */
	public void requestData(Object categoryId) {
		if (PhoneInfo.checkNetWork(this)) {
			// -1 stands for no category. It stays -1 when categoryValue is empty or not a number,
			// because the NumberFormatException is swallowed. Example: categoryValue "1234" gives
			// cId 1234, and "abc" gives -1.
			long cId = -1;
			if (categoryId != null) {
				container.showLoadingView();
				// The argument must be a Long; onCreate passes -1L, and any other boxed type
				// throws ClassCastException.
				cId = (Long) categoryId;
			} else {
				if (!TextUtils.isEmpty(this.categoryValue)) {
					try {
						cId = Long.valueOf(this.categoryValue);
					} catch (NumberFormatException e) {
					}
				}
			}

			// Types 0 and 1 send the keyword with verticalProductFlag; types 2 and 3 add the last
			// known city, the fixed "100" argument and the coordinates. Any other type sends
			// nothing, so the view stays as it was.
			switch (type) {
				case 0:
				case 1:
					SearchRequestApi.requestSearchCategory(key, cId, null, verticalProductFlag, callBack);
					break;
				case 2:
				case 3:
					LocateInfo locateInfo = LocateManager.getLastLocation();
					SearchRequestApi.requestSearchCategory(key, cId, null, locateInfo.getCity(), "100", locateInfo.getLatitude(),
							locateInfo.getLongtitude(), callBack);
					break;
				default:
					break;
			}
		} else {
			container.showNoNetView();
		}
	}

	/**
	 * Attached when the response had a feature row. Picking an item stores its name and data as
	 * the choice, and clearing it goes back to "不限" with an empty id.
	 */
	private TreeLikeListView.OnItemSelectChangeListener categoryChangeListener = new TreeLikeListView.OnItemSelectChangeListener() {
		@Override
		public void onItemSelect(Object what, TreeLikeListView view, TreeLikeListView tv) {
			TreeLikeListViewItemData tli = (TreeLikeListViewItemData) what;
			categoryLable = tli.getName();
			// The item data must be a String here, or the cast throws; the leading "不限" item was
			// built with null data.
			String catId = (String) tli.getData();
			categoryValue = catId;
			if (!TextUtils.isEmpty(catId)) {
			}
		}

		@Override
		public void onItemDisSelect(Object what, TreeLikeListView view, TreeLikeListView tv) {
			categoryLable = "不限";
			categoryValue = "";
		}

		@Override
		public void onHeadClick(TreeLikeListView treeListView, boolean isExposed) {

		}
	};

	/**
	 * Has the same effect as categoryChangeListener; it is attached instead when the response had
	 * no feature row (isSecond true).
	 */
	private TreeLikeListView.OnItemSelectChangeListener secondCategoryChangeListener = new TreeLikeListView.OnItemSelectChangeListener() {
		@Override
		public void onItemSelect(Object what, TreeLikeListView view, TreeLikeListView tv) {
			TreeLikeListViewItemData tli = (TreeLikeListViewItemData) what;
			categoryLable = tli.getName();
			String catId = (String) tli.getData();
			categoryValue = catId;
		}

		@Override
		public void onItemDisSelect(Object what, TreeLikeListView view, TreeLikeListView tv) {
			categoryLable = "不限";
			categoryValue = "";
		}

		@Override
		public void onHeadClick(TreeLikeListView treeListView, boolean isExposed) {

		}
	};

	/**
	 * Parses each category response in onThreadDataArrive and draws it in onUIDataArrive. The two
	 * lists and isSecond carry the parsed result from one step to the other, so the pair must run
	 * in that order for each response.
	 */
	private V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData> callBack = new V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData>() {
		private ArrayList<TreeLikeListViewItemData> catflatListData = new ArrayList<TreeLikeListViewItemData>();
		private ArrayList<TreeLikeListViewItemData> catgrouplistData = new ArrayList<TreeLikeListViewItemData>();
		private boolean isSecond = true;

		@Override
		public void onThreadDataArrive(Object response,
				Mtop1688SmartNavigationServiceGetStatisticsDataResponseData responseData) {
			// Reset for every response so that rows from an earlier request do not mix into this
			// one.
			catflatListData.clear();
			catgrouplistData.clear();
			isSecond = true;
			hasData = false;
			if (responseData != null) {
				// Each row is handled by its type. "feature" only sets the flags, while "catflat"
				// and "catgroup" each become one titled entry. Its list starts with a "不限" item
				// with a null id, followed by one item per child. Example: a catgroup titled T
				// with children A and B gives (T, [不限, A, B]).
				for (Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult row : responseData.getSnRows()) {
					if ("feature".equals(row.getType())) {// feature 行只作标记，不生成列表
						isSecond = false;
						hasData = true;
					} else if ("catflat".equals(row.getType())) {
						ArrayList<TreeLikeListViewItemData> list = new ArrayList<TreeLikeListViewItemData>();
						list.add(new TreeLikeListViewItemData("不限", null));
						for (SearchStatisticsModel model : row.getChildren()) {
							list.add(new TreeLikeListViewItemData(model.getName(), model.getId()));
						}
						catflatListData.add(new TreeLikeListViewItemData(row.getTitle().getName(), list));
					} else if ("catgroup".equals(row.getType())) {
						ArrayList<TreeLikeListViewItemData> list = new ArrayList<TreeLikeListViewItemData>();
						list.add(new TreeLikeListViewItemData("不限", null));
						for (SearchStatisticsModel model : row.getChildren()) {
							list.add(new TreeLikeListViewItemData(model.getName(), model.getId()));
						}
						catgrouplistData.add(new TreeLikeListViewItemData(row.getTitle().getName(), list));
					}
				}

				// Data counts as present if a feature row was seen or if either list got at least
				// one row; a null response leaves hasData false.
				if (catgrouplistData.size() > 0) {
					hasData = true;
				} else if (catflatListData.size() > 0) {
					hasData = true;
				}
			}
		}

		@SuppressLint("InflateParams")
		@Override
		public void onUIDataArrive(Object response, Mtop1688SmartNavigationServiceGetStatisticsDataResponseData responseData) {

			// Kept so that resetCategroy can redraw the flat rows later.
			for (TreeLikeListViewItemData tItemData : catflatListData) {
				firstCatflatListData.add(tItemData);
			}

			// Group lists are added before flat lists, so they appear above them in
			// categoryLayoutCan.
			if (catgrouplistData.size() > 0) {
				for (TreeLikeListViewItemData tItemData : catgrouplistData) {
					View itemView = mInflater.inflate(R.layout.tree_like_list_view_layout_with_background, null);
					TreeLikeListViewAdapter adapter = new TreeLikeListViewAdapter(mActivity);
					adapter.setData((ArrayList<TreeLikeListViewItemData>) tItemData.getData());
					TreeLikeListView treeListView = (TreeLikeListView) itemView.findViewById(R.id.tree_like_list_view);
					treeListView.setTitleTxt(tItemData.getName());
					// isSecond picks the listener; both listeners store the same label and id.
					if (isSecond) {
						treeListView.setOnItemSelectChangeListener(secondCategoryChangeListener);
					} else {
						treeListView.setOnItemSelectChangeListener(categoryChangeListener);
					}
					treeListView.setMutilSelect(false);
					treeListView.setAutoClose(true);
					// The current label is preselected; when it is "不限", the list also starts
					// opened.
					treeListView.addDefSelectStr(categoryLable);
					if ("不限".equals(categoryLable)) {
						treeListView.setDefExposed(true);
					}
					treeListView.setAdapter(adapter);

					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					categoryLayoutCan.addView(itemView, layoutParams);
				}
			}

			if (catflatListData.size() > 0) {
				for (TreeLikeListViewItemData tItemData : catflatListData) {
					View itemView = mInflater.inflate(R.layout.tree_like_list_view_layout_with_background, null);
					TreeLikeListViewAdapter adapter = new TreeLikeListViewAdapter(mActivity);
					adapter.setData((ArrayList<TreeLikeListViewItemData>) tItemData.getData());
					TreeLikeListView treeListView = (TreeLikeListView) itemView.findViewById(R.id.tree_like_list_view);
					treeListView.setTitleTxt(tItemData.getName());
					if (isSecond) {
						treeListView.setOnItemSelectChangeListener(secondCategoryChangeListener);
					} else {
						treeListView.setOnItemSelectChangeListener(categoryChangeListener);
					}
					treeListView.setMutilSelect(false);
					treeListView.setAutoClose(true);
					treeListView.addDefSelectStr(categoryLable);
					if ("不限".equals(categoryLable)) {
						treeListView.setDefExposed(true);
					}
					treeListView.setAdapter(adapter);

					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					categoryLayoutCan.addView(itemView, layoutParams);
				}
			}

			// Shows the data panel only when hasData is set, and otherwise the container's no-data
			// view, whose retry button calls requestData again.
			if (hasData) {
				container.hideAllView();
				findViewById(R.id.v5_search_filter_category_can_data).setVisibility(View.VISIBLE);
			} else {
				container.showNodataView();
			}
		}

		@Override
		public void onUIProgress(Object response, String source, int progress, int max) {

		}

	};

	/**
	 * Sets only the key extra, so init falls back to type 0, the offer search.
	 */
	public static Intent getToMeIntent(Context context, String key) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		intent.putExtras(bundle);
		intent.setClass(context, SearchFilterCategoryActivity.class);
		return intent;
	}
}
