/*
 * Shows two city chips in the search filter panel: a located city from a one-shot location lookup
 * after coarse-location permission, and a picked city that starts as the most-searched city in
 * ProvinceCityDao and is replaced through onSelected from V6SearchFilterCityView. Inflation runs
 * findViews, listeners, the stored-city prefill and the permission request in that order, since
 * each later step writes to views found first. Chip clicks toggle selection, log a UT event,
 * update the "city" set in FilterManager's maps for the current tab code, and call filterView.
 * getSelectCity reports the chosen chip's text to the caller.
 */
package com.alibaba.wireless.search.v6search.filter.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateListener;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.filter.IFilterAnimation;
import com.alibaba.wireless.v5.search.city.CityItem;
import com.alibaba.wireless.search.v5search.store.ProvinceCityDao;
import com.alibaba.wireless.search.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 商品搜索的筛选容器里的子类区域选择界面
 */
public class V6SearchFilterChildCityView extends CommonViewStub implements View.OnClickListener,V6SearchFilterCityView.OnItemSelectedListener {
    /**
     * Shown in the permission dialog and, with a go-to-settings line appended, in the settings
     * prompt after a denial.
     */
    private static final String LOCATE_DESC = "为帮助根据您的位置推荐您附近供应商/商品，您需要授权我们使用您的位置权限，拒绝后示例平台将无法为您提供该项服务。";
    /**
     * Also works as a flag: while the located chip shows this text, onClick ignores taps on it.
     */
    private static final String LOCATING_TEXT = "正在定位";
    private View areaMore;

    private TextView locationAreaTV;
    private TextView locationTV;
    private TextView selectAreaTV;
    private LinearLayout selectAreaContainer;

    /**
     * Must be set through setFilterView before any chip is tapped, because onClick calls it
     * without a null check.
     */
    private IFilterAnimation filterView;

