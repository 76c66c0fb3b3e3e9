/*
 * Shows a horizontally scrolling strip of search filter tabs and keeps track of which filter the
 * user picked in each group. getCategories records a diagnostic path and sends the request. On the
 * request thread, callBack turns the response into an ordered group list, and on the UI thread it
 * builds one tab per non-empty group. Tapping a tab opens the V5SearchResultPopView for that
 * group. A pick in the pop updates featureMap and passes the whole map to the
 * FeatureClickListener. The pop view and the listener are used without null checks, so both must
 * be set before the strip is scrolled, tapped or filled.
 */
package com.alibaba.wireless.v5.search.view;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.MapUtil;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult;
import com.alibaba.wireless.v5.request.search.SearchStatisticsModel;
import com.alibaba.wireless.v5.search.model.SearchFeatureModel;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;
import com.alibaba.wireless.v5.widget.CustomHorizontalScrollView;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListViewItemData;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;

public class V5SearchScrollableWormHoleView extends AlibabaViewStub implements DiagnoseKey, CustomHorizontalScrollView.OnScrollCallback {
	private TextView temTV;
	private String temData;
	private ImageView mShadowLeft,mShadowRight;
	private CustomHorizontalScrollView mScrollView;
	private boolean hasPushToStack;
	private DPath dPath;
	private LinearLayout mCategoriesContainer;
	private V5SearchResultPopView mV5SearchResultPopView;
	/**
	 * The group list the current tabs were built from. onUIDataArrive replaces it with
	 * parsedListData.
	 */
	private ArrayList<TreeLikeListViewItemData> featureListData = new ArrayList<TreeLikeListViewItemData>();
	/**
	 * Written on the request thread and read on the UI thread. volatile makes the newly assigned
	 * list reference visible to the UI thread.
	 */
	private volatile ArrayList<TreeLikeListViewItemData> parsedListData = new ArrayList<TreeLikeListViewItemData>();
	private LinearLayout filterLayout;
	/**
	 * Starts true, so showWormHole does nothing until dimissWormHole has run. The flag keeps
	 * either animation from running twice in a row.
	 */
	private boolean isVisible = true;
	private FeatureClickListener mFeatureClickListener;
	private Object data;
	private TreeLikeListViewItemData parent;
	/**
	 * The last arguments given to getCategories. The retry view sends them again.
	 */
	private String key;
	private long category;
	private String feature;
	private String verticalProductFlag;

	public V5SearchScrollableWormHoleView(Activity context) {
		super(context);
	}

	public V5SearchScrollableWormHoleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * The previous path is cancelled before it is replaced, so it is not left open.
	 */
	public void setDPath(DPath dPath) {
		DiagnoseMonitor.cancelPath(this.dPath);
		this.dPath = dPath;
	}
	@Override
	protected int onCreateView() {
		return R.layout.v5_search_worm_hole_scrollable_view;
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		mScrollView = (CustomHorizontalScrollView) findViewByID(R.id.v5_search_worm_hole_category_scrollview);
		mScrollView.setOnMyHorizontalScrollListener(this);
		mCategoriesContainer = (LinearLayout) findViewByID(R.id.v5_search_worm_hole_category_container);
		mShadowLeft = (ImageView) findViewByID(R.id.v5_search_worm_hole_category_scrollview_shadow_left);
		mShadowRight = (ImageView) findViewByID(R.id.v5_search_worm_hole_category_scrollview_shadow_right);
		filterLayout=(LinearLayout)findViewByID(R.id.v5_search_worm_filter_linear_layout);
	}
	public void setOnFilterButtonClickListener(View.OnClickListener onclickListener){
		if(filterLayout!=null){
			filterLayout.setOnClickListener(onclickListener);
		}

	}

