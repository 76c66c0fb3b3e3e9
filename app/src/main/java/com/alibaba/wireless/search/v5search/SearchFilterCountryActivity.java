/*
 * Lets the user pick one origin-country or category-group filter for a search and returns it to
 * the calling activity as a result. onCreate reads key and type from the intent and sends one
 * statistics request. The listener's onThreadDataArrive sorts the returned rows into category
 * groups and country groups, and onUIDataArrive then inflates one single-select TreeLikeListView
 * per group. Every list shares categoryChangeListener, so categoryLable and categoryValue hold the
 * latest selection across all groups. Confirm puts those two fields into the result intent and
 * finishes, and cancel clears them and rebuilds the lists from the stored groups.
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
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseData;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult;
import com.alibaba.wireless.v5.request.search.SearchStatisticsModel;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListView;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListViewAdapter;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListViewItemData;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.NoNetNoDataLoadData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so one onClick serves the confirm, cancel and both retry buttons
 * registered in onCreate.
 */
public class SearchFilterCountryActivity extends SearchBaseActivity implements View.OnClickListener {
    public static int sourceType = -1;
    private LinearLayout categoryLayoutCan = null;

    private NoNetNoDataLoadData container = null;

    private String key = null;

    private int type = -1;
    /**
     * Label of the current selection; "不限" is the no-filter entry that heads every group's list,
     * and this label is also the default selection string handed to each list.
     */
    private String categoryLable = "不限";
    /**
     * Value returned with the label; empty means no filter, but choosing a leading "不限" item sets
     * it to null, since that item carries null data.
     */
    private String categoryValue = "";

    private ArrayList<TreeLikeListViewItemData> firstCatflatListData = new ArrayList<TreeLikeListViewItemData>();
    private String verticalProductFlag;
    /**
     * Shared by every list, so whichever list fires last decides the result; a deselect in any
     * list returns both fields to the no-filter state.
     */
    private TreeLikeListView.OnItemSelectChangeListener categoryChangeListener = new TreeLikeListView.OnItemSelectChangeListener() {
        @Override
        public void onItemSelect(Object mObject, TreeLikeListView mlistView, TreeLikeListView mTreeView) {

            TreeLikeListViewItemData itemData = (TreeLikeListViewItemData) mObject;
            categoryLable = itemData.getName();

            // The cast assumes each item's data is a String id; for the leading "不限" item the data
            // is null, so categoryValue becomes null.
            String mdata = (String) itemData.getData();

            categoryValue = mdata;

        }

        @Override
        public void onItemDisSelect(Object mObject, TreeLikeListView mlistView, TreeLikeListView mTreeView) {
            categoryLable = "不限";
            categoryValue = "";

        }

        @Override
        public void onHeadClick(TreeLikeListView mTreeView, boolean shouldExpend) {

        }
    };
    private TextView confirmTV;
    private TextView cancleTV;

