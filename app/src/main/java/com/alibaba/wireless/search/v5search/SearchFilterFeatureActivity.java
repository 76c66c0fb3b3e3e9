/*
 * Lets the user pick feature filters for a search, grouped under titles, and hands the picks back
 * to the caller as intent extras. onCreate reads the caller's extras through init, then
 * requestData asks SearchRequestApi for statistics. callBack turns rows of type "feature" into
 * featureListData, and refreshChildViews builds one multi-select TreeLikeListView per group.
 * featureChangeListener keeps two maps in step as items are picked or dropped: display names in
 * featureLableMap and ids in featureValueMap, both keyed by group title. Confirm writes the maps
 * into the result intent and finishes; cancel clears them and rebuilds the groups.
 */
package com.alibaba.wireless.search.v5search;

import android.annotation.SuppressLint;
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
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.NoNetNoDataLoadData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchFilterFeatureActivity extends SearchBaseActivity implements View.OnClickListener,
		V5SearchWormHoleView.OnWormHoleClickLinstener {

	public static final String SEARCH_FILTER_CATEGORY_LABLE_KEY = "SEARCH_FILTER_CATEGORY_LABLE_KEY";
	public static final String SEARCH_FILTER_FEATURE_LABLE_KEY = "SEARCH_FILTER_FEATURE_LABLE_KEY";
	public static final String SEARCH_FILTER_FEATURE_VALUE_KEY = "SEARCH_FILTER_FEATURE_VALUE_KEY";
	public static final String SEARCH_FILTER_CATEGORY_VALUE_KEY = "SEARCH_FILTER_CATEGORY_VALUE_KEY";
	/**
	 * Result code that handler passes to setResult along with the two feature extras.
	 */
	public static final int SEARCH_FILTER_FEATURE_RESULT_CODE = 258;

	static {
		ReportUtil.addClassCallTime(962390324);
		ReportUtil.addClassCallTime(-2117318786);
		ReportUtil.addClassCallTime(-1201612728);
	}
	
	private String key = null;
	private int type = -1; ///搜索类型
	private String categoryValue = ""; ///类目值
	private String verticalProductFlag;///垂直商品标签
	
	/**
	 * Keyed by group title; each value is a comma-terminated list of selected item names, such as
	 * "red,blue,". init seeds it from the caller's labels.
	 */
	private HashMap<String, StringBuilder> featureLableMap = new HashMap<String, StringBuilder>();///筛选条件展示文本
	/**
	 * Same keys as featureLableMap, but each value lists the selected item ids, comma-terminated.
	 */
	private HashMap<String, StringBuilder> featureValueMap = new HashMap<String, StringBuilder>(); ///筛选条件值
	private LinearLayout featureLayoutCan = null; 
	private TreeLikeListView featureTreeLikeListView = null; ///用来标记当前打开的属性
	private LinearLayout footerBar;
	private TextView confirmTV,cancleTV;
	private NoNetNoDataLoadData container = null;
	
	/**
	 * Rebuilt by callBack on each response; each head item holds its child list as data, starting
	 * with a "不限" entry whose data is null.
	 */
	private ArrayList<TreeLikeListViewItemData> featureListData = new ArrayList<TreeLikeListViewItemData>(); ///属性列表数据
	
	/**
	 * Shared by every group view. The group is found by the title of mLastFocusTreeView, which
	 * refreshChildViews set to the group name, so that title is the key into both maps.
	 */
	private TreeLikeListView.OnItemSelectChangeListener featureChangeListener = 
			new TreeLikeListView.OnItemSelectChangeListener() {
		@Override
		public void onItemSelect(Object item, TreeLikeListView view, TreeLikeListView mLastFocusTreeView) {
			TreeLikeListViewItemData itemData = (TreeLikeListViewItemData) item;
			String id = (String) itemData.getData();
			String name = itemData.getName();
			String key = mLastFocusTreeView.getTitleTxt();
			
			// The local names are swapped: idList holds names from featureLableMap and lableList
			// holds ids from featureValueMap.
			StringBuilder idList = featureLableMap.get(key);
			StringBuilder lableList = featureValueMap.get(key);
			if(idList == null){
				idList = new StringBuilder();
			}
			if(lableList == null){
				lableList = new StringBuilder();
			}
			
			// The "不限" entry carries null data, so picking it records nothing in either map.
			if(!TextUtils.isEmpty(id)){
				// Duplicate check matches whole comma-terminated entries only.
				if(!("," + idList).contains("," + name + ",")){
					// Example: with "red,blue," and name "red", ",red,blue," contains ",red,", so
					// nothing is appended; a name "re" would not match and would be added.
					idList = idList.append(name).append(",");
					featureLableMap.put(key,idList);
				}
				if(!("," + lableList).contains("," + id + ",")){
					lableList = lableList.append(id).append(",");
					featureValueMap.put(key,lableList);
				}
			}
		}
		
		@Override
		public void onItemDisSelect(Object item, TreeLikeListView view, TreeLikeListView mLastFocusTreeView) {
			TreeLikeListViewItemData itemData = (TreeLikeListViewItemData) item;
			String id = (String) itemData.getData();
			String name = itemData.getName();
			String key = mLastFocusTreeView.getTitleTxt();
			
			// A group with no entry gets a new empty builder that is put back below; handler skips
			// it because its length is zero.
			StringBuilder idList = featureLableMap.get(key);
			StringBuilder lableList = featureValueMap.get(key);
			if(idList == null){
				idList = new StringBuilder();
			}
			if(lableList == null){
				lableList = new StringBuilder();
			}
			
			if(!TextUtils.isEmpty(name)){
				// Removes the whole "name," entry; each list is comma-terminated.
				String newVal = ("," + idList).replace("," + name + ",", ",").substring(1);
				// Example: "red,blue," minus "red" gives ",red,blue," then ",blue," then "blue,".
				// The builder is rewritten in place, and put stores it for groups that had no
				// entry.
				idList.setLength(0);
				idList = idList.append(newVal);
				featureLableMap.put(key,idList);
			}
			if(!TextUtils.isEmpty(id)){
				String newVal = ("," + lableList).replace("," + id + ",", ",").substring(1);
				lableList.setLength(0);
				lableList = lableList.append(newVal);
				featureValueMap.put(key,lableList);
			}
		}

		@Override
		public void onHeadClick(TreeLikeListView view, boolean isOpen) {
			// Collapses the previously opened group when a different head is clicked, then
			// remembers the clicked one.
			if(featureTreeLikeListView != null && featureTreeLikeListView != view){
				featureTreeLikeListView.setExposed(false);
			}
			featureTreeLikeListView = view;
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlibabaTitleBarView titleBar = (AlibabaTitleBarView) findViewById(R.id.v6_search_title_view);
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setTitleType(1);
		titleBar.setTitle("筛选/属性");
		container = (NoNetNoDataLoadData) findViewById(R.id.v5_search_filter_feature_can1);
		container.setOnNoDataRetryBtnClick(this);
		container.setOnNoNetRetryBtnClick(this);
		featureLayoutCan = (LinearLayout) findViewById(R.id.v5_search_filter_feature_can2);
		footerBar = findViewById(R.id.footer_bar);
		confirmTV = findViewById(R.id.v5_search_result_filter_confirm);
		cancleTV = findViewById(R.id.v5_search_result_filter_cancle);
		confirmTV.setOnClickListener(this);
		cancleTV.setOnClickListener(this);
		// init must run before requestData, which reads the key, type and categoryValue that init
		// sets.
		init(getIntent());
		requestData();
	}
	
	protected int createContentView(){
		return R.layout.v5_search_filter_feature_layout;
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-reads the extras and merges their labels into featureLableMap without clearing it; no
		// new request is sent here.
		init(intent);
	}
	
	@Override
	public void  handler(View view) {
		Intent data = new Intent();
		
        // Label extra format is "Title=name1,name2,;" for each non-empty group. For example,
        // {Color: "red,"} gives "Color=red,;", the same form init parses back. HashMap order
        // leaves the group order unspecified.
        StringBuilder featureLableStr = new StringBuilder();
        for(String keyTmp:featureLableMap.keySet()){
        	StringBuilder tmp = featureLableMap.get(keyTmp);
        	if(tmp != null && tmp.length() > 0){
        		String list = tmp.toString();
        		featureLableStr.append(keyTmp).append("=")
        			.append(list).append(";");
        	}
        }
		data.putExtra(SEARCH_FILTER_FEATURE_LABLE_KEY, featureLableStr.toString());
		
		// The builder is reused for the value extra, which drops the titles and joins only the id
		// lists, such as "11,12,;7,;".
		featureLableStr.setLength(0);
		for(StringBuilder tmp:featureValueMap.values()){
			if(tmp != null && tmp.length() > 0){
        		String list = tmp.toString();
        		featureLableStr.append(list).append(";");
        	}
		}
		data.putExtra(SEARCH_FILTER_FEATURE_VALUE_KEY, featureLableStr.toString());
		
		setResult(SEARCH_FILTER_FEATURE_RESULT_CODE, data);
		finish();
	}
	
	private void refreshChildViews(ArrayList<TreeLikeListViewItemData> data) {
		// An empty list hides the container and leaves the old child views in place.
		if (data.size() > 0) {
			featureLayoutCan.removeAllViews();
			featureLayoutCan.setVisibility(View.VISIBLE);
			for (TreeLikeListViewItemData headData : data) {
				View view = mInflater.inflate(
						R.layout.tree_like_list_view_layout_with_background,
						null);
				TreeLikeListView treeView;
				TreeLikeListViewAdapter adapter = 
						new TreeLikeListViewAdapter(mActivity);
				// Each head's data is the child list built in onThreadDataArrive, which is what
				// makes this cast hold.
				adapter.setData((ArrayList<TreeLikeListViewItemData>) headData.getData());
				
				treeView = (TreeLikeListView) view.findViewById(R.id.tree_like_list_view);
				treeView.setTitleTxt(headData.getName());
				treeView.setOnItemSelectChangeListener(featureChangeListener);
				treeView.setMutilSelect(true);
				treeView.setAutoClose(false);
				
				// Stored names become default selections. split drops the trailing empty piece, so
				// "red,blue," yields two names. Groups with no entry default to "不限".
				StringBuilder idList = featureLableMap.get(headData.getName());
				if(idList != null){
					String[] ids = idList.toString().split(",");
					for(String item : ids){
						treeView.addDefSelectStr(item);
					}
				}
				else{
					treeView.addDefSelectStr("不限"); 
				}
				treeView.setAdapter(adapter);
				
				LinearLayout.LayoutParams layoutParams = 
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, DisplayUtil.dipToPixel(15), 0, 0);
				featureLayoutCan.addView(view, layoutParams);
			}
		}
		else{
			featureLayoutCan.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.v5_search_result_filter_confirm) {
			handler(view);
		} 
		else if(id == R.id.v5_search_result_filter_cancle){
			// Clearing both maps before rebuilding makes each group fall back to the "不限"
			// preselection.
			featureLableMap.clear();
			featureValueMap.clear();
			refreshChildViews(featureListData);
		}
		else if (id == R.id.v5_try_btn_nodata || id == R.id.v5_try_btn_nonet) {
			requestData();
		}
	}
	
	/**
	 * A missing or non-numeric "type" extra makes Integer.valueOf throw. Only labels are restored
	 * here; the ids come back when each group preselects these labels, since TreeLikeListView
	 * reports every preselected item through onItemSelect.
	 */
	private void init(Intent intent){
		key = intent.getStringExtra("key");
		type = Integer.valueOf(intent
				.getStringExtra("type"));
		categoryValue = intent.getStringExtra(SEARCH_FILTER_CATEGORY_VALUE_KEY);
		String featureLableKey = intent.getStringExtra(SEARCH_FILTER_FEATURE_LABLE_KEY);
		if(!TextUtils.isEmpty(featureLableKey)){
			// Parses the "Title=names;" form that handler writes. A part like "Color=" splits into
			// one piece and is skipped, and a later duplicate title replaces the earlier one.
			String[] arr = featureLableKey.split(";");
			for(String tmp:arr){
				String[] itemArr = tmp.split("=");
				if(itemArr != null && itemArr.length > 1){
					featureLableMap.put(itemArr[0], new StringBuilder(itemArr[1]));
				}
			}
		}
	}
	
	public void requestData() {
		if (PhoneInfo.checkNetWork(SearchFilterFeatureActivity.this)) {
			container.showLoadingView();
			footerBar.setVisibility(View.GONE);
			
			// -1 stands for no category; a non-numeric categoryValue makes Long.valueOf throw.
			long cate = -1l;
			
			if(!TextUtils.isEmpty(categoryValue)){
				cate  =Long.valueOf(categoryValue);
			}
	    	// For a type outside 0 to 3, no request is sent and the loading view stays shown.
	    	switch(type){
			case 0:
			case 1:
				SearchRequestApi.requestSearchCategory(key, cate, null,verticalProductFlag, callBack);
				break;
			case 2:
			case 3:
				// these search types also pass the last known location
				LocateInfo locateInfo = LocateManager.getLastLocation();
				SearchRequestApi.requestSearchCategory(key, cate, null,
						locateInfo.getCity(), "100", locateInfo.getLatitude(), locateInfo.getLongtitude(), callBack);
				break;
	    	}
		} 
		else {
			footerBar.setVisibility(View.GONE);
			container.showNoNetView();
		}
	}
	
	/**
	 * onThreadDataArrive rebuilds featureListData and hasData from the response; onUIDataArrive
	 * renders that list and picks the data view or the no-data view from hasData.
	 */
	private V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData> callBack = new V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData>() {
		@Override
		@SuppressLint("InflateParams")
		public void onUIDataArrive(Object key, Mtop1688SmartNavigationServiceGetStatisticsDataResponseData result) {
			refreshChildViews(featureListData);
			if (hasData) {
				container.hideAllView();
				footerBar.setVisibility(View.VISIBLE);
				findViewById(R.id.v5_search_filter_feature_can_data).setVisibility(View.VISIBLE);
			} 
			else {
				footerBar.setVisibility(View.GONE);
				container.showNodataView();
			}
		}

		@Override
		public void onThreadDataArrive(Object key, Mtop1688SmartNavigationServiceGetStatisticsDataResponseData result) {
			// Cleared first, so a null result or one without feature rows leaves hasData false and
			// leads to the no-data view.
			featureListData.clear();
			hasData = false;
			if(result != null){
				for(Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult data: result.getSnRows()){
					if("feature".equals(data.getType())){
						ArrayList<TreeLikeListViewItemData> child = new ArrayList<TreeLikeListViewItemData>();
						// Each group starts with "不限" holding null data, which
						// featureChangeListener ignores on select.
						child.add(new TreeLikeListViewItemData("不限",null));
						for(SearchStatisticsModel item:data.getChildren()){
							child.add(new TreeLikeListViewItemData(item.getName(), item.getId()));
						}
						
						featureListData.add(new TreeLikeListViewItemData(data.getTitle().getName(),child));
					}
				}
				if(featureListData.size() > 0){
					hasData = true;
				}
			}
		}

		@Override
		public void onUIProgress(Object key, String apiName, int progress, int totalSize) {
		}
	};
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Joins every group's id list with no extra separator. For example, "1,2," and "7," give
	 * "1,2,7,", in HashMap order.
	 */
	public String getFeatureValue(){
		StringBuilder result = new StringBuilder();
		
		for(String key:featureValueMap.keySet()){
			result.append(featureValueMap.get(key));
		}
		return result.toString();
	}
}
