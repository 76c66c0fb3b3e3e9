/*
 * Builds an older city-filter header from views already inflated in contentView. It has a search
 * box that opens a search activity for a result, an "all cities" row, a located-city row filled by
 * a one-shot AMap location, and frequent-city rows inflated from CityDao's top three. Each tap
 * stores a city name in SearchFilterCityOldView, and updateDataBaseSearchCount then raises that
 * name's count when it is non-empty, returns it and finishes the Activity. No entry is recoloured
 * to show the current choice, and only a city name is returned. The constructor binds views and
 * listeners, and initHeaderView fills them.
 */
package com.alibaba.wireless.search.v5search.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateListener;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.search.v5search.SearchFilterCityActivity;
import com.alibaba.wireless.search.v5search.city.CityDao;
import com.alibaba.wireless.v5.search.city.CityModel;
import com.alibaba.wireless.search.v5search.city.CityOperator;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterCityOldHeaderView {

    /**
     * When true, a tap on the located row selects the shown name; when false, it shows the
     * progress tip and calls locate() again.
     */
    private boolean isLocatedSuccess = false;
    private SearchFilterCityOldView mSearchFilterCityOldView;
    private View mContentView;
    private Activity mContext;
    private LayoutInflater mInflater;

    private EditText citySearch;
    private RelativeLayout allCities;

    private RelativeLayout mLocateCityLayout;
    private TextView mLocateCity;
    private TextView mLocateCityGPS;
    private TextView mLocateCityTips;

    private RelativeLayout favoriteCities;
    private LinearLayout frequentUsedCityItem;//常用城市layout

    static {
        ReportUtil.addClassCallTime(807110613);
    }

    public SearchFilterCityOldHeaderView(Activity context, View contentView, SearchFilterCityOldView searchFilterCityOldView) {
        mSearchFilterCityOldView = searchFilterCityOldView;
        mContentView = contentView;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        citySearch = (EditText) mContentView.findViewById(R.id.city_search_input);
        citySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 0 and 1 log an event, and any other value still opens the search
                // screen.
                if (SearchFilterCityActivity.type == 0) {
                    UTLog.pageButtonClick("offer_city_search");
                } else if (SearchFilterCityActivity.type == 1) {
                    UTLog.pageButtonClick("company_city_search");
                }
                Intent intent = new Intent("android.alibaba.action.search.sale.seek");
                intent.setPackage(mContext.getPackageName());
                mContext.startActivityForResult(intent, 1001);
            }
        });

        allCities = (RelativeLayout) mContentView.findViewById(R.id.city_search_all_city);
        allCities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All cities is stored as an empty name. updateDataBaseSearchCount skips the count
                // for it but still returns it as "city_name".
                mSearchFilterCityOldView.setChoosedCity("");
                updateDataBaseSearchCount();
            }
        });

        // 控件绑定
        mLocateCityLayout = (RelativeLayout) contentView.findViewById(R.id.city_search_located_city);
        mLocateCity = (TextView) contentView.findViewById(R.id.city_search_located_city_name);
        mLocateCityGPS = (TextView) contentView.findViewById(R.id.city_search_located_city_name_gps);
        mLocateCityTips = (TextView) contentView.findViewById(R.id.city_search_located_city_tips);
        mLocateCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown located name becomes the choice, and its count is raised by name in
                // updateDataBaseSearchCount.
                if (isLocatedSuccess) {// 定位成功,点击跟随区域结束搜索
                    mSearchFilterCityOldView.setChoosedCity(mLocateCity.getText().toString());
                    updateDataBaseSearchCount();// 搜索次数+1
                } else {// 定位不成功,再次定位
                    mLocateCityTips.setText("获取位置信息中...");
                    locate();
                }
            }
        });

        favoriteCities = (RelativeLayout) contentView.findViewById(R.id.city_search_favorite_cities_layout);
        frequentUsedCityItem = (LinearLayout) contentView.findViewById(R.id.city_search_favorite_city);
    }

    /**
     * 定位
     */
    private void locate() {
        // One-shot location request whose success is posted through Handler_. It has no icon to
        // toggle and nothing to recolour afterwards.
        LocateManager.getInstance(mContext).startLocateByAMapOnce(new LocateListener() {
            @Override
            public void onLocateSuccess(final LocateInfo info) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        String city = info.getCity();
                        // A city name ending with 市 loses that character, e.g. "杭州市" becomes
                        // "杭州"; other names are left as is.
                        if (city.endsWith("市")) {
                            city = city.substring(0, city.length() - 1);
                        }

                        mLocateCity.setVisibility(View.VISIBLE);
                        mLocateCityGPS.setVisibility(View.VISIBLE);
                        mLocateCityTips.setVisibility(View.INVISIBLE);
                        mLocateCity.setText(city);
                        isLocatedSuccess = true;
                    }
                });
            }

            @Override
            public void onLocateFail(String errorInfo) {
                // On failure the name and GPS label are hidden, the retry tip is shown and the
                // flag is cleared, so the next tap retries.
                mLocateCity.setVisibility(View.INVISIBLE);
                mLocateCityGPS.setVisibility(View.INVISIBLE);
                mLocateCityTips.setVisibility(View.VISIBLE);
                mLocateCityTips.setText("无法定位当前城市，点击重试");
                isLocatedSuccess = false;
            }
        });
    }


    /**
     * Created on first use, over the Activity's ContentResolver, by whichever of initHeaderView or
     * updateDataBaseSearchCount runs first.
     */
    private CityDao cityDao;

    /**
     * Starts location, then appends one row per saved city. The favourites section is only ever
     * made visible here, so with no saved cities it keeps the visibility set in the layout.
     */
    public void initHeaderView() {
        locate();

        if (cityDao == null) {
            cityDao = new CityOperator(mContext.getContentResolver());
        }

        List<CityModel> cities = new ArrayList<>();
        cities = cityDao.queryTopThreeSearchCities();

        if (cities.size() != 0) {
            for (int i = 0; i < cities.size(); i++) {
                addLayout(cities.get(i), frequentUsedCityItem);
            }
            favoriteCities.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("InlinedApi")
    private void addLayout(final CityModel model, LinearLayout parentLayout) {
        if (model == null) {
            return;
        }

        RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.v5_search_filter_city_listheaderview_item, null);
        ((TextView) layout.findViewById(R.id.city_search_located_city_frequent_item_name)).setText(model.getName());
        // A tap stores the row's name, logs by type and finishes the screen.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchFilterCityOldView.setChoosedCity(model.getName());
                if (SearchFilterCityActivity.type == 0) {
                    UTLog.pageButtonClickExt("offer_city_offen_choose", "city=" + model.getName());
                } else if (SearchFilterCityActivity.type == 1) {
                    UTLog.pageButtonClickExt("company_city_offen_choose", "city=" + model.getName());
                }
                updateDataBaseSearchCount();// 搜索次数+1
            }
        });
        parentLayout.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(45f));
    }

    /**
     * Raises the count for a non-empty chosen name, sets result code 2000 with "city_name" and
     * finishes the Activity, so every call ends the screen.
     */
    public void updateDataBaseSearchCount() {
        if (cityDao == null) {
            cityDao = new CityOperator(mContext.getContentResolver());
        }
        if (!TextUtils.isEmpty(mSearchFilterCityOldView.getChoosedCity())) {
            cityDao.updateSearchCount(mSearchFilterCityOldView.getChoosedCity());
        }
        Intent intent = new Intent();
        intent.putExtra("city_name", mSearchFilterCityOldView.getChoosedCity());
        mContext.setResult(2000, intent);
        mContext.finish();
    }
}
