/*
 * Shows a searchable flat list of province and city items from the province-city store and returns
 * the tapped item to the calling activity. onCreateInflateView wires the click handler, loads
 * every item from ProvinceCityDao and installs a filtering adapter. filter passes typed text to
 * that adapter, so it must only be called after inflation, once the adapter exists. A tap records
 * the item's search count, stores it with the search store service and finishes with result code
 * 2005.
 */
package com.alibaba.wireless.v5.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.search.SearchFilterCityActivity;
import com.alibaba.wireless.v5.search.adapter.CityFilterItemAdapter;
import com.alibaba.wireless.v5.search.city.CityItem;
import com.alibaba.wireless.v5.search.store.ProvinceCityDao;
import com.alibaba.wireless.v5.search.store.ProvinceCitySeachStoreService;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterCitySeekView extends AlibabaViewStub {

    private CityFilterItemAdapter mAdapter;
    /**
     * The list shows this whenever the adapter has no rows, for example when a filter matches
     * nothing.
     */
    private TextView mEmptyiew;
    private ListView mListView;
    private List<CityItem> mList = new ArrayList<CityItem>();

    public SearchFilterCitySeekView(Activity activity) {
        super(activity);
    }

    public SearchFilterCitySeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_search_filter_city_seek_view;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        mEmptyiew = (TextView) findViewByID(R.id.city_seek_emptyview);
        mListView = (ListView) findViewByID(R.id.city_seek_listview);
        mListView.setEmptyView(mEmptyiew);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // There is no header here, so the position indexes the adapter's list directly;
                // the bounds check keeps taps within that current list.
                if (position >= 0
                        && position < mAdapter.getAdapterList().size()) {
                    String cityName = mAdapter.getAdapterList().get(position)
                            .getName();
                    // Type 0 logs the area event with the name and item type, and type 1 logs the
                    // company search word; other values log nothing.
                    if (SearchFilterCityActivity.type == 0) {
                        UTLog.pageButtonClickExt("search_sn_area_clicked",
                                SearchSNUTUtil.getUserTrackData("name="
                                        + cityName
                                        + "# type="
                                        + mAdapter.getAdapterList()
                                        .get(position).getType()));
                    } else if (SearchFilterCityActivity.type == 1) {
                        UTLog.pageButtonClickExt(
                                "company_city_search_word", "city="
                                        + cityName);
                    }

                    updateDataBaseSearchCount(mAdapter.getAdapterList().get(
                            position));
                }
            }
        });

        mAdapter = new CityFilterItemAdapter(mContext, getData());
        mListView.setAdapter(mAdapter);
    }

    private List<CityItem> getData() {
        mList = ProvinceCityDao.instance().getAllCityItems();
        return mList;
    }

    /**
     * A null item does nothing. Type 0 items go back under province_name, and every other type
     * goes back under city_name.
     */
    public void updateDataBaseSearchCount(CityItem cityItem) {
        if (null != cityItem) {
            ProvinceCityDao.instance().updateSearchCount(cityItem);
            ProvinceCitySeachStoreService.instance().putCityItem(cityItem);
            Intent i = new Intent();
            if (cityItem.getType() == 0) {
                i.putExtra("province_name", cityItem.getName());
            } else {
                i.putExtra("city_name", cityItem.getName());
            }
            mActivity.setResult(2005, i);
            mActivity.finish();
        }
    }

    public void filter(String str){
        mAdapter.getFilter().filter(str);
    }

}
