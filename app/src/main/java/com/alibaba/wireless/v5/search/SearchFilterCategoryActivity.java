/*
 * Shows a category picker for the advanced search filter. It requests category statistics for the
 * search keyword, turns each returned category group into a collapsible single-select list, and
 * returns the chosen name and ID to the caller. onCreate reads the intent through init and then
 * calls requestData. The callback fills two lists from the response, and onUIDataArrive inflates
 * one list view per group into categoryLayoutCan. The selection listeners write the shared
 * categoryLable and categoryValue fields; the confirm button packs these into the result intent,
 * and the cancel button resets them.
 */
package com.alibaba.wireless.v5.search;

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
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult;
import com.alibaba.wireless.v5.request.search.SearchStatisticsModel;
import com.alibaba.wireless.v5.search.view.V5SearchWormHoleView;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListView;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListViewAdapter;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListViewItemData;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.NoNetNoDataLoadData;

import java.util.ArrayList;
import java.util.List;

/**
 * 高级筛选－－选择产品分类
 *
 */
public class SearchFilterCategoryActivity extends SearchBaseActivity implements View.OnClickListener, V5SearchWormHoleView.OnWormHoleClickLinstener{
	
	/**
	 * Result code passed to setResult in handler. It is a custom value rather than RESULT_OK, so
	 * the caller must check for 257.
	 */
	public static final int SEARCH_FILTER_CATEGORY_RESULT_CODE = 257;
	
	/**
	 * Extra name used both ways: init reads the preselected label under it, and handler writes the
	 * chosen label under it.
	 */
	public static final String SEARCH_FILTER_CATEGORY_LABLE_KEY = "SEARCH_FILTER_CATEGORY_LABLE_KEY";
	public static final String SEARCH_FILTER_CATEGORY_VALUE_KEY = "SEARCH_FILTER_CATEGORY_VALUE_KEY";
	
	/**
	 * Search keyword from the "key" extra. requestData passes it on to the category request.
	 */
	private String key = null;
	/**
	 * Search type parsed in init. requestData switches on it: 0 and 1 send a plain request, 2 and
	 * 3 add the last known location, and any other value sends nothing.
	 */
	private int type = -1;
	
	//一级类目见面包蟹 
	private String categoryLable = "不限";
	//一级类目的ID值
	private String categoryValue = "";
	/**
	 * 类目列表容器
	 */
	private LinearLayout categoryLayoutCan = null;
	
	private TextView confirmTV;
	private TextView cancleTV;
	
	private NoNetNoDataLoadData container = null;
	
	private String verticalProductFlag;
	
	/**
	 * First-level groups collected by onUIDataArrive, kept so that resetCategroy can rebuild their
	 * lists without a new request.
	 */
	private ArrayList<TreeLikeListViewItemData> firstCatflatListData = new ArrayList<TreeLikeListViewItemData> ();
	
	/**
	 * 选择产品一级分类
	 */
	private TreeLikeListView.OnItemSelectChangeListener categoryChangeListener = new TreeLikeListView.OnItemSelectChangeListener() {
		
		@Override
		public void onItemSelect(Object data, TreeLikeListView v,TreeLikeListView parent) {
			// Each entry's data holds its ID as a String. The leading "不限" entry has null data, so
			// picking it stores null in categoryValue.
			TreeLikeListViewItemData d = (TreeLikeListViewItemData)data;
			categoryLable = d.getName();
			String str = (String) d.getData();
			categoryValue = str;
			if(!TextUtils.isEmpty(str)) {
			}
		}
		
		@Override
		public void onItemDisSelect(Object data, TreeLikeListView v,
				TreeLikeListView parent) {
			categoryLable = "不限";
			categoryValue = "";
		}

		@Override
		public void onHeadClick(TreeLikeListView v, boolean isExpore) {
			
		}
	};
	
