/*
 * Screen that lets the user pick attribute filters for a search and returns them to the caller. It
 * reads the keyword, search type, category and any earlier label selections from the launching
 * intent. It then asks the statistics service for attribute groups and builds one multi-select
 * tree list per group. Selections are kept per group title in two maps of comma-terminated
 * strings, one for display names and one for ids; the list listener updates them and the confirm
 * button turns them into the result intent. Cancel clears both maps and redraws the lists, and the
 * retry buttons repeat the request.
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
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.util.DisplayUtil;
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
import java.util.HashMap;
import java.util.List;

/**
 * 搜索筛选属性
 */
public class SearchFilterFeatureActivity extends SearchBaseActivity implements View.OnClickListener,
        V5SearchWormHoleView.OnWormHoleClickLinstener {

    /**
     * 筛选属性结果
     */
    public static final int SEARCH_FILTER_FEATURE_RESULT_CODE = 258;
    /**
     * 搜索属性名字
     */
    public static final String SEARCH_FILTER_FEATURE_LABLE_KEY = "SEARCH_FILTER_FEATURE_LABLE_KEY";
    /**
     * 搜索属性值
     */
    public static final String SEARCH_FILTER_FEATURE_VALUE_KEY = "SEARCH_FILTER_FEATURE_VALUE_KEY";
    /**
     * 搜索内容
     */
    private String key = null;
    /**
     * 当前是哪一个页面涉及到搜索
     */
    private int type = -1;

    /**
     * 父级类目
     */
    public static final String SEARCH_FILTER_CATEGORY_VALUE_KEY = "SEARCH_FILTER_CATEGORY_VALUE_KEY";
    /**
     * 父级类目
     */
    public static final String SEARCH_FILTER_CATEGORY_LABLE_KEY = "SEARCH_FILTER_CATEGORY_LABLE_KEY";
    /**
     * 父级类目
     */
    private String categoryValue = "";

    /**
     * 筛选的属性的名字
     */
    private HashMap<String, StringBuilder> featureLableMap = new HashMap<String, StringBuilder>();
    /**
     * 筛选的属性的ID
     */
    private HashMap<String, StringBuilder> featureValueMap = new HashMap<String, StringBuilder>();

    /**
     * 下拉列表
     */
    private LinearLayout featureLayoutCan = null;
    /**
     * 下拉列表
     */
    private TreeLikeListView featureTreeLikeListView = null;

    /**
     * Switches between loading, no-network, no-data and content states; its two retry buttons are
     * routed to onClick, which calls requestData again.
     */
    private NoNetNoDataLoadData container = null;

    private String verticalProductFlag;

    /**
     * 筛选的数据
     */
    private ArrayList<TreeLikeListViewItemData> featureListData = new ArrayList<TreeLikeListViewItemData>();

    /**
     * Shared by every group list built in refreshChildViews; a group is identified by its parent
     * list's title, which is the key in both selection maps.
     */
    private TreeLikeListView.OnItemSelectChangeListener featureChangeListener = new TreeLikeListView.OnItemSelectChangeListener() {
        public void onItemSelect(Object data, TreeLikeListView v,
                TreeLikeListView parent) {
            TreeLikeListViewItemData d = (TreeLikeListViewItemData) data;
            String itemValue = (String) d.getData();
            String name = d.getName();
            String title = parent.getTitleTxt();
            StringBuilder featureLable = featureLableMap.get(title);
            StringBuilder featureValue = featureValueMap.get(title);
            // A group with no selection yet gets fresh builders, which are only put into the maps
            // once something is appended to them.
            if (featureLable == null) {
                featureLable = new StringBuilder();
            }
            if (featureValue == null) {
                featureValue = new StringBuilder();
            }
            // Items with an empty id, such as the leading 不限 entry whose data is null, leave both
            // maps unchanged.
            if (!TextUtils.isEmpty(itemValue)) {
                // Duplicate check matches whole comma-terminated entries only.
                if (!("," + featureLable).contains("," + name + ",")) {
                    featureLable.append(name);
                    featureLable.append(",");
                    featureLableMap.put(title, featureLable);
                }
                // Ids are checked the same way: with "12," stored, ",12," does not contain ",1,",
                // so id 1 is still appended, giving "12,1,".
                if (!("," + featureValue).contains("," + itemValue + ",")) {
                    featureValue.append(itemValue);
                    featureValue.append(",");
                    featureValueMap.put(title, featureValue);
                }
            }
        }

        public void onItemDisSelect(Object data, TreeLikeListView v,
                TreeLikeListView parent) {
            TreeLikeListViewItemData d = (TreeLikeListViewItemData) data;
            String itemValue = (String) d.getData();
            String name = d.getName();
            String title = parent.getTitleTxt();
            StringBuilder featureLable = featureLableMap.get(title);
            StringBuilder featureValue = featureValueMap.get(title);
            if (featureLable == null) {
                featureLable = new StringBuilder();
            }
            if (featureValue == null) {
                featureValue = new StringBuilder();
            }
            // Name and id are removed independently, each guarded by its own emptiness check.
            if (!TextUtils.isEmpty(name)) {
                
                // Removes the whole "name," entry; each list is comma-terminated, so "a,b," with
                // "b" removed gives "a,".
                String lable = ("," + featureLable).replace("," + name + ",", ",").substring(1);
                // The existing builder is refilled in place, so the map keeps the same instance
                // for this title.
                featureLable.setLength(0);
                featureLable.append(lable);
                featureLableMap.put(title, featureLable);
            }
            
            if (!TextUtils.isEmpty(itemValue)) {
                // Example: "7,8," with id 7 removed becomes ",8," after the replace and "8," after
                // substring(1).
                String value = ("," + featureValue).replace("," + itemValue + ",", ",").substring(1);
                featureValue.setLength(0);
                featureValue.append(value);
                featureValueMap.put(title, featureValue);
            }
        }

        // Keeps at most one group expanded: the previously clicked list, held in
        // featureTreeLikeListView, is collapsed when a different header is clicked.
        public void onHeadClick(TreeLikeListView v, boolean isExpore) {
            if (featureTreeLikeListView != null && featureTreeLikeListView != v) {
                featureTreeLikeListView.setExposed(false);
            }
            featureTreeLikeListView = v;
        }
    };

    /**
     * 属性的布局
     * @param list
     */
    private void refreshChildViews(ArrayList<TreeLikeListViewItemData> list) {
        // An empty list hides the container instead of clearing it, so old group views stay
        // attached but invisible.
        if (list.size() > 0) {
            // Every group view is rebuilt from scratch, which is why cancel can reuse this method
            // to redraw the lists with the selections gone.
            featureLayoutCan.removeAllViews();
            featureLayoutCan.setVisibility(View.VISIBLE);
            for (TreeLikeListViewItemData data : list) {
                View v = mInflater.inflate(
                        R.layout.tree_like_list_view_layout_with_background, null);
                TreeLikeListViewAdapter adapter = new TreeLikeListViewAdapter(
                        mActivity);
                // Each top-level item carries its child list as data, as built in
                // onThreadDataArrive.
                adapter.setData((ArrayList<TreeLikeListViewItemData>) data.getData());

                TreeLikeListView view = (TreeLikeListView) v
                        .findViewById(R.id.tree_like_list_view);
                view.setTitleTxt(data.getName());
                view.setOnItemSelectChangeListener(featureChangeListener);
                view.setMutilSelect(true);
                view.setAutoClose(false);
                // Pre-selects earlier choices: "红,蓝," splits into 红 and 蓝 because split drops the
                // trailing empty string; a group with no map entry shows 不限 selected.
                StringBuilder featureLable = featureLableMap.get(data.getName());
                if (featureLable != null) {
                    String[] labels = featureLable.toString().split(",");
                    for (String s : labels) {
                        view.addDefSelectStr(s);
                    }
                }
                else {
                    view.addDefSelectStr("不限");
                }
                view.setAdapter(adapter);
                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                para.setMargins(0, DisplayUtil.dipToPixel(15.0F), 0, 0);
                featureLayoutCan.addView(v, para);
            }
        } else {
            featureLayoutCan.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the statistics response in two steps: onThreadDataArrive converts it into
     * featureListData and sets hasData, then onUIDataArrive renders from that list.
     */
    private V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData> callBack = new V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData>() {
        public void onThreadDataArrive(
                Object apicontext,
                Mtop1688SmartNavigationServiceGetStatisticsDataResponseData res) {
            // Cleared first so a retry replaces the groups instead of adding to them.
            featureListData.clear();
            hasData = false;
            if (res != null) {
                List<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult> data = res
                        .getResult();
                for (Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult d : data) {
                    // Only results of type feature become groups; each gets a leading 不限 item with
                    // null data, then one item per child with the child's name as label and its id
                    // as data.
                    if ("feature".equals(d.getType())) {
                        ArrayList<TreeLikeListViewItemData> subList = new ArrayList<TreeLikeListViewItemData>();
                        TreeLikeListViewItemData itemData = new TreeLikeListViewItemData(
                                "不限", null);
                        subList.add(itemData);
                        for (SearchStatisticsModel value : d.getChildren()) {
                            TreeLikeListViewItemData itemData1 = new TreeLikeListViewItemData(
                                    value.getName(), value.getId());
                            subList.add(itemData1);
                        }
                        featureListData
                                .add(new TreeLikeListViewItemData(d.getTitle().getName(), subList));
                    }
                }
                if (featureListData.size() > 0) {
                    hasData = true;
                }
            }
        }

        @SuppressLint("InflateParams")
        public void onUIDataArrive(
                Object apicontext,
                Mtop1688SmartNavigationServiceGetStatisticsDataResponseData res) {
            // Runs even without data, so an empty list hides the group container before the
            // no-data view is shown.
            refreshChildViews(featureListData);
            if (hasData) {
                container.hideAllView();
                footerBar.setVisibility(View.VISIBLE);
                findViewById(R.id.v5_search_filter_feature_can_data).setVisibility(View.VISIBLE);
            } else {
                footerBar.setVisibility(View.GONE);
                container.showNodataView();
            }
        }

        public void onUIProgress(Object apicontext, String desc, int size,
                int total) {
        }
    };

    private LinearLayout footerBar;
    private TextView confirmTV;
    private TextView cancleTV;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlibabaTitleBarView titleView = (AlibabaTitleBarView) findViewById(R.id.v6_search_title_view);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleType(1);
        titleView.setTitle("筛选/属性");
        // Views are looked up before init and requestData because requestData uses container and
        // footerBar right away.
        container = (NoNetNoDataLoadData) findViewById(R.id.v5_search_filter_feature_can1);
        container.setOnNoDataRetryBtnClick(this);
        container.setOnNoNetRetryBtnClick(this);
        featureLayoutCan = (LinearLayout) findViewById(R.id.v5_search_filter_feature_can2);
        footerBar = (LinearLayout) findViewById(R.id.footer_bar);
        confirmTV = (TextView) findViewById(R.id.v5_search_result_filter_confirm);
        cancleTV = (TextView) findViewById(R.id.v5_search_result_filter_cancle);
        confirmTV.setOnClickListener(this);
        cancleTV.setOnClickListener(this);
        // init must run before requestData, which reads key, type and categoryValue.
        init(getIntent());
        requestData();
    }
    
    @Override
    protected int createContentView() {
        return R.layout.v5_search_filter_feature_layout;
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only re-reads the extras: labels from the new intent overwrite existing entries with the
        // same title, and no new request is made.
        init(intent);
    }
    
    /*
     * 确认 
     */
    @Override
    public void handler(View v) {
        // Labels become "title=labels;" per group, e.g. 颜色 with "红,蓝," gives "颜色=红,蓝,;". Ids are
        // joined as "ids;" per group without titles, e.g. "7,8,;". Groups with empty strings are
        // skipped, and group order follows HashMap iteration, which is not fixed.
        Intent rtn = new Intent();
        StringBuilder sb = new StringBuilder();
        // 属性 
        for(String key : featureLableMap.keySet()) {
            StringBuilder label = featureLableMap.get(key);
            if (label != null && label.length() > 0) {
                sb.append(key);
                sb.append("=");
                sb.append(label);
                sb.append(";");
            }
        }
        rtn.putExtra(SEARCH_FILTER_FEATURE_LABLE_KEY, sb.toString());
        sb.setLength(0);
        
        for(StringBuilder value : featureValueMap.values()) {
            if (value != null && value.length() > 0) {
                sb.append(value);
                sb.append(";");
            }
        }
        rtn.putExtra(SEARCH_FILTER_FEATURE_VALUE_KEY, sb.toString());
        // The custom result code 258 is what the caller receives instead of RESULT_OK; finish then
        // closes the screen.
        setResult(SEARCH_FILTER_FEATURE_RESULT_CODE, rtn);
        finish();
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.v5_search_result_filter_confirm) {
            handler(v);
        }
        else if(id == R.id.v5_search_result_filter_cancle) {
            // Cancel clears only the selections; featureListData is kept, so the lists are redrawn
            // with 不限 selected and the screen stays open.
            featureLableMap.clear();
            featureValueMap.clear();
            refreshChildViews(featureListData);
        }
        else if (id == R.id.v5_try_btn_nodata || id == R.id.v5_try_btn_nonet) {
            requestData();
        }
    }
    private void init(Intent intent) {
        // The "type" extra is read as a String here; if it is absent or not numeric,
        // Integer.valueOf throws and onCreate fails.
        key = intent.getStringExtra("key");
        type = Integer.valueOf(intent.getStringExtra("type"));
        categoryValue = intent.getStringExtra(SEARCH_FILTER_CATEGORY_VALUE_KEY);
        String tmpFeatrueLable = intent.getStringExtra(SEARCH_FILTER_FEATURE_LABLE_KEY);
        if (!TextUtils.isEmpty(tmpFeatrueLable)) {
            // Parses the format handler produces: "颜色=红,蓝,;尺码=L,;" gives 颜色 → "红,蓝," and 尺码 →
            // "L,"; parts with nothing after = are skipped. Only labels are restored; the id map
            // is filled by selections made on this screen.
            String[] parts = tmpFeatrueLable.split(";");
            for(String s : parts) {
                String[] pair = s.split("=");
                if (pair != null && pair.length > 1) {
                    featureLableMap.put(pair[0], new StringBuilder(pair[1]));
                }
            }
        }
    }
    
    /**
     * 请求数据
     */
    public void requestData() {
        // Without a network only the no-network view is shown, and its retry button calls this
        // method again.
        if (PhoneInfo.checkNetWork(this)) {
            container.showLoadingView();
            footerBar.setVisibility(View.GONE);
            // -1 is sent when no category was supplied; a non-numeric categoryValue makes
            // Long.valueOf throw.
            long category = -1;
            if (!TextUtils.isEmpty(categoryValue)) {
                category = Long.valueOf(categoryValue);
            }
            // Types 0 and 1 query by keyword and category. Types 2 and 3 also send the last known
            // city and coordinates with the argument "100". Any other type sends no request, so
            // the loading view stays shown.
            switch (type) {
            case 0:
            case 1:
                V5RequestApi.requestSearchCategory(key, category, null, verticalProductFlag,
                        callBack);
                break;
            case 2:
            case 3:
                LocateInfo info = LocateManager.getLastLocation();
                V5RequestApi.requestSearchCategory(key, category, null, info.getCity(), "100",
                        info.getLatitude(), info.getLongtitude(), callBack);
                break;
            }
        } else {
            footerBar.setVisibility(View.GONE);
            container.showNoNetView();
        }
    }
    
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * 获取的属性值。属于哪一级。
     * @return
     */
    public String getFeatureValue() {
        // Concatenates each group's comma-terminated id string with no separator, e.g. "7,8," and
        // "3," give "7,8,3,", in HashMap order.
        StringBuilder sb = new StringBuilder();
        for(String key : featureValueMap.keySet()) {
            sb.append(featureValueMap.get(key));
        }
        return sb.toString();
    }
}
