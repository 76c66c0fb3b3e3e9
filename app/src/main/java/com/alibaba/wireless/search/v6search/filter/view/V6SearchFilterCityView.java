/*
 * Pops up a province and city list in an ExpandableListView, built from a bundled raw JSON
 * resource on inflate. The first successful run copies the list into ProvinceCityDao and sets a
 * preference flag so later runs skip the insert; if that insert fails, a second copy is read from
 * assets and tried. A child tap records the province or city name, bumps its search count in the
 * DAO and forwards the item to OnItemSelectedListener, which V6SearchFilterChildCityView
 * implements to fill its picked chip.
 */
package com.alibaba.wireless.search.v6search.filter.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.R;
import com.alibaba.wireless.search.util.CategoryUtil;
import com.alibaba.wireless.search.v5search.adapter.ProvinceCityItemAdapter;
import com.alibaba.wireless.v5.search.city.CityItem;
import com.alibaba.wireless.v5.search.city.ProvinceModel;
import com.alibaba.wireless.search.v5search.store.ProvinceCityDao;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.search.v6search.view.PopCommonView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 选择城市列表界面
 * <p/>
 * 城市、省份列表
 *
 */
public class V6SearchFilterCityView extends PopCommonView {
    /**
     * Set true only after a batch insert succeeds; both onCreateInflateView and getCityInfo check
     * it before inserting.
     */
    public static final String PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE = "is_province_city_complete_loading";
    private ExpandableListView mExpandableListView;
    private ProvinceCityItemAdapter adapter;
    private OnItemSelectedListener listener;
    /**
     * Holds the name of the last tapped city; a province tap sets choosedProvince and leaves this
     * unchanged.
     */
    private String choosedCity;
    private String choosedProvince;
    /**
     * Forwarded only when the adapter already exists; getCityInfo builds its adapter from the
     * parsed list alone.
     */
    private String pData;
    private String cData;

    static {
        ReportUtil.addClassCallTime(1915649811);
    }

    public void setProvinceCityData(String pData, String cData) {
        this.pData = pData;
        this.cData = cData;
        if (adapter != null) {
            adapter.setProvinceCityData(pData, cData);
        }
    }

    /**
     * Both names become "" rather than null.
     */
    public void clearProvinceCityData() {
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
     * With clearProvince true both names are wiped first and then the city is set, so the province
     * ends as "".
     */
    public void setChoosedCity(String choosedCity, boolean clearProvince) {
        if (clearProvince) {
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

    public V6SearchFilterCityView(Activity activity) {
        super(activity);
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

        mExpandableListView = (ExpandableListView) findViewByID(R.id.city_search_city_list);

        // 隐藏默认箭头
        mExpandableListView.setGroupIndicator(null);

        // The loading view is shown while getCityInfo runs on this thread, then dismissed.
        show("com.alibaba.wireless.widget.view.AlibabaLoadingView");


        // 获取城市列表信息
        getCityInfo();

        dismiss();

        // 如果数据库未初始化，则将城市信息初始化到数据库，以后直接读取数据库即可
        if (!InitDataPre.getInstance().
                getBoolean(PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE, false)) {

            // Reached only when getCityInfo's insert left the flag false. A read or parse failure
            // returns without setting it, so the next inflate tries again.
            List<ProvinceModel> models = null;
            try {
                String cities = CategoryUtil.readAssets("search_offer_city");
                models =
                        JSON.parseObject(cities, new TypeReference<List<ProvinceModel>>() {
                        });
            } catch (Exception ex) {
                return;
            }

            boolean isDbSaved = ProvinceCityDao.instance().batchInsertCities(models);
            if (isDbSaved) {
                InitDataPre.getInstance().
                        setBoolean(PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE, true);
            }
        }

    }

    private void getCityInfo() {
        // Unlike the asset path, a parse exception here is not caught.
        List<ProvinceModel> models =
                JSON.parseObject(CategoryUtil.readRaw(R.raw.v6_search_offer_city), new TypeReference<List<ProvinceModel>>() {
                });


        if (!InitDataPre.getInstance().getBoolean(PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE, false)) {
            boolean isDbSaved = ProvinceCityDao.instance().batchInsertCities(models);
            if (isDbSaved) {
                InitDataPre.getInstance().setBoolean(PREFS_KEY_SEARCH_FILTER_CITY_NEW_DB_COMPLETE, true);
            } else {
                show(CommonViewContexts.NO_DATA);
            }
        }

        dismiss();

        // The adapter always uses the parsed list, whether or not the DAO insert worked.
        adapter = new ProvinceCityItemAdapter(mContext, models);
        mExpandableListView.setAdapter(adapter);
        mExpandableListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                                int childPosition,
                                                long id) {
                        final CityItem cityItem = (CityItem) adapter.getChild(groupPosition, childPosition);
                        // Type 0 is handled as a province; any other type is stored as a city.
                        if (cityItem.getType() == 0) {
                            setChoosedProvince(cityItem.getName());
                        } else {
                            setChoosedCity(cityItem.getName());
                        }
                        UTLog.pageButtonClickExt("search_sn_area_clicked", SearchSNUTUtil.getUserTrackData("name=" + cityItem.getName() + "# type=" + cityItem.getType()));
                        //更新搜索频度
                        ProvinceCityDao.instance().updateSearchCount(cityItem);
                        if (listener != null) {
                            listener.onSelected(cityItem);
                        }
                        // Returning true marks the child click as handled.
                        return true;
                    }
                });

    }

    public void setSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives each tapped item, province or city alike.
     */
    public interface OnItemSelectedListener {
        void onSelected(CityItem city);
    }
}
