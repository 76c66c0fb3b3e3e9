/*
 * Builds a horizontally scrolling row of filter tabs, one for each group of feature values
 * returned by a statistics request, and tracks which value the user picked in each group.
 * getCategories saves its arguments and sends the request. The callback parses the rows into
 * groups off the UI thread and hands the list over through parsedListData. It then inflates one
 * tab per non-empty group on the UI thread. Tapping a tab opens the pop view for that group, and a
 * pick made there returns through onFeatureSelect or onFeatureDisSelect, which update featureMap
 * and pass it to the FeatureClickListener. A failed fetch or no network replaces the tabs with a
 * retry view that repeats the last request, and each fetch is logged as a diagnose path.
 */
package com.alibaba.wireless.search.v5search.view;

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
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseData;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult;
import com.alibaba.wireless.v5.request.search.SearchStatisticsModel;
import com.alibaba.wireless.v5.search.model.SearchFeatureModel;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.search.widget.CustomHorizontalScrollView;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListViewItemData;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.MapUtil;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;

/**
 * Extends the lazily inflated stub, so the fields filled in onCreateInflateView stay null until
 * inflation, and scroll events come back through onScrollChanged.
 */
public class V5SearchScrollableWormHoleView extends AlibabaViewStub implements DiagnoseKey, CustomHorizontalScrollView.OnScrollCallback{

    private CustomHorizontalScrollView mScrollView;
    private LinearLayout mCategoriesContainer;
    private V5SearchResultPopView mV5SearchResultPopView;
    private boolean hasPushToStack;
    private ImageView mShadowLeft;
    private ImageView mShadowRight;
    /**
     * The group list the tabs were last built from. It is replaced whole in onUIDataArrive, never
     * edited in place.
     */
    private ArrayList<TreeLikeListViewItemData> featureListData = new ArrayList<TreeLikeListViewItemData>();
    private LinearLayout filterLayout;
    private String key;
    private long category;
    private String verticalProductFlag;
    private String feature;
    private DPath dPath;
    /**
     * Guards the slide animations so repeated show or dismiss calls do not restart them.
     */
    private boolean isVisible = true;
    private Object data;
    private TreeLikeListViewItemData parent;
    private FeatureClickListener mFeatureClickListener;
    private String temData;
    private TextView temTV;
    /**
     * Written by the worker-thread callback and read on the UI thread, so the field is volatile
     * and is always assigned a complete new list.
     */
    private volatile ArrayList<TreeLikeListViewItemData> parsedListData = new ArrayList<TreeLikeListViewItemData>();