    /**
     * The two lists are listener fields so that onThreadDataArrive can fill them and
     * onUIDataArrive can read them afterwards, which means the calls must come in that order; they
     * are cleared at the start of each response.
     */
    private V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData> callBack = new V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData>() {

        ArrayList<TreeLikeListViewItemData> catflatListData = new ArrayList<TreeLikeListViewItemData>();
        ArrayList<TreeLikeListViewItemData> catgrouplistData = new ArrayList<TreeLikeListViewItemData>();

        @Override
        public void onThreadDataArrive(Object mTag, Mtop1688SmartNavigationServiceGetStatisticsDataResponseData data) {

            catflatListData.clear();
            catgrouplistData.clear();
            // hasData chooses between the data view and the no-data view in onUIDataArrive; it is
            // reset here so an earlier response cannot leave it true.
            hasData = false;

            if (data != null) {

                List<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult> datash = data.getSnRows();

                // Each row is handled by its type string, and rows of any other type are skipped.
                for (Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult currentdata : datash) {

                    // A "feature" row builds no list but still counts as data, so the no-data view
                    // is not shown even if no group follows.
                    if ("feature".equals(currentdata.getType())) {
                        hasData = true;
                        continue;
                    }

                    if ("originalCountry".equals(currentdata.getType())) {
                        ArrayList<TreeLikeListViewItemData> tempdata = new ArrayList<>();

                        // Each group starts with a "不限" item whose data is null; for example, a
                        // country row with children A and B gives the items [不限, A, B] under the
                        // row's title name.
                        tempdata.add(new TreeLikeListViewItemData("不限", null));

                        List<SearchStatisticsModel> items = currentdata.getChildren();

                        for (SearchStatisticsModel model : items) {
                            tempdata.add(new TreeLikeListViewItemData(model.getName(), model.getId()));
                        }

                        // The group item's data is the whole child list, which the view-building
                        // loops later cast back to ArrayList.
                        catflatListData.add(new TreeLikeListViewItemData(currentdata.getTitle().getName(), tempdata));

                        continue;
                    }

                    if ("catgroup".equals(currentdata.getType())) {
                        ArrayList<TreeLikeListViewItemData> tempdata = new ArrayList<>();

                        tempdata.add(new TreeLikeListViewItemData("不限", null));

                        List<SearchStatisticsModel> items = currentdata.getChildren();

                        for (SearchStatisticsModel model : items) {
                            tempdata.add(new TreeLikeListViewItemData(model.getName(), model.getId()));
                        }

                        catgrouplistData.add(new TreeLikeListViewItemData(currentdata.getTitle().getName(), tempdata));
                    }
                }

                // Apart from a "feature" row, data exists only if at least one group was built.
                if (catgrouplistData.size() > 0 || catflatListData.size() > 0) {
                    hasData = true;
                }
            }

        }

        @SuppressLint("InflateParams")
        @Override
        public void onUIDataArrive(Object sender, Mtop1688SmartNavigationServiceGetStatisticsDataResponseData data) {

            // The category and country groups are also kept in firstCatflatListData, in layout
            // order, so that resetCategroy can rebuild them after the views are cleared.
            firstCatflatListData.addAll(catgrouplistData);
            for (TreeLikeListViewItemData tTreeLikeListViewItemData : catflatListData) {
                firstCatflatListData.add(tTreeLikeListViewItemData);
            }

            // Category groups are laid out before country groups, in the same order as in
            // firstCatflatListData.
            if (catgrouplistData.size() > 0) {

                for (TreeLikeListViewItemData tTreeLikeListViewItemData : catgrouplistData) {

                    // Inflated with a null parent, so the MATCH_PARENT and WRAP_CONTENT params
                    // given to addView set the row's size.
                    View currentView = mInflater.inflate(R.layout.tree_like_list_view_layout_with_background, null);

                    TreeLikeListViewAdapter mAdapter = new TreeLikeListViewAdapter(mActivity);

                    mAdapter.setData((ArrayList<TreeLikeListViewItemData>) tTreeLikeListViewItemData.getData());

                    TreeLikeListView mTreeLikeListView = (TreeLikeListView) currentView
                            .findViewById(R.id.tree_like_list_view);
                    mTreeLikeListView.setTitleTxt(tTreeLikeListViewItemData.getName());
                    mTreeLikeListView.setOnItemSelectChangeListener(categoryChangeListener);
                    // Single select with auto close; the current label is passed as the default
                    // selected string, and while it is still "不限" the list starts expanded.
                    mTreeLikeListView.setMutilSelect(false);
                    mTreeLikeListView.setAutoClose(true);
                    mTreeLikeListView.addDefSelectStr(categoryLable);
                    if ("不限".equals(categoryLable)) {
                        mTreeLikeListView.setDefExposed(true);
                    }
                    mTreeLikeListView.setAdapter(mAdapter);

                    LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    categoryLayoutCan.addView(currentView, para);
                }

            }

            // Country groups follow and are built the same way as the category groups above.
            if (catflatListData.size() > 0) {

                for (TreeLikeListViewItemData tTreeLikeListViewItemData : catflatListData) {

                    View currentView = mInflater.inflate(R.layout.tree_like_list_view_layout_with_background, null);

                    TreeLikeListViewAdapter mAdapter = new TreeLikeListViewAdapter(mActivity);

                    mAdapter.setData((ArrayList<TreeLikeListViewItemData>) tTreeLikeListViewItemData.getData());

                    TreeLikeListView mTreeLikeListView = (TreeLikeListView) currentView
                            .findViewById(R.id.tree_like_list_view);
                    mTreeLikeListView.setTitleTxt(tTreeLikeListViewItemData.getName());
                    mTreeLikeListView.setOnItemSelectChangeListener(categoryChangeListener);
                    mTreeLikeListView.setMutilSelect(false);
                    mTreeLikeListView.setAutoClose(true);
                    mTreeLikeListView.addDefSelectStr(categoryLable);
                    if ("不限".equals(categoryLable)) {
                        mTreeLikeListView.setDefExposed(true);
                    }
                    mTreeLikeListView.setAdapter(mAdapter);

                    LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    categoryLayoutCan.addView(currentView, para);
                }
            }

            // On success the container's status views are hidden and the data area is shown;
            // otherwise the no-data view appears, whose retry button leads back to onClick.
            if (hasData) {
                container.hideAllView();
                findViewById(R.id.v5_search_filter_category_can_data).setVisibility(View.VISIBLE);
            } else {
                container.showNodataView();
            }
        }

        @Override
        public void onUIProgress(Object sender, String msg, int total, int position) {
        }

    };
    public static final String CHOOSED_CITY_NAME = "city_name";
    public static final String SEARCH_FILTER_COUNTRY_LABLE_KEY = "SEARCH_FILTER_COUNTRY_LABLE_KEY";
    public static final String SEARCH_FILTER_COUNTRY_VALUE_KEY = "SEARCH_FILTER_COUNTRY_VALUE_KEY";
    public static final int SEARCH_FILTER_COUNTRY_RESULT_CODE = 256;

    public static final int SEARCH_FILTER_CITY_ACTIVITY_RESULT_CODE = 2000;

    static {
        // Runs once when the class is loaded, before any instance exists.
        ReportUtil.addClassCallTime(1929061844);
        ReportUtil.addClassCallTime(-1201612728);
    }

