/*
 * Drives the header of a city picker: the constructor finds views inside a supplied content view
 * and attaches click handlers, and initHeaderView then starts location and lists the cities
 * returned by queryTopThreeSearchCities. Every pick goes through the same steps. The "all cities"
 * row passes an empty name, and the located-city row and the frequent-city rows pass a city name.
 * Each sets the chosen city on the SearchFilterCityOldView and then calls
 * updateDataBaseSearchCount, which returns the name with result code 2000 and finishes the
 * activity. The isLocatedSuccess flag is shared between the location callbacks and the
 * located-city click handler.
 */
package com.alibaba.wireless.v5.search.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateListener;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.search.SearchFilterCityActivity;
import com.alibaba.wireless.v5.search.city.CityDao;
import com.alibaba.wireless.v5.search.city.CityModel;
import com.alibaba.wireless.v5.search.city.CityOperator;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterCityOldHeaderView {
    private EditText citySearch;

    private RelativeLayout allCities;

    /**
     * Set only by the location callbacks. It decides whether a tap on the located-city row picks
     * the shown name or retries location.
     */
    private boolean isLocatedSuccess = false;

    private RelativeLayout mLocateCityLayout;

    private TextView mLocateCity;

    private TextView mLocateCityGPS;

    private TextView mLocateCityTips;

    private RelativeLayout favoriteCities;

    /**
     * addLayout appends one row per frequent city into this container, and nothing here removes
     * rows.
     */
    private LinearLayout frequentUsedCityItem;

    private Activity mContext;

    private View mContentView;

    private LayoutInflater mInflater;

    /**
     * Created lazily by initHeaderView or updateDataBaseSearchCount, whichever runs first.
     */
    private CityDao cityDao;
    private SearchFilterCityOldView mSearchFilterCityOldView;
    /**
     * The constructor only finds views and attaches listeners; no city data or location is
     * requested until initHeaderView is called.
     */
    public SearchFilterCityOldHeaderView(Activity context, View contentView, SearchFilterCityOldView cityOldView) {
        mSearchFilterCityOldView = cityOldView;
        mContentView = contentView;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        citySearch = (EditText)mContentView.findViewById(R.id.city_search_input);

        citySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is a static field on the activity. The values 0 and 1 select the tracking
                // event name; any other value logs nothing but still opens the search screen.
                if (SearchFilterCityActivity.type == 0) {
                    UTLog.pageButtonClick("offer_city_search");
                } else if (SearchFilterCityActivity.type == 1) {
                    UTLog.pageButtonClick("company_city_search");
                }

                    // setPackage limits the implicit action to this app's own components, and the
                    // result comes back to the activity under request code 1001.
                    Intent i = new Intent("android.alibaba.action.search.sale.seek");
                    i.setPackage(mContext.getPackageName());
                    mContext.startActivityForResult(i, 1001);

            }
        });

        allCities = (RelativeLayout)mContentView.findViewById(R.id.city_search_all_city);
        allCities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name stands for all cities. updateDataBaseSearchCount skips the count
                // update for it but still returns the empty string as the result.
                mSearchFilterCityOldView.setChoosedCity("");
                updateDataBaseSearchCount();
            }
        });

        mLocateCityLayout = (RelativeLayout)mContentView.findViewById(R.id.city_search_located_city);
        mLocateCity = (TextView)mContentView.findViewById(R.id.city_search_located_city_name);
        mLocateCityGPS = (TextView)mContentView.findViewById(R.id.city_search_located_city_name_gps);
        mLocateCityTips = (TextView)mContentView.findViewById(R.id.city_search_located_city_tips);

        mLocateCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a fix succeeds, the row acts as a retry button; after one succeeds, it
                // selects the displayed name.
                if (isLocatedSuccess) {
                    mSearchFilterCityOldView.setChoosedCity(mLocateCity.getText().toString());
                    updateDataBaseSearchCount();
                } else {
                    mLocateCityTips.setText("获取位置信息中...");
                    locate();
                }
            }
        });
        favoriteCities = (RelativeLayout)mContentView.findViewById(R.id.city_search_favorite_cities_layout);
        frequentUsedCityItem = (LinearLayout)mContentView.findViewById(R.id.city_search_favorite_city);
    }

    /**
     * Requests a single location fix. The outcome switches visibility between the city name with
     * its GPS label and the tips text.
     */
    private void locate() {
        LocateManager locator = LocateManager.getInstance(mContext);
        locator.startLocateByAMapOnce(new LocateListener() {
            @Override
            public void onLocateSuccess(LocateInfo info) {
                // On success, the view updates are posted through Handler_ rather than made inside
                // the callback.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Strips only the last character, and only when the city name ends with
                        // "市".
                        String suffix = "市";
                        String city = info.getCity();
                        boolean isContainWord = city.endsWith(suffix);
                        String newStr = city;
                        if (isContainWord) {
                            // For example, a three-character name ending in the suffix becomes its
                            // first two characters; other names are shown unchanged.
                            newStr = city.substring(0, city.length() - 1);
                        }
                        mLocateCity.setVisibility(View.VISIBLE);
                        mLocateCityGPS.setVisibility(View.VISIBLE);
                        mLocateCityTips.setVisibility(View.INVISIBLE);

                        mLocateCity.setText(newStr);
                        // The flag is set after the text, so a tap that sees true always reads the
                        // new name.
                        isLocatedSuccess = true;
                    }
                });
            }

            @Override
            public void onLocateFail(String errorMsg) {
                // On failure, the views are set directly in the callback and the flag is cleared,
                // so the next tap on the row retries.
                mLocateCity.setVisibility(View.INVISIBLE);
                mLocateCityGPS.setVisibility(View.INVISIBLE);
                mLocateCityTips.setVisibility(View.VISIBLE);
                mLocateCityTips.setText("无法定位当前城市，点击重试");
                isLocatedSuccess = false;
            }
        });
    }

    /**
     * Starts location first, then loads the frequent cities. The favorites section keeps its
     * layout visibility when the query returns no rows, and the query result must not be null
     * because size() is called on it.
     */
    public void initHeaderView() {
        locate();

        if (cityDao == null) {
            cityDao = new CityOperator(mContext.getContentResolver());
        }

        ArrayList<CityModel> frequentUsedCityList = new ArrayList<CityModel>();
        List<CityModel> cityModelList = cityDao.queryTopThreeSearchCities();
        if (cityModelList.size() != 0) {
            for (int i = 0; i < cityModelList.size(); i++) {
                addLayout(cityModelList.get(i), frequentUsedCityItem);
            }
            favoriteCities.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates one row for a city, labels it with the name, and makes a tap choose, log and return
     * that city. Null models add nothing.
     */
    @SuppressLint("InlinedApi")
    private void addLayout(final CityModel cityModel, final LinearLayout parentLayout) {
        if (null != cityModel) {
            RelativeLayout itemLayout = (RelativeLayout) mInflater.inflate(R.layout.v5_search_filter_city_listheaderview_item, null);
            TextView textView = (TextView) itemLayout.findViewById(R.id.city_search_located_city_frequent_item_name);
            textView.setText(cityModel.getName());
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSearchFilterCityOldView.setChoosedCity(cityModel.getName());
                    if (SearchFilterCityActivity.type == 0) {
                        UTLog.pageButtonClickExt("offer_city_offen_choose", "city="+cityModel.getName());
                    } else if (SearchFilterCityActivity.type == 1) {
                        UTLog.pageButtonClickExt("company_city_offen_choose", "city="+cityModel.getName());
                    }
                    updateDataBaseSearchCount();
                }
            });

            // -1 is MATCH_PARENT for the width, and the height is 45 dp converted to pixels.
            parentLayout.addView(itemLayout, -1, DisplayUtil.dipToPixel(45));
        }
    }

    /**
     * This is the single end point for every header pick, and it reads the name back from the
     * SearchFilterCityOldView.
     */
    public void updateDataBaseSearchCount() {
        if (cityDao == null) {
            cityDao = new CityOperator(mContext.getContentResolver());
        }
        // TextUtils.isEmpty is true for null or "", so the all-cities choice never touches the
        // stored counts.
        if (!TextUtils.isEmpty(mSearchFilterCityOldView.getChoosedCity())) {
            cityDao.updateSearchCount(mSearchFilterCityOldView.getChoosedCity());
        }
        Intent i = new Intent();
        i.putExtra("city_name", mSearchFilterCityOldView.getChoosedCity());
        // The city_name extra with code 2000 reaches the caller's onActivityResult if it started
        // this activity for a result; finish() closes the picker immediately afterward.
        mContext.setResult(2000, i);
        mContext.finish();
    }
}
