/*
 * Shows a searchable list of provinces and cities loaded from ProvinceCityDao inside a lazily
 * inflated stub view, and narrows it through the adapter's filter when filter is called. Tapping a
 * row does three things: it logs a click event chosen by SearchFilterCityActivity.type, records
 * the pick through updateDataBaseSearchCount, and returns the name to the hosting activity as a
 * result before finishing it. The list, its empty text and the adapter all come from
 * onCreateInflateView, so filtering and clicks only work after that has run.
 */
package com.alibaba.wireless.search.v5search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.v5search.SearchFilterCityActivity;
import com.alibaba.wireless.search.v5search.adapter.CityFilterItemAdapter;
import com.alibaba.wireless.v5.search.city.CityItem;
import com.alibaba.wireless.search.v5search.store.ProvinceCityDao;
import com.alibaba.wireless.search.v5search.store.ProvinceCitySeachStoreService;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterCitySeekView extends AlibabaViewStub {
    /**
     * Replaced with a fresh list from ProvinceCityDao each time getData runs; it is never appended
     * to.
     */
    private List<CityItem> mList = new ArrayList<>();

    private CityFilterItemAdapter mAdapter;

    private TextView mEmptyiew;

    private ListView mListView;

    public SearchFilterCitySeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchFilterCitySeekView(Activity activity) {
        super(activity);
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
        // ListView shows this text whenever the adapter has no rows, for example when a filter
        // matches nothing.
        mListView.setEmptyView(mEmptyiew);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is checked against the adapter's current, possibly filtered list,
                // which is also where the tapped item is read from, not mList.
                if (position >= 0 && position < mAdapter.getAdapterList().size()) {
                    String cityName = mAdapter.getAdapterList().get(position).getName();
                    // Type 0 logs the name and item type, type 1 logs the name as a search word,
                    // and any other value logs nothing but still returns the pick.
                    if (SearchFilterCityActivity.type == 0) {
                        UTLog.pageButtonClickExt("search_sn_area_clicked", SearchSNUTUtil.getUserTrackData("name=" + cityName + "# type=" + mAdapter.getAdapterList().get(position).getType()));
                    } else if (SearchFilterCityActivity.type == 1) {
                        UTLog.pageButtonClickExt("company_city_search_word", "city=" + cityName);
                    }
                    updateDataBaseSearchCount(mAdapter.getAdapterList().get(position));
                }
            }
        });

        // The click listener reads mAdapter only when a row is tapped, by which time this
        // assignment has run.
        mAdapter = new CityFilterItemAdapter(mContext, getData());
        mListView.setAdapter(mAdapter);
    }

    private List<CityItem> getData() {
        mList = ProvinceCityDao.instance().getAllCityItems();
        return mList;
    }

    /**
     * Type 0 is sent back as province_name and any other type as city_name. A null item does
     * nothing and leaves the activity open.
     */
    public void updateDataBaseSearchCount(CityItem item) {
        if (null != item) {

            ProvinceCityDao.instance().updateSearchCount(item);
            ProvinceCitySeachStoreService.instance().putCityItem(item);

            Intent intent = new Intent();
            if (item.getType() == 0) {
                intent.putExtra("province_name", item.getName());
            } else {
                intent.putExtra("city_name", item.getName());
            }

            // setResult must come before finish so the caller receives code 2005 together with the
            // extra.
            mActivity.setResult(2005, intent);
            mActivity.finish();
        }
    }

    /**
     * Precondition: call only after onCreateInflateView, since mAdapter is assigned there.
     */
    public void filter(String input) {
        mAdapter.getFilter().filter(input);
    }
}
