/*
 * Shows provinces as groups, with their cities as children, for choosing a search area, and
 * returns the choice to the calling activity. Creation parses the province list from a raw JSON
 * resource and seeds the ProvinceCityDao store once, guarded by a flag in InitDataPre. It builds
 * the expandable adapter from the parsed list rather than from the store. If the seed did not
 * stick, creation tries again from the assets copy of the same name. The selected province and
 * city are kept as fields, and setProvinceCityData pushes pData and cData to the adapter and
 * header when they already exist.
 */
package com.alibaba.wireless.v5.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import java.util.List;

public class SearchFilterCityView extends CommonViewStub {
    /**
     * Flag key set in InitDataPre once batchInsertCities reports success; both seeding paths check
     * it before inserting.
     */
    public static final String PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE = "is_province_city_complete_loading";

    private String choosedCity;
    private String choosedProvince;
    private ProvinceCityItemAdapter adapter;
    private ExpandableListView mExpandableListView;
    private View mHeaderView;
    private SearchFilterCityHeaderView mSearchFilterCityHeaderView;

    private String pData;
    private String cData;

    /**
     * The null checks allow calling this before onCreateInflateView; in that case only the fields
     * are set here.
     */
    public void setProvinceCityData(String pData, String cData){
        this.pData = pData;
        this.cData = cData;

        if(adapter != null){
            adapter.setProvinceCityData(this.pData, this.cData);
        }

        if(mSearchFilterCityHeaderView!= null){
            mSearchFilterCityHeaderView.setProvinceCityData(this.pData, this.cData);
        }



    }

    /**
     * Resets both selections to empty strings rather than null.
     */
    public void clearProvinceCityData(){
        setChoosedCity("");
        setChoosedProvince("");
    }

    public String getChoosedCity() {
        return choosedCity;
    }

    public void setChoosedCity(String choosedCity) {
        setChoosedCity(choosedCity,false);
    }

    /**
     * Clearing runs first, so setChoosedCity(name, true) leaves the province empty and the city
     * set to name. clearProvinceCityData calls the one-argument form, which passes false, so the
     * call does not recurse.
     */
    public void setChoosedCity(String choosedCity, boolean clearProvince){
        if(clearProvince){
            clearProvinceCityData();
        }
        this.choosedCity = choosedCity;
    }

    public String getChoosedProvince() {
        return choosedProvince;
    }

    public void setChoosedProvince(String choosedProvince) {
        this.choosedProvince = choosedProvince;
    }

    public SearchFilterCityView(Activity activity) {
        super(activity);
    }

    public SearchFilterCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_search_filter_city_listview;
    }

    @Override
    public void onCreateInflateView() {
        super.onCreateInflateView();
        mHeaderView = inflate(mContext, R.layout.v5_search_filter_city_listheaderview, null);
        mSearchFilterCityHeaderView = new SearchFilterCityHeaderView(mActivity, mHeaderView, this);
        mExpandableListView = (ExpandableListView) findViewByID(R.id.city_search_city_list);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.addHeaderView(mHeaderView);
        show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        getCityInfo();
        dismiss();
        mSearchFilterCityHeaderView.initHeaderView();
        // Runs only if the insert in getCityInfo did not set the flag. The same data is then read
        // from assets and inserted again, and a failure here leaves the flag unset for the next
        // creation.
        if(!InitDataPre.getInstance().getBoolean(
                PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE, false)){
            List<ProvinceModel> datas = JSON.parseObject(CategoryUtil.readAssets("search_offer_city"), new TypeReference<List<ProvinceModel>>() {
            });

            boolean isShowCity = ProvinceCityDao.instance().batchInsertCities(datas);
            if(isShowCity){
                InitDataPre.getInstance().setBoolean(PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE, true);
            }

        }
    }

    /**
     * The parsed list feeds the adapter whether or not the insert succeeds, so the groups come
     * from the resource, not the store.
     */
    private void getCityInfo() {
        List<ProvinceModel> datas = JSON.parseObject(CategoryUtil.readRaw(R.raw.search_offer_city), new TypeReference<List<ProvinceModel>>() {
        });
        if(!InitDataPre.getInstance().getBoolean(
                PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE, false)){
            boolean isShowCity =ProvinceCityDao.instance().batchInsertCities(datas);
            if(isShowCity){
                InitDataPre.getInstance().setBoolean(PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE, true);
            } else {
                show(CommonViewContexts.NO_DATA);
            }
        }
        dismiss();
        adapter = new ProvinceCityItemAdapter(mContext, datas);
        mExpandableListView.setAdapter(adapter);
        // A child tap sets either the province or the city, depending on type, and leaves the
        // other field as it was. Both fields go into the result, which is returned with code 2000
        // before the activity finishes. Returning true marks the click as handled.
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                CityItem cityItem = (CityItem)adapter.getChild(groupPosition, childPosition);
                if(cityItem.getType() == 0){
                    //省
                    setChoosedProvince(cityItem.getName());
                } else {
                    //省市
                    setChoosedCity(cityItem.getName());
                }


                UTLog.pageButtonClickExt("search_sn_area_clicked",
                        SearchSNUTUtil.getUserTrackData("name="
                                + cityItem.getName()
                                + "# type="
                                + cityItem.getType()));

                // The store's search count is bumped for every tap, whether province or city.
                ProvinceCityDao.instance().updateSearchCount(cityItem);

                Intent i = new Intent();
                i.putExtra("city_name", choosedCity);
                i.putExtra("province_name", choosedProvince);
                mActivity.setResult(2000, i);
                mActivity.finish();

                return true;
            }
        });
    }
}