	/**
	 * 选择产品二级分类
	 */
	private TreeLikeListView.OnItemSelectChangeListener secondCategoryChangeListener = new TreeLikeListView.OnItemSelectChangeListener() {
		
		@Override
		public void onItemSelect(Object data, TreeLikeListView v,TreeLikeListView parent) {
			// Same effect as categoryChangeListener. This listener is attached only when the
			// response held no "feature" entry.
			TreeLikeListViewItemData d = (TreeLikeListViewItemData)data;
			//当前的二级分类
			categoryLable = d.getName();
			String str = (String) d.getData();
			categoryValue = str;
		}
		
		@Override
		public void onItemDisSelect(Object data, TreeLikeListView v,
				TreeLikeListView parent) {
			categoryLable = "不限";
			categoryValue = "";
		}

		@Override
		public void onHeadClick(TreeLikeListView v, boolean isExpore) {
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlibabaTitleBarView titleView = ((AlibabaTitleBarView) this.findViewById(R.id.v6_search_title_view));
		titleView.setVisibility(View.VISIBLE);
		titleView.setTitle("筛选/类目");
		container = (NoNetNoDataLoadData) this.findViewById(R.id.v5_search_filter_category_can1);
		container.setOnNoDataRetryBtnClick(this);
		container.setOnNoNetRetryBtnClick(this);
		
		categoryLayoutCan = (LinearLayout) this.findViewById(R.id.v5_search_filter_category_can2);
		
		confirmTV = (TextView) findViewById(R.id.v5_search_result_filter_confirm);
		cancleTV = (TextView) findViewById(R.id.v5_search_result_filter_cancle);
		confirmTV.setOnClickListener(this);
		cancleTV.setOnClickListener(this);
		// init must run before requestData, because the request reads key and type. Passing -1L
		// shows the loading view and asks for all categories.
		init(getIntent());
		requestData(-1L);
	}

	@Override
	protected int createContentView() {
		return R.layout.v5_search_filter_category_layout;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		init(intent);
	}
	
	/**
	 * 确认分类的按钮
	 */
	@Override
	public void handler(View v) {
		//将分类结果返回给筛选结果
		Intent rtn = new Intent();
		// The label is only empty if the intent or a list item supplied an empty name; the caller
		// then still receives "不限".
		if(TextUtils.isEmpty(categoryLable)){
			//是否已经选择了类目
			categoryLable = "不限";
		}
		rtn.putExtra(SEARCH_FILTER_CATEGORY_LABLE_KEY, categoryLable);
		rtn.putExtra(SEARCH_FILTER_CATEGORY_VALUE_KEY, categoryValue);
		// categoryValue may be "" or null when nothing specific is chosen, and it is put into the
		// intent as is.
		this.setResult(SEARCH_FILTER_CATEGORY_RESULT_CODE,rtn);
		finish();
	}
	
	/**
	 * Clears every list and rebuilds only the first-level groups. The label is reset first, so
	 * each rebuilt list preselects "不限" and opens expanded. categoryValue is cleared with it.
	 */
	private void resetCategroy(){
		//重置一级分类
		categoryLable = "不限";
		categoryValue = "";
		categoryLayoutCan.removeAllViews();
		
		//一级分类
		if(firstCatflatListData.size() > 0){
			for(TreeLikeListViewItemData data : firstCatflatListData){
				// The view is inflated without a parent, so the layout params are supplied
				// explicitly when it is added to categoryLayoutCan.
				View v1 = mInflater.inflate(R.layout.tree_like_list_view_layout_with_background, null);
				TreeLikeListViewAdapter adapter = new TreeLikeListViewAdapter(mActivity);
				adapter.setData((ArrayList<TreeLikeListViewItemData>) data.getData());
				TreeLikeListView view = (TreeLikeListView) v1.findViewById(R.id.tree_like_list_view);
				view.setTitleTxt(data.getName());
				view.setOnItemSelectChangeListener(categoryChangeListener);
				view.setMutilSelect(false);
				view.setAutoClose(true);
				// Marks the entry whose name equals the current label as selected. After the reset
				// above, that entry is "不限".
				view.addDefSelectStr(categoryLable);
				if("不限".equals(categoryLable)){
					view.setDefExposed(true);
				}
				view.setAdapter(adapter);
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				categoryLayoutCan.addView(v1, para);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Confirm returns the result, cancel only resets the selection without leaving the screen,
		// and the two retry buttons request again.
		if (id == R.id.v5_search_result_filter_confirm) {//ok
			handler(v);
		} else if (id == R.id.v5_search_result_filter_cancle) {//cancle
			resetCategroy();
		} else if (id == R.id.v5_try_btn_nodata || id == R.id.v5_try_btn_nonet) {
			// A null argument makes requestData take the category from categoryValue and skip the
			// loading view.
			requestData(null);
		}
	}
	
	private void init(Intent intent) {
		key = intent.getStringExtra("key");
		// type arrives as a String extra and is parsed to int. A missing value, as from
		// getToMeIntent, gives 0, the offer search; a non-numeric value throws here.
		String tmpType = intent.getStringExtra("type");
		type = TextUtils.isEmpty(tmpType) ? 0 : Integer.valueOf(tmpType);
		// A non-empty label from the caller becomes the preselection shown in each list;
		// categoryValue is not read from the intent.
		String tmpCategoryLable = intent.getStringExtra(SEARCH_FILTER_CATEGORY_LABLE_KEY);
		//判断一级分类是否有选择，有选择才会对默认值赋予实际的值，否则取"不限"
		if(!TextUtils.isEmpty(tmpCategoryLable)){
			categoryLable = tmpCategoryLable;
		}else{
			categoryLable = "不限";
		}
	}

	public void requestData(Object para) {
		if (PhoneInfo.checkNetWork(this)) {
			// -1 stands for no category filter, and it stays -1 unless a value is found below.
			long category = -1;
			// A non-null argument must be a Long. For example, onCreate passes -1L, which gives
			// category -1 and shows the loading view.
			if (para != null) {
				container.showLoadingView();
				category = (Long) para;
			}
			else{
				// For example, categoryValue "1035" gives category 1035. A non-numeric value such
				// as "abc" throws, the exception is swallowed, and category stays -1.
				if(!TextUtils.isEmpty(categoryValue)){
					try{
						category = Long.valueOf(categoryValue);
					}catch(NumberFormatException e){
						
					}
				}
			}
			switch(type) {
			case 0:
				case 1:
					V5RequestApi.requestSearchCategory(key, category,
							null,
							verticalProductFlag,
							callBack);
				break;
				case 2:
			case 3:
				// For types 2 and 3 the request also carries the city, latitude and longitude of
				// the last known location, plus the fixed argument "100".
				LocateInfo info = LocateManager.getLastLocation();
				V5RequestApi.requestSearchCategory(key, category,
						null,
						info.getCity(),
						"100",
						info.getLatitude(),
						info.getLongtitude(),
						callBack);
				break;
			}
		} else {
			container.showNoNetView();
		}
	}

	/**
	 * 用于网络请求的回调结果获取高级筛选的种类列表结果数据
	 */
	private V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData> callBack = new V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData>() {

		//一级分类结果展示
		ArrayList<TreeLikeListViewItemData> catflatListData = new ArrayList<TreeLikeListViewItemData>();
		//二级分类结果展示
		ArrayList<TreeLikeListViewItemData> catgrouplistData = new ArrayList<TreeLikeListViewItemData>();
		
		// Cleared whenever a "feature" entry appears. It then selects which listener
		// onUIDataArrive attaches to every list.
		boolean isSecond = true;
		
		@Override
		public void onUIProgress(Object apicontext, String desc, int size,
				int total) {
		}

		@Override
		public void onThreadDataArrive(Object apicontext,
				Mtop1688SmartNavigationServiceGetStatisticsDataResponseData res) {
			// Both lists are cleared first, so each response replaces the groups parsed from the
			// previous one.
			catflatListData.clear();
			catgrouplistData.clear();
			
			isSecond = true;
			
			hasData = false;
			if (res != null) {
				List<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult> data = res
						.getResult();
				// Each result is sorted by its type string. "feature" entries only flip the flags,
				// "catflat" and "catgroup" entries become groups, and any other type is ignored.
				for (Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult d : data) {
					//品牌不展示
					if ("feature".equals(d.getType())) {
						isSecond = false;
						hasData = true;
						continue;

					}
					
					if ("catflat".equals(d.getType())) {
						//一级类目的结果
						ArrayList<TreeLikeListViewItemData> subList = new ArrayList<TreeLikeListViewItemData>();
						// Every group starts with a "不限" entry whose data is null, followed by one
						// entry per child with its name and ID.
						TreeLikeListViewItemData itemData = new TreeLikeListViewItemData("不限", null);
						subList.add(itemData);
						for (SearchStatisticsModel value : d
								.getChildren()) {
							itemData = new TreeLikeListViewItemData(
									value.getName(), value.getId());
							subList.add(itemData);
						}
						
						// A group item holds the title name as its label and the entry list as its
						// data. onUIDataArrive casts that data back to a list for the adapter.
						catflatListData.add(new TreeLikeListViewItemData(d
								.getTitle().getName(), subList));
					} else if ("catgroup".equals(d.getType())) {
						//二级类目结果
						ArrayList<TreeLikeListViewItemData> subList = new ArrayList<TreeLikeListViewItemData>();
						TreeLikeListViewItemData itemData = new TreeLikeListViewItemData("不限", null);
						subList.add(itemData);
						for (SearchStatisticsModel value : d
								.getChildren()) {
							itemData = new TreeLikeListViewItemData(
									value.getName(), value.getId());
							subList.add(itemData);
						}
						catgrouplistData.add(new TreeLikeListViewItemData(d
								.getTitle().getName(), subList));
					}
				}
				// A response that contains only a "feature" entry still counts as having data,
				// even with no lists to show.
				if (catgrouplistData.size() > 0 || catflatListData.size() > 0){
					hasData = true;
				}
			}
		}
		
		@SuppressLint("InflateParams")
		@Override
		public void onUIDataArrive(Object apicontext,Mtop1688SmartNavigationServiceGetStatisticsDataResponseData res) {
			// Copies the first-level groups for resetCategroy; the list is appended to, not
			// replaced.
			for(TreeLikeListViewItemData data : catflatListData){
				firstCatflatListData.add(data);
			}
			
			/**
			 * 二级分类
			 */
			if(catgrouplistData.size() > 0){
				// Group lists ("catgroup") are added to the container before first-level lists
				// ("catflat"), so they appear above them.
				for(TreeLikeListViewItemData data : catgrouplistData){
					View v = mInflater.inflate(R.layout.tree_like_list_view_layout_with_background, null);
					
					TreeLikeListViewAdapter adapter = new TreeLikeListViewAdapter(mActivity);
					adapter.setData((ArrayList<TreeLikeListViewItemData>) data.getData());
					TreeLikeListView view = (TreeLikeListView) v.findViewById(R.id.tree_like_list_view);
					view.setTitleTxt(data.getName());
					// With isSecond true every list uses secondCategoryChangeListener, otherwise
					// categoryChangeListener. Both set the same label and value fields.
					if(isSecond){
						view.setOnItemSelectChangeListener(secondCategoryChangeListener);
					}else{
						view.setOnItemSelectChangeListener(categoryChangeListener);
					}
					view.setMutilSelect(false);
					view.setAutoClose(true);
					// The list opens expanded only while the label is still "不限", that is, when no
					// specific category is preselected.
					view.addDefSelectStr(categoryLable);
					if("不限".equals(categoryLable)){
						view.setDefExposed(true);
					}
					view.setAdapter(adapter);
					LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					categoryLayoutCan.addView(v, para);
				}
			}
			
			/**
			 * 一级分类
			 */
			if(catflatListData.size() > 0){
				for(TreeLikeListViewItemData data : catflatListData){
					View v = mInflater.inflate(R.layout.tree_like_list_view_layout_with_background, null);
					TreeLikeListViewAdapter adapter = new TreeLikeListViewAdapter(mActivity);
					adapter.setData((ArrayList<TreeLikeListViewItemData>) data.getData());
					TreeLikeListView view = (TreeLikeListView) v.findViewById(R.id.tree_like_list_view);
					view.setTitleTxt(data.getName());
					if(isSecond){
						view.setOnItemSelectChangeListener(secondCategoryChangeListener);
					}else{
						view.setOnItemSelectChangeListener(categoryChangeListener);
					}
					view.setMutilSelect(false);
					view.setAutoClose(true);
					view.addDefSelectStr(categoryLable);
					if("不限".equals(categoryLable)){
						view.setDefExposed(true);
					}
					view.setAdapter(adapter);
					LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					categoryLayoutCan.addView(v, para);
				}
			}
			
			// Either reveals the content area with the lists or switches the container to its
			// no-data view, which has a retry button.
			if (hasData) {
				container.hideAllView();
				findViewById(R.id.v5_search_filter_category_can_data).setVisibility(View.VISIBLE);
			} else {
				container.showNodataView();
			}
		}
	};
	
	/**
	 * Only "key" is set, so init sees no type and falls back to 0, the plain request without
	 * location.
	 */
	public static Intent getToMeIntent(Context c,String key){
		Intent rtn = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		rtn.putExtras(bundle);
		rtn.setClass(c, SearchFilterCategoryActivity.class);
		return rtn;
	}
}
