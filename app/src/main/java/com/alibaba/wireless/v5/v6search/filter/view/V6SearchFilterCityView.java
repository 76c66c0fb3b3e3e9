/*
 * Shows a popup list of provinces with their cities and records which province or city the user
 * taps. Building the view parses the bundled raw city JSON into ProvinceModel objects and gives
 * that in-memory list to the adapter. It saves the list to the province/city store only while a
 * preference flag is still false, and sets the flag once an insert succeeds. If the flag is still
 * false afterwards, a second insert is tried from the assets copy. A tap stores the chosen name,
 * logs it, bumps the item's search count and passes the CityItem to the inherited callback.
 */
package com.alibaba.wireless.v5.v6search.filter.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.category.util.CategoryUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.search.adapter.ProvinceCityItemAdapter;
import com.alibaba.wireless.v5.search.city.CityItem;
import com.alibaba.wireless.v5.search.city.ProvinceModel;
import com.alibaba.wireless.v5.search.store.ProvinceCityDao;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;
import com.alibaba.wireless.v5.v6search.view.PopCommonView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import java.util.List;

/**
 * 搜索结果页筛选地区
 *
 */
public class V6SearchFilterCityView extends PopCommonView {
    // 省市在新DB是否加载完成
    public static final String PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE = "is_province_city_complete_loading";
    /**
     * Found after the layout is inflated; getCityInfo uses it, so it must be assigned before that
     * call.
     */
    private ExpandableListView mExpandableListView;
    /**
     * Set by a child tap when the item type is not 0; a province tap leaves it unchanged.
     */
    private String choosedCity;
    private String choosedProvince;
    /**
     * Both strings are kept here and passed to the adapter only if it already exists when the
     * setter is called.
     */
    private String pData;
    private String cData;
    private ProvinceCityItemAdapter adapter;

    /**
     * 
     * @param pData 城市数据
     * @param cData 城市数据
     */
    public void setProvinceCityData(String pData, String cData) {
        this.pData = pData;
        this.cData = cData;
        if (adapter != null)
            adapter.setProvinceCityData(pData, cData);
    }
    /**
     * 清空数据
     */
    public void clearProvinceCityData(){
    	// Clears to empty strings, not null, so both getters return "" afterwards.
    	setChoosedCity("");
        setChoosedProvince("");
    }

    public String getChoosedCity() {
        return choosedCity;
    }

    public void setChoosedCity(String choosedCity) {
        setChoosedCity(choosedCity, false);
    }
    /**
     * 
     * @param choosedCity 选择的城市
     * @param clearProvince 重置
     */
    public void setChoosedCity(String choosedCity, boolean clearProvince) {
        // Clearing runs before the assignment so the new value survives: setChoosedCity("X", true)
        // first sets both fields to "", then sets the city to "X".
        if (clearProvince) clearProvinceCityData();
        this.choosedCity = choosedCity;
    }

    public String getChoosedProvince() {
        return choosedProvince;
    }

    public void setChoosedProvince(String choosedProvince) {
        this.choosedProvince = choosedProvince;
    }

    public V6SearchFilterCityView(Activity context) {
        super(context);
    }

    public V6SearchFilterCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_search_filter_city_listview;
    }

    
    @Override
    public void onCreateInflateView() {
    	super.onCreateInflateView();
    	// Valid only after super.onCreateInflateView() has inflated the layout.
    	mExpandableListView = (ExpandableListView) findViewByID(R.id.city_search_city_list);
        mExpandableListView.setGroupIndicator(null);
        show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        getCityInfo();
        dismiss();
        // 省市尚未入库时，用assets中的城市数据再入库一次
        if (!InitDataPre.getInstance().getBoolean(PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE, false)) {
        	List<ProvinceModel> models = JSON.parseObject(CategoryUtil.readAssets("search_offer_city"), new TypeReference<List<ProvinceModel>>() {});
            boolean ret = ProvinceCityDao.instance().batchInsertCities(models);
            if( ret ) {
                InitDataPre.getInstance().setBoolean(PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE, true);
            }
        }
    }

    /**
     * The list is filled from the parsed raw JSON whether or not the database insert succeeds. The
     * store is written only while the flag is false.
     */
    private void getCityInfo() {
    	List<ProvinceModel> models = JSON.parseObject(CategoryUtil.readRaw(R.raw.v6_search_offer_city), 
    			new TypeReference<List<ProvinceModel>>() {});
        if (!InitDataPre.getInstance().getBoolean(PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE, false)) {
            boolean ret = ProvinceCityDao.instance().batchInsertCities(models);
            if( ret ) {
                InitDataPre.getInstance().setBoolean(PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE, true);
            }else {
            	show(CommonViewContexts.NO_DATA);
            }
        }
        dismiss();
        // The adapter reads the parsed models directly, not rows read back from the store.
        adapter = new ProvinceCityItemAdapter(mContext, models);
        mExpandableListView.setAdapter(adapter);
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                CityItem cityItem = (CityItem) adapter.getChild(groupPosition, childPosition);
                // Type 0 counts as a province and every other type as a city. Setting one does not
                // clear the other, so both can be non-empty.
                if (cityItem.getType() == 0L) {
                    setChoosedProvince(cityItem.getName());
                } else {
                    setChoosedCity(cityItem.getName());
                }
                UTLog.pageButtonClickExt("search_sn_area_clicked", SearchSNUTUtil.getUserTrackData("name=" + cityItem.getName() + "# type="  + cityItem.getType()));
                ProvinceCityDao.instance().updateSearchCount(cityItem);
                // Returning true marks the tap as handled after the item is forwarded.
                callback.onData(cityItem);
                return true;
            }
        });
    }


}