    static {
        ReportUtil.addClassCallTime(1121089897);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-24995086);
    }

    public V6SearchFilterChildCityView(Activity activity) {
        super(activity);
    }

    public V6SearchFilterChildCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView() {
        areaMore = findViewByID(R.id.search_filter_area_container);

        locationAreaTV = (TextView) findViewByID(R.id.search_filter_location_area);
        locationTV = (TextView) findViewByID(R.id.search_filter_location);
        selectAreaTV = (TextView) findViewByID(R.id.search_filter_area);
        selectAreaContainer = (LinearLayout) findViewByID(R.id.search_filter_select_area_container);

    }

    /**
     * The picked-city chip is not registered here; setSelectCity and setFavoriteCity attach its
     * listener once it holds a name, so before that it ignores taps.
     */
    private void initListener() {
        locationAreaTV.setOnClickListener(this);
        locationTV.setOnClickListener(this);
        areaMore.setOnClickListener(this);
    }

    public void setFilterView(IFilterAnimation filterView) {
        this.filterView = filterView;
    }

    @Override
    protected int onCreateView() {
        return R.layout.v6_search_filter_child_city_layout;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        initView();
        initListener();
        initData();
        // Starts the permission flow as soon as the panel inflates, so the dialog can appear
        // before any tap on the location text.
        locateBeforePermission();
    }

    @Override
    public void onClick(View v) {
        // Clicks keep the two chips from both being selected: toggling the picked chip always
        // clears the located one.
        if (R.id.search_filter_area == v.getId()) {
            selectAreaTV.setSelected(!selectAreaTV.isSelected());
            locationAreaTV.setSelected(false);

            //增加ut记录
            btnClick(selectAreaTV);

            // The filter result gets only the picked-city text; selecting the located city only
            // removes the picked city from this map.
            changeSNFilterResult(selectAreaTV.getText() != null ? selectAreaTV.getText().toString() : "", selectAreaTV.isSelected());
            filterView.onFilterSelected();
        } else if (R.id.search_filter_location == v.getId()) {
            // The location text re-runs the whole permission and lookup flow, which also resets
            // the located chip.
            locateBeforePermission();
        } else if (R.id.search_filter_area_container == v.getId()) {
            filterView.handleCityFilterAnimation(true);

        } else if (R.id.search_filter_location_area == v.getId()) {
            // String.valueOf keeps a null text from throwing; it compares as "null" and falls
            // through.
            if (LOCATING_TEXT.equals(String.valueOf(locationAreaTV.getText()))) {
                return;
            }
            locationAreaTV.setSelected(!locationAreaTV.isSelected());
            selectAreaTV.setSelected(false);
            // False removes the picked name from the selected set, since the located city is never
            // written to the filter maps.
            changeSNFilterResult(selectAreaTV.getText() != null ? selectAreaTV.getText().toString() : "", false);

            //增加ut记录
            btnClick(locationAreaTV);

            filterView.onFilterSelected();
        }
    }

    /**
     * Needs an Activity context for the dialog and returns silently otherwise. Granting runs
     * locate(); denying opens the settings prompt.
     */
    public void locateBeforePermission() {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) getContext();
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(),
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})
                .setDescStr(LOCATE_DESC).setDescStr2("请点击允许。").setButtonColor(Color.parseColor("#FF6600"))
                .setCancellable(true)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        locate();
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        PermissionHelper.requestPermissionViaSettingScreen(activity, LOCATE_DESC + "\n\n请前往设置。", true);
                    }
                })
                .setDialogMode(activity)
                .execute();
    }


    /**
     * Prefills the picked chip with the first city from the top-three query; getFavoriteCity runs
     * that query on each call, here twice.
     */
    private void initData() {
        if (!TextUtils.isEmpty(getFavoriteCity())) {
            CityItem cityItem = new CityItem();
            cityItem.setName(getFavoriteCity());
            setFavoriteCity(cityItem);
        }
    }

    /**
     * Shows LOCATING_TEXT and clears the chip before the request, so taps on it are ignored until
     * a result arrives; a failure leaves it in that state.
     */
    private void locate() {
        locationAreaTV.setText(LOCATING_TEXT);
        locationAreaTV.setSelected(false);
        LocateManager.getInstance(mContext).startLocateByAMapOnce(new LocateListener() {
            @Override
            public void onLocateSuccess(final LocateInfo info) {
                // The result is posted through Handler_ before any view is touched.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        String city = info.getCity();
                        // A null city leaves the chip showing LOCATING_TEXT.
                        if (city == null) {
                            return;
                        }
                        // Strips only the last character, and only when it is the city
                        // suffix; a name like "上海市" becomes "上海".
                        if (city.endsWith("市")) {
                            city = city.substring(0, city.length() - 1);
                        }
                        locationAreaTV.setText(city);
                        // Preselects the chip only when the stripped name equals the "city" value
                        // read from the search intent.
                        locationAreaTV.setSelected(city.equals(SearchIntentUtil.getValueByIntent(getContext(), "city")));
                    }
                });
            }

            @Override
            public void onLocateFail(String msg) {

            }
        });
    }

    /**
     * Called when a city is tapped in the list. It always selects the picked chip and clears the
     * located one, but leaves the FilterManager maps unchanged; null is ignored.
     */
    public void setSelectCity(CityItem cityItem) {
        if (cityItem != null) {
            selectAreaTV.setText(cityItem.getName());
            selectAreaTV.setOnClickListener(this);
            selectAreaTV.setSelected(true);
            selectAreaContainer.setVisibility(View.VISIBLE);
            locationAreaTV.setSelected(false);

        }
    }

    /**
     * Unlike setSelectCity, it selects only when the name matches the intent's "city" value and
     * leaves the located chip as it is.
     */
    private void setFavoriteCity(CityItem cityItem) {
        if (cityItem != null) {
            selectAreaTV.setText(cityItem.getName());
            selectAreaTV.setOnClickListener(this);
            selectAreaTV.setSelected(cityItem.getName().equals(SearchIntentUtil.getValueByIntent(getContext(), "city")));
            selectAreaContainer.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The picked chip wins when selected and non-empty; otherwise a selected located chip is used.
     * With neither selected, "" is returned.
     */
    public String getSelectCity() {
        String city = "";
        if (selectAreaTV.isSelected() &&
                !TextUtils.isEmpty(selectAreaTV.getText())) {
            city = selectAreaTV.getText().toString();
        }

        if (TextUtils.isEmpty(city) && locationAreaTV.isSelected()) {
            city = locationAreaTV.getText().toString();
        }


        return city;
    }

    private String getFavoriteCity() {
        List<CityItem> cityItems = ProvinceCityDao.instance().queryTopThreeSearchCitys();
        // Returns the first entry of the top-three query, or "" when the query yields nothing.
        if (!CollectionUtil.isEmpty(cityItems) && cityItems.size() > 0) {
            return cityItems.get(0).getName();
        }
        return "";
    }

    /**
     * Clears only the selection state; chip texts and the FilterManager maps keep their contents.
     */
    public void reset(){
        selectAreaTV.setSelected(false);
        locationAreaTV.setSelected(false);
    }

    /**
     * Called after the toggle, so "selected" records the new state; "name" is added only when the
     * chip has text.
     */
    private void btnClick(final TextView v){
        HashMap map = new HashMap();
        if(v.isSelected()){
            map.put("selected","YES");
        }else{
            map.put("selected","NO");
        }
        if(!TextUtils.isEmpty(v.getText())){
            map.put("name",v.getText().toString());
        }
        UTLog.pageButtonClickExt("search_shaixuan_location_click",map);
    }

    @Override
    public void onSelected(CityItem city) {
        setSelectCity(city);
    }

    /**
     * Looks up both maps for the current tab code and returns if either is missing. A missing
     * "city" set is created in the result map before the second map is checked. Example: name
     * "杭州", checked: the result set gains 杭州 and 杭州 leaves the unselected set. Unchecked: only the
     * result set loses it.
     */
    private void changeSNFilterResult(String name, boolean isChecked) {
        String code = FilterManager.getInstance().getTabCode();
        HashMap<String, Set<String>> map = FilterManager.getInstance().getSNFilterResult(code);
        if (map == null) {
            return;
        }
        Set<String> selectedSet = map.get("city");
        if (selectedSet == null) {
            selectedSet = new HashSet<String>();
            map.put("city", selectedSet);
        }
        HashMap<String, Set<String>> unselectedMap = FilterManager.getInstance().getSNFilterUnselectedMap(code);
        if (unselectedMap == null) {
            return;
        }
        Set<String> unselectedSet = unselectedMap.get("city");
        if (unselectedSet == null) {
            unselectedSet = new HashSet<String>();
            unselectedMap.put("city", unselectedSet);
        }
        if (isChecked) {
            selectedSet.add(name);
            unselectedSet.remove(name);
        } else {
            selectedSet.remove(name);
        }

    }
}
