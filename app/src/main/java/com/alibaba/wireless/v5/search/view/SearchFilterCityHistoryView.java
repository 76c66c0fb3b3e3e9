/*
 * Lazily inflated list of places chosen before, loaded from ProvinceCitySeachStoreService.
 * mListData holds the names the list shows, and mCityItems holds the items at the same positions.
 * A tap logs the click, bumps the item's search count and stores it in history again. It then
 * finishes the activity with result 2005, carrying either province_name or city_name depending on
 * the item's type.
 */
package com.alibaba.wireless.v5.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.search.SearchFilterCityActivity;
import com.alibaba.wireless.v5.search.city.CityItem;
import com.alibaba.wireless.v5.search.store.ProvinceCityDao;
import com.alibaba.wireless.v5.search.store.ProvinceCitySeachStoreService;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterCityHistoryView extends AlibabaViewStub {
    private ListView mHistoryList;
    /**
     * Must stay parallel to mCityItems: a click reads mCityItems at the list position, so index i
     * in both lists must be the same place.
     */
    public List<String> mListData = new ArrayList<String>();
    private List<CityItem> mCityItems;

    public SearchFilterCityHistoryView(Activity context) {
        super(context);
    }

    public SearchFilterCityHistoryView(Context context,
                                       AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_search_filter_city_history_view;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        mHistoryList = (ListView)findViewByID(R.id.city_history_listview);
        mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id)
            {
                // Ignores positions outside the name list, such as headers or footers, before
                // either list is indexed.
                if (position < 0 || position >= mListData.size()){
                    return;
                }
                String cityName = mListData.get(position);
                if(SearchFilterCityActivity.type == 0){
                    UTLog.pageButtonClickExt("search_sn_area_clicked", SearchSNUTUtil.getUserTrackData("name=" + cityName + "# type=" + mCityItems.get(position).getType()));
                }else if(SearchFilterCityActivity.type == 1){
                    UTLog.pageButtonClickExt("company_city_search_word", "city=" + cityName);
                }
                updateDataBaseSearchCount(mCityItems.get(position));
            }
        });

        // The adapter wraps mListData directly. Names added after this point appear once
        // notifyDataSetChanged runs below.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,R.layout.v5_search_filter_city_history_item_view,mListData);
        mHistoryList.setAdapter(adapter);
        mCityItems = ProvinceCitySeachStoreService.instance().getSearchLogisticsHistoryList();
        if (mCityItems.size() > 0) {
            for (CityItem cityItem : mCityItems) {
                mListData.add(cityItem.getName());
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 修改搜索有限的逻辑
     * @param cityItem
     */
    public void updateDataBaseSearchCount(CityItem cityItem) {
        // A null item does nothing: no result is set and the activity stays open, unlike the
        // header's version that finishes anyway.
        if(cityItem != null){
            ProvinceCityDao instance = ProvinceCityDao.instance();
            instance.updateSearchCount(cityItem);
            ProvinceCitySeachStoreService.instance().putCityItem(cityItem);
            Intent res = new Intent();
            // Exactly one extra is sent: type 0 as province_name, any other type as city_name.
            if(cityItem.getType() == 0){
                res.putExtra("province_name", cityItem.getName());
            }else{
                res.putExtra("city_name", cityItem.getName());
            }
            mActivity.setResult(2005, res);
            mActivity.finish();
        }
    }
}