    private V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData> callBack = new V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData>() {
        @Override
        public void onThreadDataArrive(Object request, Mtop1688SmartNavigationServiceGetStatisticsDataResponseData response) {
            // This runs off the UI thread. It builds a fresh group list, which onUIDataArrive takes
            // in, so an empty or failed response leaves no stale groups behind.
            ArrayList<TreeLikeListViewItemData> list = new ArrayList<TreeLikeListViewItemData>();
            hasData = false;
            if (response != null) {
                // Each row becomes one group whose children are the row's values. The row type
                // decides where the group goes in the list: originalCountry groups go to the
                // front, feature_price groups go to the front or just after it, and the rest are
                // appended.
                for (Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult row : response.getSnRows()) {
                    if (row != null) {
                        if ("feature".equals(row.getType())) {
                            List<TreeLikeListViewItemData> children = new ArrayList<TreeLikeListViewItemData>();

                            List<SearchStatisticsModel> models = row.getChildren();
                            for (SearchStatisticsModel model : models) {
                                TreeLikeListViewItemData child = new TreeLikeListViewItemData(model.getName(), model.getId());
                                children.add(child);
                            }
                            TreeLikeListViewItemData brandData = new TreeLikeListViewItemData(row.getTitle().getName(), children);
                            list.add(brandData);
                        } else if ("feature_price".equals(row.getType())) {
                            List<TreeLikeListViewItemData> children = new ArrayList<TreeLikeListViewItemData>();
                            List<SearchStatisticsModel> models = row.getChildren();
                            for (SearchStatisticsModel model : models) {
                                TreeLikeListViewItemData child = new TreeLikeListViewItemData(model.getName(), model.getId());
                                child.setMin(model.getMin());
                                child.setMax(model.getMax());
                                children.add(child);
                            }

                            // When the first group's name starts with the prefix tested here, the
                            // price group goes second so that group stays first. Example: rows in
                            // the order feature A, originalCountry O, feature_price P give [A],
                            // then [O, A], then [O, P, A] if O's name has that prefix, or [P, O,
                            // A] if it does not.
                            if (!list.isEmpty() && list.get(0) != null && list.get(0).getName() != null && list.get(0).getName().startsWith("原产国")) {
                                list.add(1, new TreeLikeListViewItemData(row.getTitle().getName(), children));
                            } else {
                                list.add(0, new TreeLikeListViewItemData(row.getTitle().getName(), children));
                            }
                        } else if ("catflat".equals(row.getType())) {
                            List<TreeLikeListViewItemData> children = new ArrayList<TreeLikeListViewItemData>();

                            List<SearchStatisticsModel> models = row.getChildren();
                            for (SearchStatisticsModel model : models) {
                                TreeLikeListViewItemData child = new TreeLikeListViewItemData(model.getName(), model.getId());
                                children.add(child);
                            }
                            TreeLikeListViewItemData modelData = new TreeLikeListViewItemData(row.getTitle().getName(), children);
                            list.add(modelData);
                        } else if ("originalCountry".equals(row.getType())) {
                            List<TreeLikeListViewItemData> children = new ArrayList<TreeLikeListViewItemData>();

                            List<SearchStatisticsModel> models = row.getChildren();
                            for (SearchStatisticsModel model : models) {
                                TreeLikeListViewItemData child = new TreeLikeListViewItemData(model.getName(), model.getId());
                                children.add(child);
                            }
                            TreeLikeListViewItemData modelData = new TreeLikeListViewItemData(row.getTitle().getName(), children);
                            list.add(0, modelData);
                        }
                    } else {
                        // A null row is handled like a failed response: the retry view is posted
                        // through Handler_ rather than built on this thread. The loop still goes
                        // on through the remaining rows.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                setIsRefreshStr();
                            }
                        });
                    }
                }
                if (list.size() > 0) {
                    hasData = true;
                }
            } else {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        setIsRefreshStr();
                    }
                });
            }
            // Published only after the list is complete, so the UI side never sees a list that is
            // still growing.
            parsedListData = list;
        }

        @Override
        public void onUIProgress(Object request, String sessionId, int flag, int code) {

        }

        // This runs on the UI thread after onThreadDataArrive has built the group list.
        @Override
        public void onUIDataArrive(Object request, Mtop1688SmartNavigationServiceGetStatisticsDataResponseData response) {
            featureListData = parsedListData;
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            if (hasData && featureListData.size() > 0) {
                // Existing tabs, including a retry view, are dropped before rebuilding. If there
                // is no data the old tabs stay and only a failure is logged.
                mCategoriesContainer.removeAllViewsInLayout();
                ViewGroup.LayoutParams layoutParams = filterLayout.getLayoutParams();
                layoutParams.width = DisplayUtil.dipToPixel(80);
                filterLayout.setLayoutParams(layoutParams);
                int count = featureListData.size();
                int itemWidth;
                // Up to four tabs share the screen width minus the 80dp filter area and the 4dp
                // gaps between tabs. Example: at width 1080, with dipToPixel giving 12 and 240,
                // three tabs get (1080 - 2*12 - 240) / 3 = 272 px each. With more than four tabs
                // the width stays as the layout sets it and the row scrolls.
                if (count <= 4) {
                    itemWidth = (screenWidth - (count - 1) * DisplayUtil.dipToPixel(4) - DisplayUtil.dipToPixel(80)) / count;
                } else {
                    itemWidth = 0;
                }
                for (int i = 0; i < count; i++) {
                    // The row is found by the group's title name. It is used only for the
                    // title id in the click log.
                    final Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult row = findRow(response, featureListData.get(i).getName());
                    final TreeLikeListViewItemData item = featureListData.get(i);
                    //用item的data进行非空判断
                    List<TreeLikeListViewItemData> children = (List<TreeLikeListViewItemData>) item.getData();
                    // Groups with no children get no tab, so the loop index can run ahead of the
                    // number of tabs added.
                    if (children == null || children.size() == 0) {
                        continue;
                    }
                    final View cate = mInflater.inflate(R.layout.v5_search_worm_hole_scrollable_view_item, null);
                    final ImageView arrow = (ImageView)cate.findViewById(R.id.v5_search_result_category_pop_arrow);
                    final TextView nameTV = (TextView)cate.findViewById(R.id.tv_worm_hole_category_name);
                    nameTV.setText(item.getName());
                    // The group name is kept in the tag so resetFeature can restore the title
                    // after a picked value has replaced it.
                    nameTV.setTag(item.getName());
                    cate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UTLog.pageButtonClickExt("search_sn_bottom_open_list_clicked", SearchSNUTUtil.getUserTrackData("name=" + item.getName() + "# id=" + row.getTitle().getId()));
                            scrollToTab(v);
                            setDividerInvisible();
                            // Passes the id of the value already picked for this group, if there
                            // is one, so the pop view can show it.
                            SearchFeatureModel searchFeatureModel = featureMap.get(item.getName());
                            String featureId = null;
                            if (searchFeatureModel != null) {
                                featureId = searchFeatureModel.getId();
                            }
                            // The current scroll offset is passed along, presumably so the pop
                            // view can place itself relative to the tab.
                            mV5SearchResultPopView.showFeaturePop(cate, nameTV, item, mScrollView.getScrollX(), featureId, arrow);
                        }
                    });
                    // Index checks use the full group list, so the divider is hidden on the tab
                    // for the last group in that list.
                    if (i == featureListData.size() - 1) {
                        //隐藏最后一个竖号
                        cate.findViewById(R.id.tv_worm_hole_divider).setVisibility(View.GONE);
                    }
                    //设置宽度
                    mCategoriesContainer.addView(cate);
                    if (count <= 4) {
                        RelativeLayout rlbottom = (RelativeLayout)cate.findViewById(R.id.v5_search_result_bottom_layout);
                        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)rlbottom.getLayoutParams();
                        // The width is written into the existing params object after addView.
                        // Nothing reassigns it to the view.
                        layoutParam.width = itemWidth;
                    }
                }
                setDividerInvisible();
                DiagnoseMonitor.instance().pathSuccess(dPath);
            } else {
                Properties properties = new DiagnoseProperties();
                properties.put("hasData", hasData);
                properties.put("data list", featureListData.size());
                DiagnoseMonitor.instance().pathFail(dPath, "phase_get_category", properties);
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(-922098881);
        ReportUtil.addClassCallTime(-2093348934);
        ReportUtil.addClassCallTime(671189019);
    }

    public V5SearchScrollableWormHoleView(Activity context) {
        super(context);
    }

    public V5SearchScrollableWormHoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Cancels any path still open on the old DPath before taking the new one, so it is not left
     * running.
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
        // Registers this class as the scroll callback so onScrollChanged can update the edge
        // shadows.
        mScrollView = (CustomHorizontalScrollView)findViewByID(R.id.v5_search_worm_hole_category_scrollview);
        mScrollView.setOnMyHorizontalScrollListener(this);
        mCategoriesContainer = (LinearLayout)findViewByID(R.id.v5_search_worm_hole_category_container);
        mShadowLeft = (ImageView)findViewByID(R.id.v5_search_worm_hole_category_scrollview_shadow_left);
        mShadowRight = (ImageView)findViewByID(R.id.v5_search_worm_hole_category_scrollview_shadow_right);
        filterLayout = (LinearLayout)findViewByID(R.id.v5_search_worm_filter_linear_layout);
    }

    public void setOnFilterButtonClickListener(View.OnClickListener l) {

        // Does nothing if called before inflation, because filterLayout is still null then.
        if (filterLayout != null) {
            filterLayout.setOnClickListener(l);
        }
    }

    public void setV5SearchResultPopView(V5SearchResultPopView view) {
        mV5SearchResultPopView = view;
        mV5SearchResultPopView.setFeaturePopClickListener(new V5SearchResultPopView.FeaturePopClickListener() {
            @Override
            public void onFeatureClick(View v, TextView title, TreeLikeListViewItemData parent, TreeLikeListViewItemData child) {
                // Clears this group's entries in the label and value maps before the new state is
                // applied.
                if (featureValueMap.get(parent.getName()) != null) {
                    featureValueMap.remove(parent.getName());
                }
                if (featureLableMap.get(parent.getName()) != null) {
                    featureLableMap.remove(parent.getName());
                }
                // A tap toggles the value. When it is selected, the tab title shows the value in
                // orange and the pick is saved. When it is deselected, the title returns to the
                // group name in grey and the pick is removed.
                v.setSelected(!v.isSelected());
                // Remembers the last title view and group name that were touched.
                temTV = title;
                temData = parent.getName();
                if (v.isSelected()) {
                    title.setText(child.getName());
                    title.setTextColor(Color.parseColor("#ff7300"));
                    onFeatureSelect(child, parent);
                } else {
                    title.setText(parent.getName());
                    title.setTextColor(Color.parseColor("#666666"));
                    onFeatureDisSelect(child, parent, true);
                }
                UTLog.pageButtonClickExt("search_sn_bottom_list_item_clicked ", SearchSNUTUtil.getUserTrackData("name=" + child.getName() + "# id=" + child.getData() + "# selected=" + v.isSelected()));
            }

            @Override
            public void onFeaturePopDismiss() {
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void dimissWormHole() {
        // Slides the inflated view down by its own height over 200 ms. It does nothing before
        // inflation, when the view reference is gone, or when the view is already hidden.
        if (mInflatedViewRef != null) {
            View view = mInflatedViewRef.get();
            // translation.
            if (view != null) {
                if (isVisible) {
                    ObjectAnimator.ofFloat(view, "translationY",
                            0, view.getHeight())
                            .setDuration(200)
                            .start();
                    isVisible = false;
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showWormHole() {
        // The reverse of dimissWormHole: slides the view up from its own height back to 0, and
        // only when it is currently hidden.
        if (mInflatedViewRef != null) {
            View view = mInflatedViewRef.get();
            // translation.
            if (view != null) {
                if (!isVisible) {
                    ObjectAnimator.ofFloat(view, "translationY",
                            view.getHeight(), 0)
                            .setDuration(200)
                            .start();
                    isVisible = true;
                }
            }
        }
    }

    //自定义滚动监听器，用于监听水平滚动
    @Override
    public void onScrollChanged(View view, int l, int t, int oldl, int oldt) {
        int hScrollViewWidth = mScrollView.getWidth(); //可视范围
        int totalWidth = mCategoriesContainer.getWidth(); //总共宽度
        if (Global.isDebug()) {
            Log.d("V5SearchScrollableWorm", "left = " + l + "; oldLeft = " + oldl + "; hScrollViewWidth = " + hScrollViewWidth + ";totalWidth = " + totalWidth);
        }
        // The left shadow shows only when the row is scrolled away from its start.
        if (l <= 0 && mShadowLeft.getVisibility() == View.VISIBLE) {
            mShadowLeft.setVisibility(View.INVISIBLE);
        }
        if (l > 0 && mShadowLeft.getVisibility() != View.VISIBLE) {
            mShadowLeft.setVisibility(View.VISIBLE);
        }
        //滚动条右移的距离, 包含隐藏部分
        int sroll = l + hScrollViewWidth;
        if (sroll >= totalWidth && mShadowRight.getVisibility() == View.VISIBLE) {
            mShadowRight.setVisibility(View.INVISIBLE);
        }
        if (sroll < totalWidth && mShadowRight.getVisibility() != View.VISIBLE) {
            mShadowRight.setVisibility(View.VISIBLE);
        }
        // Any scroll closes an open pop so it does not stay pinned to a tab that has moved.
        if (mV5SearchResultPopView.getVisibility() == View.VISIBLE) {
            mV5SearchResultPopView.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls by the least amount needed to bring the whole tab into view. Example: scrollX 0,
     * width 720, tab spanning 700 to 900 gives 720 < 900, so it scrolls to 180. A tab cut off on
     * the left scrolls so its left edge is at the start.
     */
    public void scrollToTab(View v) {
        if (v != null) {
            int clickTabLeft = v.getLeft();
            int clickTabRight = v.getRight();
            int scrollviewLeft = mScrollView.getScrollX();
            int scrollviewWidth = mScrollView.getWidth();
            if (scrollviewLeft + scrollviewWidth < clickTabRight) {
                mScrollView.scrollTo(clickTabRight - scrollviewWidth, mScrollView.getBottom());
            } else if (scrollviewLeft > clickTabLeft) {
                mScrollView.scrollTo(clickTabLeft, mScrollView.getBottom());
            }
        }
    }

    /**
     * The arguments are stored first so the retry view can repeat the same request. Each call
     * cancels the previous diagnose path and opens a new category phase.
     */
    public void getCategories(String keyword, long category, String feature, String verticalProductFlag) {
        Properties properties = new DiagnoseProperties();
        properties.put("key", keyword);
        properties.put("category", category);
        properties.put("feature", feature);
        properties.put("verticalProductFlag", verticalProductFlag);
        DiagnoseMonitor.cancelPath(dPath);
        dPath = DiagnoseMonitor.instance().getDPath("path_category", dPath);
        DiagnoseMonitor.instance().startPhase(dPath, "phase_get_category", properties);
        key = keyword;
        this.category = category;
        this.feature = feature;
        this.verticalProductFlag = verticalProductFlag;
        if (NetWorkUtils.getNetWork() != "none") {
            SearchRequestApi.requestSearchCategory(keyword, -1, null, verticalProductFlag, callBack);
        } else {
            setIsRefreshStr();
            properties.put("network", "none");
            DiagnoseMonitor.instance().pathFail(dPath, "phase_get_category", properties);
        }
    }

    /**
     * Hides each tab's pop arrow image. The tabs are walked by index, and children without the
     * arrow are skipped.
     */
    public void setDividerInvisible() {
        if (mCategoriesContainer != null) {
            for (int i = 0; i < mCategoriesContainer.getChildCount(); i++) {
                if (null != mCategoriesContainer.getChildAt(i) && null != mCategoriesContainer.getChildAt(i).findViewById(R.id.v5_search_result_category_pop_arrow)) {
                    mCategoriesContainer.getChildAt(i).findViewById(R.id.v5_search_result_category_pop_arrow).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns the first row whose title name equals the given name, or null when the name is null
     * or no row matches.
     */
    private static Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult findRow(Mtop1688SmartNavigationServiceGetStatisticsDataResponseData response, String name) {
        for (Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult row : response.getSnRows()) {
            if (row != null && row.getTitle() != null && name != null && name.equals(row.getTitle().getName())) {
                return row;
            }
        }
        return null;
    }

    public void setFeatureClickListener(FeatureClickListener featureClickListener) {
        mFeatureClickListener = featureClickListener;
    }

    /**
     * featureMap is keyed by group name, so each group holds at most one pick. Picking again in
     * the same group replaces the value but keeps the group's first position in the map. The
     * listener must be set before this runs.
     */
    public void onFeatureSelect(Object dataObject, TreeLikeListViewItemData parent) {
        this.data = dataObject;
        this.parent = parent;
        SearchFeatureModel searchFeatureModel = SearchFeatureModel.convertToSearchFeatrueModel((TreeLikeListViewItemData) dataObject);
        String featureNameKey = parent.getName();
        featureMap.put(featureNameKey, searchFeatureModel);
        mFeatureClickListener.onFeatureClick(featureMap);
    }

    /**
     * Removes the group's pick. The listener is told only when removeSelection is true, so a
     * caller can clear several picks without sending an update for each one.
     */
    public void onFeatureDisSelect(Object dataObject, TreeLikeListViewItemData parent, boolean removeSelection) {
        TreeLikeListViewItemData data = ((TreeLikeListViewItemData)dataObject);
        String featurevalue = (String) data.getData();
        String featurename = data.getName();
        String featureNameKey = parent.getName();
        featureMap.remove(featureNameKey);
        if (removeSelection) {
            mFeatureClickListener.onFeatureClick(featureMap);
        }
    }

    /**
     * Restores tab titles from the group name kept in each tab's tag.
     */
    public void resetFeature() {
        // Every tab title goes back to grey and to the group name from its tag. featureMap is then
        // cleared without telling the listener.
        for (int i = 0; i < mCategoriesContainer.getChildCount(); i++) {
            TextView tvWormHoleName = (TextView) mCategoriesContainer.getChildAt(i).findViewById(R.id.tv_worm_hole_category_name);
            tvWormHoleName.setTextColor(Color.parseColor("#666666"));
            if(tvWormHoleName.getTag() != null) {
                tvWormHoleName.setText((String) tvWormHoleName.getTag());
            }
        }
        if (!MapUtil.isEmpty(featureMap)) {
            featureMap.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open pop and consumes the key. The stack flag is cleared on every
        // back press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hasPushToStack = false;
            if (mV5SearchResultPopView.getVisibility() == View.VISIBLE) {
                mV5SearchResultPopView.hide();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setfilterBtnSelecte(boolean isSelected) {
        TextView selectpane = (TextView) filterLayout.findViewById(R.id.v5_search_worm_filter_linear_layout_tv);
        selectpane.setSelected(isSelected);
    }

    /**
     * Ordered maps keyed by group name. featureMap holds the current picks and keeps the order in
     * which groups were first picked.
     */
    private LinkedHashMap<String,SearchFeatureModel> featureMap = new LinkedHashMap<String, SearchFeatureModel>();
    private LinkedHashMap<String,StringBuilder> featureLableMap = new LinkedHashMap<String, StringBuilder>();
    private LinkedHashMap<String,StringBuilder> featureValueMap = new LinkedHashMap<String, StringBuilder>();
    public static interface FeatureClickListener
    {
        public void onFeatureClick(LinkedHashMap<String, SearchFeatureModel> featureMap);
    }

    /**
     * Replaces every tab with the error view. Tapping that view repeats getCategories with the
     * last stored arguments, which rebuilds the tabs if the request succeeds.
     */
    public void setIsRefreshStr() {
        mCategoriesContainer.removeAllViewsInLayout();
        LinearLayout ll = (LinearLayout) mInflater.inflate(R.layout.v5_search_worm_hole_error_sx, null);
        mCategoriesContainer.addView(ll);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCategories(key, category, feature, verticalProductFlag);
            }
        });
    }
}