	/**
	 * Registers the pick handler on the pop. This pop is also the one that scroll and back-key
	 * handling hide.
	 */
	public void setV5SearchResultPopView(V5SearchResultPopView popView) {
		this.mV5SearchResultPopView = popView;

		mV5SearchResultPopView.setFeaturePopClickListener(new V5SearchResultPopView.FeaturePopClickListener() {
			@Override
			public void onFeatureClick(View featurebtn,TextView tv, TreeLikeListViewItemData current_dataDictItem,
									   TreeLikeListViewItemData dataDictItem) {
				// Clears any label or value entries kept under this group's name before the new
				// state is applied.
				if (featureValueMap.get(current_dataDictItem.getName()) != null) {
					featureValueMap.remove(current_dataDictItem.getName());
				}
				if (featureLableMap.get(current_dataDictItem.getName()) != null) {
					featureLableMap.remove(current_dataDictItem.getName());
				}
				// The button's selected state is flipped first, and the new state chooses the
				// branch. If it is now selected, the tab shows the picked item in orange.
				// Otherwise the group name comes back in gray.
				featurebtn.setSelected(!featurebtn.isSelected());
				temTV=tv;
				temData=current_dataDictItem.getName();
				if(featurebtn.isSelected()){
					tv.setText(dataDictItem.getName());
					tv.setTextColor(Color.parseColor("#ff7300"));
					// The picked item is passed as data and the group as parent, so featureMap is
					// keyed by the group name.
					onFeatureSelect(dataDictItem, current_dataDictItem);
				}else{
					tv.setText(current_dataDictItem.getName());
					tv.setTextColor(Color.parseColor("#666666"));
					// isclick is true here, so the listener gets the map after the entry is
					// removed.
					onFeatureDisSelect(dataDictItem, current_dataDictItem, true);
				}
				UTLog.pageButtonClickExt("search_sn_bottom_list_item_clicked ",
						SearchSNUTUtil.getUserTrackData("name="+dataDictItem.getName() +"# id="+dataDictItem.getData()+"# selected="+featurebtn.isSelected() ));
			}

			@Override
			public void onFeaturePopDismiss() {
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void dimissWormHole() {
		if (mInflatedViewRef != null && mInflatedViewRef.get() != null) {
			View view = mInflatedViewRef.get();
			if (isVisible) {
				ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight()).setDuration(200);
				animator.start();
				isVisible = false;
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showWormHole() {
		if (mInflatedViewRef != null && mInflatedViewRef.get() != null) {
			View view = mInflatedViewRef.get();
			if (!isVisible) {
				ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0f).setDuration(200);
				animator.start();
				isVisible = true;
			}
		}
	}

	@Override
	public void onScrollChanged(View who, int l, int t, int oldl, int oldt) {
		int scrollX = l;
		int hScrollViewWidth = mScrollView.getWidth();
		int totalWidth = mCategoriesContainer.getWidth();

		if (Global.isDebug()) {
			Log.d("V5SearchScrollableWorm", "left = " + l + "; oldLeft = " + oldl + "; hScrollViewWidth = " + hScrollViewWidth + ";totalWidth = " + totalWidth);
		}
		if (scrollX <= 0) {
			if (mShadowLeft.getVisibility() == View.VISIBLE) {
				mShadowLeft.setVisibility(View.INVISIBLE);
			}
		}
		if (scrollX > 0) {
			if (mShadowLeft.getVisibility() != View.VISIBLE) {
				mShadowLeft.setVisibility(View.VISIBLE);
			}
		}
		if (scrollX + hScrollViewWidth >= totalWidth) {
			if (mShadowRight.getVisibility() == View.VISIBLE) {
				mShadowRight.setVisibility(View.INVISIBLE);
			}
		}
		if (scrollX + hScrollViewWidth < totalWidth) {
			if (mShadowRight.getVisibility() != View.VISIBLE) {
				mShadowRight.setVisibility(View.VISIBLE);
			}
		}
		// Any scroll closes an open pop, which would otherwise stay over a tab that has moved.
		if (mV5SearchResultPopView.getVisibility() == View.VISIBLE) {
			mV5SearchResultPopView.setVisibility(View.GONE);
		}
	}

	/**
	 * Scrolls by the smallest amount that brings the tab fully into view. With scrollX 100 and
	 * width 400, a tab whose right edge is 600 gives scrollTo(200). A tab whose left edge is 50
	 * gives scrollTo(50). A tab already in view causes no scroll.
	 */
	public void scrollToTab(View v) {
		if (v != null) {
			int vLeft = v.getLeft();
			int vRight = v.getRight(); //getRight() is equal to getLeft() + getWidth()
			int sScrollX = mScrollView.getScrollX();
			int sWidth = mScrollView.getWidth();

			if ((sScrollX + sWidth) < vRight) {
				mScrollView.scrollTo(vRight - sWidth, mScrollView.getBottom());
			} else if (sScrollX > vLeft) {
				mScrollView.scrollTo(vLeft, mScrollView.getBottom());
			}
		}
	}

	/**
	 * Starts a new diagnostic path that carries the arguments, and stores the arguments for retry.
	 * The request sends -1 and null in place of category and feature. The result comes back
	 * through callBack.
	 */
	public void getCategories(String key, long category, String feature, String verticalProductFlag) {
		Properties p = new DiagnoseProperties();
		p.put("key", key);
		p.put("category", category);
		p.put("feature", feature);
		p.put("verticalProductFlag",verticalProductFlag);
		DiagnoseMonitor.cancelPath(this.dPath);
		// The new path is derived from the old one, which was cancelled just before.
		dPath = DiagnoseMonitor.instance().getDPath("path_category", dPath);
		DiagnoseMonitor.instance().startPhase(dPath, "phase_get_category", p);
		this.key = key;
		this.category = category;
		this.feature = feature;
		this.verticalProductFlag=verticalProductFlag;
		if(NetWorkUtils.getNetWork()!="none"){
			V5RequestApi.requestSearchCategory(key, -1, null, this.verticalProductFlag, callBack);
		}else{
			// With no network, the retry view replaces the tabs and the path fails at once.
			setIsRefreshStr();
			p.put("network","none");
			DiagnoseMonitor.instance().pathFail(this.dPath, "phase_get_category", p);
		}

	}

	/**
	 * Returns the first result whose title name equals name, or null if none matches or name is
	 * null. res.getResult() must not be null.
	 */
	private static Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult findResult(Mtop1688SmartNavigationServiceGetStatisticsDataResponseData res, String name) {
		for (Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult result : res.getResult()) {
			if (result != null && result.getTitle() != null && name != null && name.equals(result.getTitle().getName())) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Hides the arrow in every tab that has one. It runs after the tabs are built and before a pop
	 * opens.
	 */
	public void setDividerInvisible() {
		if (mCategoriesContainer != null) {
			for(int i=0;i<mCategoriesContainer.getChildCount();i++){
				if(mCategoriesContainer.getChildAt(i)!=null){
					if(mCategoriesContainer.getChildAt(i).findViewById(R.id.v5_search_result_category_pop_arrow)!=null){
						mCategoriesContainer.getChildAt(i).findViewById(R.id.v5_search_result_category_pop_arrow).setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Receives every current pick, keyed by group name, with at most one entry per group.
	 */
	public static interface FeatureClickListener {
		public void onFeatureClick(LinkedHashMap<String, SearchFeatureModel> selectedFeatures);
	}


	public void setFeatureClickListener(FeatureClickListener callback) {
		this.mFeatureClickListener = callback;
	}

	/**
	 * put replaces any earlier pick for the same group, which keeps one pick per group.
	 * mFeatureClickListener must be set.
	 */
	public void onFeatureSelect(Object data, TreeLikeListViewItemData parent) {
		this.data = data;
		this.parent = parent;
		TreeLikeListViewItemData d = (TreeLikeListViewItemData) data;
		SearchFeatureModel searchFeatureModel = SearchFeatureModel.convertToSearchFeatrueModel(d);
		String title = parent.getName();
		featureMap.put(title, searchFeatureModel);
		mFeatureClickListener.onFeatureClick(featureMap);
	}

	/**
	 * Removes the group's pick. The listener is told only when isclick is true.
	 */
	public void onFeatureDisSelect(Object data, TreeLikeListViewItemData parent, boolean isclick) {

		TreeLikeListViewItemData d = (TreeLikeListViewItemData) data;
		String data1 = (String) d.getData();
		String name = d.getName();
		String title = parent.getName();
		featureMap.remove(title);

		if (isclick) {

			mFeatureClickListener.onFeatureClick(featureMap);
		}

	}

	/**
	 * Gives every tab its group name from the tag and the gray color, then clears all picks. The
	 * listener is not told.
	 */
	public void resetFeature() {
		for (int i = 0; i < mCategoriesContainer.getChildCount(); i++) {
			TextView tv = (TextView) mCategoriesContainer.getChildAt(i).findViewById(R.id.tv_worm_hole_category_name);
			tv.setTextColor(Color.parseColor("#666666"));
			// Titles are restored from the group name kept in each tab's tag.
			if (tv.getTag() != null) {
				tv.setText((String) tv.getTag());
			}
		}
		if (!MapUtil.isEmpty(featureMap)) {
			featureMap.clear();
		}

	}

	// 搜索结果页类目相关 START
	private LinkedHashMap<String, SearchFeatureModel> featureMap = new LinkedHashMap<String, SearchFeatureModel>();
	private LinkedHashMap<String, StringBuilder> featureLableMap = new LinkedHashMap<String, StringBuilder>();
	private LinkedHashMap<String, StringBuilder> featureValueMap = new LinkedHashMap<String, StringBuilder>();

	// 搜索结果页类目相关END
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			hasPushToStack = false;
			if (mV5SearchResultPopView.getVisibility() == View.VISIBLE) {
				mV5SearchResultPopView.hide();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Needs the stub to be inflated, because filterLayout is used without a check.
	 */
	public void setfilterBtnSelecte(boolean isSelected){
		TextView tv=(TextView)filterLayout.findViewById(R.id.v5_search_worm_filter_linear_layout_tv);
		tv.setSelected(isSelected);
	}

	/**
	 * Replaces every tab with one error view. Tapping it repeats the last request with the stored
	 * arguments.
	 */
	public void setIsRefreshStr() {
		mCategoriesContainer.removeAllViewsInLayout();
		LinearLayout view = (LinearLayout)mInflater.inflate(R.layout.v5_search_worm_hole_error_sx, null);
		mCategoriesContainer.addView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCategories(key, category, feature, verticalProductFlag);
			}
		});
	}
	/**
	 * Written by onThreadDataArrive and read by onUIDataArrive. It is true only when at least one
	 * group was parsed.
	 */
	private boolean hasData=false;
	/**
	 * The thread callback parses and the UI callback builds the tabs. The UI callback reads the
	 * fields the thread callback set.
	 */
	private V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData> callBack = new V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData>() {

		@Override
		public void onThreadDataArrive(Object apicontext, Mtop1688SmartNavigationServiceGetStatisticsDataResponseData res) {
			// This runs on the request thread and builds a fresh group list, which the UI callback
			// takes in. hasData is reset so that a failed or empty response never reuses the
			// previous result.
			ArrayList<TreeLikeListViewItemData> groups = new ArrayList<TreeLikeListViewItemData>();
			hasData=false;
			if(res!=null) {
				List<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult> data = res.getResult();

				// getResult() must not be null here. Only the response itself is checked.
				for (Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult dataResponseDataResult : data) {
					// A null entry posts the retry view but the loop goes on. Groups parsed from
					// the other entries can still replace that view in onUIDataArrive.
					if (dataResponseDataResult == null) {
						Handler_.getInstance().post(new Runnable() {
							@Override
							public void run() {
								setIsRefreshStr();
							}
						});
						continue;
					}

					// Each known type becomes a group of name/id items, and other types are
					// skipped. Example: types feature A, originalCountry B, feature_price C give
					// [A], then [B, A], then [B, C, A] when B's title starts with the prefix. The
					// check is made on the first group's title, not its type.
					if ("feature".equals(dataResponseDataResult.getType())) {
						ArrayList<TreeLikeListViewItemData> subList = new ArrayList<TreeLikeListViewItemData>();
						List<SearchStatisticsModel> list = dataResponseDataResult.getChildren();
						for (SearchStatisticsModel value : list) {
							TreeLikeListViewItemData itemData = new TreeLikeListViewItemData(value.getName(), value.getId());
							subList.add(itemData);
						}
						groups.add(new TreeLikeListViewItemData(dataResponseDataResult.getTitle().getName(), subList));
					} else if ("feature_price".equals(dataResponseDataResult.getType())) {
						ArrayList<TreeLikeListViewItemData> subList = new ArrayList<TreeLikeListViewItemData>();
						List<SearchStatisticsModel> list = dataResponseDataResult.getChildren();
						for (SearchStatisticsModel value : list) {
							TreeLikeListViewItemData itemData = new TreeLikeListViewItemData(value.getName(), value.getId());
							// Price items also carry their min and max bounds.
							itemData.setMin(value.getMin());
							itemData.setMax(value.getMax());
							subList.add(itemData);
						}
						// the price group goes first, but stays behind a leading origin-country group
						if (!groups.isEmpty() && groups.get(0) != null && groups.get(0).getName() != null && groups.get(0).getName().startsWith("原产国")) {
							groups.add(1, new TreeLikeListViewItemData(dataResponseDataResult.getTitle().getName(), subList));
						} else {
							groups.add(0, new TreeLikeListViewItemData(dataResponseDataResult.getTitle().getName(), subList));
						}

					} else if ("catflat".equals(dataResponseDataResult.getType())) {
						ArrayList<TreeLikeListViewItemData> subList = new ArrayList<TreeLikeListViewItemData>();
						List<SearchStatisticsModel> list = dataResponseDataResult.getChildren();
						for (SearchStatisticsModel value : list) {
							TreeLikeListViewItemData itemData = new TreeLikeListViewItemData(value.getName(), value.getId());
							subList.add(itemData);
						}
						groups.add(new TreeLikeListViewItemData(dataResponseDataResult.getTitle().getName(), subList));
					} else if("originalCountry".equals(dataResponseDataResult.getType())){
						ArrayList<TreeLikeListViewItemData> subList = new ArrayList<TreeLikeListViewItemData>();
						List<SearchStatisticsModel> list = dataResponseDataResult.getChildren();
						for (SearchStatisticsModel value : list) {
							TreeLikeListViewItemData itemData = new TreeLikeListViewItemData(value.getName(), value.getId());
							subList.add(itemData);
						}
						// Origin-country groups are put in front, ahead of any price group parsed
						// before them.
						groups.add(0, new TreeLikeListViewItemData(dataResponseDataResult.getTitle().getName(), subList));
					}
				}
				if(groups.size()>0){
					hasData=true;
				}
			}else{
				// A null response leaves the group list empty and hasData false. The UI callback
				// then reports a failure, and this posted runnable shows the retry view.
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						setIsRefreshStr();
					}
				});
			}
			// A new list is assigned even when empty, so stale groups from an earlier response are
			// not shown.
			parsedListData = groups;
		}

		@Override
		public void onUIProgress(Object apicontext, String desc, int retry_count, int max_retry_count) {

		}

		@Override
		public void onUIDataArrive(Object apicontext,
								   Mtop1688SmartNavigationServiceGetStatisticsDataResponseData res) {
			featureListData = parsedListData;
			// The screen width is used to share the strip among up to four tabs.
			DisplayMetrics dm = new DisplayMetrics();
			((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;

			if(hasData&&featureListData.size() > 0) {
				// The old tabs are removed only when there are new ones, so an empty response
				// leaves the current strip in place.
				mCategoriesContainer.removeAllViewsInLayout();
				ViewGroup.LayoutParams params = filterLayout.getLayoutParams();
				// 80 dp is set aside for the filter button, and the tabs share the rest.
				params.width = DisplayUtil.dipToPixel(80);
				filterLayout.setLayoutParams(params);
				int dataSize = featureListData.size();
				int buttonLayoutWidth = 0;
				if (dataSize <= 4) {
					// Example: width 1080 at density 3 with 3 groups gives (1080 - 2*12 - 240) / 3
					// = 272 px each. With more than four groups no width is set, and the strip
					// scrolls.
					buttonLayoutWidth = (screenWidth - DisplayUtil.dipToPixel(4) * (dataSize - 1) -DisplayUtil.dipToPixel(80)) / dataSize;
				}
				for (int index=0;index < dataSize; index++) {
					// The result is found by the group's title name, since featureListData is
					// reordered. It is used only for the title id in the click log.
					final Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult dataResponseDataResult = findResult(res, featureListData.get(index).getName());
					final TreeLikeListViewItemData data = featureListData.get(index);

					List<TreeLikeListViewItemData> datas = (List<TreeLikeListViewItemData>) data.getData();
					// Groups without children get no tab.
					if (datas != null && datas.size() != 0) {
						final View view = mInflater.inflate(R.layout.v5_search_worm_hole_scrollable_view_item, null);
						final ImageView arrowIv = (ImageView) view.findViewById(R.id.v5_search_result_category_pop_arrow);
						final TextView textView = (TextView) view.findViewById(R.id.tv_worm_hole_category_name);
						textView.setText(data.getName());
						// The tag keeps the group name so resetFeature can bring the title back
						// after a pick has replaced it.
						textView.setTag(data.getName());
						view.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								UTLog.pageButtonClickExt("search_sn_bottom_open_list_clicked",
										SearchSNUTUtil.getUserTrackData("name="+data.getName() +"# id="+dataResponseDataResult.getTitle().getId()));

								scrollToTab(v);
								setDividerInvisible();
								// The group's current pick id, or null, goes to the pop so it can
								// mark that item. The scroll offset helps it place itself.
								SearchFeatureModel searchFeatureModel = featureMap.get(data.getName());
								String selectedFeature = null;
								if (searchFeatureModel != null) {
									selectedFeature = searchFeatureModel.getId();
								}
								mV5SearchResultPopView.showFeaturePop(view, textView, data,
										mScrollView.getScrollX(), selectedFeature,arrowIv);
							}
						});
						// The divider is hidden on the tab for the last group in the list.
						if (index == featureListData.size() - 1) {
							view.findViewById(R.id.tv_worm_hole_divider).setVisibility(View.GONE);
						}
						mCategoriesContainer.addView(view);
						if (dataSize <= 4) {
							RelativeLayout botton_layout = (RelativeLayout) view.findViewById(R.id.v5_search_result_bottom_layout);
							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) botton_layout.getLayoutParams();
							// The layout params object is changed in place after addView, which
							// sets the even width for four or fewer tabs.
							lp.width = buttonLayoutWidth;
						}
					}
				}
				setDividerInvisible();
				// Success is reported only after the tabs are built.
				DiagnoseMonitor.instance().pathSuccess(dPath);
			}else{
				// Reports why the build was skipped, with the flag and the list size.
				Properties p = new DiagnoseProperties();
				p.put("hasData",hasData);
				p.put("data list",featureListData.size());
				DiagnoseMonitor.instance().pathFail(dPath, "phase_get_category", p);
			}
		}
	};
}