    @Override
    protected int createContentView() {
        return R.layout.v5_search_filter_category_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AlibabaTitleBarView title = (AlibabaTitleBarView) findViewById(R.id.v6_search_title_view);
        title.setVisibility(View.VISIBLE);
        title.setTitle("选择原产国");

        container = (NoNetNoDataLoadData) findViewById(R.id.v5_search_filter_category_can1);
        // Both retry buttons are routed to onClick, which repeats the request with a null
        // argument.
        container.setOnNoDataRetryBtnClick(this);
        container.setOnNoNetRetryBtnClick(this);

        categoryLayoutCan = (LinearLayout) findViewById(R.id.v5_search_filter_category_can2);

        confirmTV = (TextView) findViewById(R.id.v5_search_result_filter_confirm);
        cancleTV = (TextView) findViewById(R.id.v5_search_result_filter_cancle);

        confirmTV.setOnClickListener(this);

        cancleTV.setOnClickListener(this);

        // init must run before requestData, because the request uses key and type.
        init(getIntent());

        // A non-null argument makes requestData show the loading view; its value, -1, is also the
        // catId used when the argument is null.
        requestData(-1l);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only key and type are refreshed here; the lists already shown stay on screen and no new
        // request is sent.
        super.onNewIntent(intent);
        init(intent);
    }

    private void init(Intent intent) {
        key = intent.getStringExtra("key");
        // A missing type becomes 0, which requestData accepts.
        type = intent.getIntExtra("type", 0);
    }

    /**
     * Takes a Long category id or null. Without a network only the no-net view is shown. With
     * null, catId stays -1 and the loading view is not shown; for a type other than 0 or 1 no
     * request is sent and the screen stays as it was.
     */
    public void requestData(Object data) {
        if (PhoneInfo.checkNetWork(this)) {
            long catId = -1;
            verticalProductFlag = "wapimport";
            if (data != null) {
                container.showLoadingView();
                // The cast expects a Long, so any other non-null argument throws
                // ClassCastException.
                catId = (Long) data;
            }
            if (type == 0 || type == 1) {
                SearchRequestApi.requestSearchCategory(key, catId, null, verticalProductFlag, callBack);
            }
        } else {
            container.showNoNetView();
        }
    }

    /**
     * This clears the selection and rebuilds only the groups kept in firstCatflatListData.
     * That list holds both the "catgroup" and the "originalCountry" groups.
     */
    private void resetCategroy() {
        // Reset before the rebuild, so every new list gets "不限" as its default and starts
        // expanded.
        categoryLable = "不限";
        categoryValue = "";
        // Removing the views discards each list's own selection state, which is then recreated
        // from the stored data alone.
        categoryLayoutCan.removeAllViews();
        if (firstCatflatListData.size() > 0) {

            for (TreeLikeListViewItemData tTreeLikeListViewItemData : firstCatflatListData) {

                View currentView = mInflater.inflate(R.layout.tree_like_list_view_layout_with_background, null);

                TreeLikeListViewAdapter mAdapter = new TreeLikeListViewAdapter(mActivity);

                mAdapter.setData((ArrayList<TreeLikeListViewItemData>) tTreeLikeListViewItemData.getData());

                TreeLikeListView mTreeLikeListView = (TreeLikeListView) currentView
                        .findViewById(R.id.tree_like_list_view);
                mTreeLikeListView.setTitleTxt(tTreeLikeListViewItemData.getName());
                mTreeLikeListView.setOnItemSelectChangeListener(categoryChangeListener);
                mTreeLikeListView.setMutilSelect(false);
                mTreeLikeListView.setAutoClose(true);
                mTreeLikeListView.addDefSelectStr(categoryLable);
                if ("不限".equals(categoryLable)) {
                    mTreeLikeListView.setDefExposed(true);
                }
                mTreeLikeListView.setAdapter(mAdapter);

                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                categoryLayoutCan.addView(currentView, para);
            }

        }

    }
    
    /**
     * Returns the choice with SEARCH_FILTER_COUNTRY_RESULT_CODE (256) rather than RESULT_OK, so
     * the caller must check for that code. An empty or null label falls back to "不限", while the
     * value is sent unchanged and may be "" or null for no filter.
     */
    public void handler(View view){
        Intent intent = new Intent();
        if (TextUtils.isEmpty(categoryLable)){
            categoryLable = "不限";
        }
        intent.putExtra(SEARCH_FILTER_COUNTRY_LABLE_KEY,categoryLable);
        intent.putExtra(SEARCH_FILTER_COUNTRY_VALUE_KEY,categoryValue);
        setResult(SEARCH_FILTER_COUNTRY_RESULT_CODE,intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.v5_search_result_filter_confirm:
                handler(view);
                break;
            case R.id.v5_search_result_filter_cancle:
                // Cancel clears the selection and redraws the lists but leaves the activity open.
                resetCategroy();
                break;
            case R.id.v5_try_btn_nodata:
            case R.id.v5_try_btn_nonet:
                // Retry repeats the request for catId -1.
                requestData(null);
                break;


        }

    }

}
