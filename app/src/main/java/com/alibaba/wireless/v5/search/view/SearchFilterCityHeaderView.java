/*
 * Runs the header of a city-filter screen. It has a search box, an all-cities row, a GPS-located
 * city, up to three frequently searched places from ProvinceCityDao, and up to six cities fetched
 * from the server for SearchFilterCityActivity.key. Tapping any place writes the choice into the
 * shared SearchFilterCityView and may bump that item's search count. It then finishes the host
 * activity with result 2000, carrying city_name and province_name. checkProvinceCityData
 * highlights whichever entry matches the current pData/cData, and it runs again when location
 * arrives and when the server list fills in. The constructor binds views and listeners, and
 * initHeaderView must then be called to start location and load both lists.
 */
package com.alibaba.wireless.v5.search.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateListener;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartQueryServiceGetIndustryDistrictResponseData;
import com.alibaba.wireless.v5.search.SearchFilterCityActivity;
import com.alibaba.wireless.v5.search.city.CityItem;
import com.alibaba.wireless.v5.search.store.ProvinceCityDao;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Not a View itself: it wraps a header view that is already inflated, so the owner builds it with
 * that view and then calls initHeaderView.
 */
public class SearchFilterCityHeaderView {
    private Activity mContext;
    private SearchFilterCityView mSearchFilterCityView;
    private View mContentView;
    private RelativeLayout mLocateCityLayout;
    private TextView mLocateCity;
    private TextView mLocateCityGPS;
    private TextView mLocateCityTips;
    private ImageView mLocateCityIcon;
    /**
     * Set true only by a successful location callback and false on failure. It decides whether a
     * tap on the located row selects that city or starts locating again.
     */
    private boolean isLocatedSuccess = false;
    private LinearLayout favoriteCities,frequentUsedCityItem;
    private EditText citySearch;
    private RelativeLayout allCities;
    private TextView allCityTextView;
    private ImageView allCityImageFlag;

    /**
     * pData and cData hold the current province and city selection given through
     * setProvinceCityData. Both empty means no filter, which is the only case that highlights the
     * all-cities row.
     */
    private String pData;
    private String cData;

    /**
     * Three slots, matching the top-three query. Slots past the number of returned items are
     * blanked and lose their click listener.
     */
    private int[] frequentIdArrays = {
            R.id.city_search_located_city_frequent_item_name0,
            R.id.city_search_located_city_frequent_item_name1,
            R.id.city_search_located_city_frequent_item_name2,
    };
    /**
     * Six slots for server-supplied cities in two rows of three. The second row is shown only when
     * more than three cities come back.
     */
    private int[] jzIdArrays = {
            R.id.city_search_area_jz_layout_item_0,
            R.id.city_search_area_jz_layout_item_1,
            R.id.city_search_area_jz_layout_item_2,
            R.id.city_search_area_jz_layout_item_3,
            R.id.city_search_area_jz_layout_item_4,
            R.id.city_search_area_jz_layout_item_5,
    };

    public SearchFilterCityHeaderView(Activity activity,View headerView, SearchFilterCityView searchFilterCityView){
        mSearchFilterCityView = searchFilterCityView;
        mContentView = headerView;
        mContext = activity;

        citySearch = (EditText) mContentView.findViewById(R.id.city_search_input);
        // Opens another screen through an intent action limited to this app's package, with
        // request code 1001. This class does not finish here.
        citySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 0 and 1 log a tracking event. Any other type opens the search screen
                // without logging.
                if(SearchFilterCityActivity.type == 0){
                    UTLog.pageButtonClick("offer_city_search");
                }else if(SearchFilterCityActivity.type == 1){
                    UTLog.pageButtonClick("company_city_search");
                }
                Intent intent = new Intent("android.alibaba.action.search.sale.seek");
                intent.setPackage(mContext.getPackageName());
                mContext.startActivityForResult(intent,1001);
            }
        });

        allCities = (RelativeLayout) mContentView.findViewById(R.id.city_search_all_city);
        allCityTextView = (TextView) mContentView.findViewById(R.id.city_search_all_city_text);
        allCityImageFlag = (ImageView) mContentView.findViewById(R.id.city_search_all_city_img);
        allCities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selection and passes null, so no search count changes. The result
                // still goes back with whatever names getChoosedCity and getChoosedProvince give
                // after the clear.
                mSearchFilterCityView.clearProvinceCityData();
                updateDataBaseSearchCount(null);
            }
        });


        mLocateCityLayout = (RelativeLayout) mContentView.findViewById(R.id.city_search_located_city);

        mLocateCity = (TextView) mContentView.findViewById(R.id.city_search_located_city_name);
        mLocateCityGPS = (TextView) mContentView.findViewById(R.id.city_search_located_city_name_gps);
        mLocateCityTips = (TextView) mContentView.findViewById(R.id.city_search_located_city_tips);
        mLocateCityIcon = (ImageView) mContentView.findViewById(R.id.city_search_located_city_icon);
        mLocateCityLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The shown text, already stripped of its suffix in onLocateSuccess, becomes the
                // chosen city and is then looked up by name. If the lookup yields null, counting
                // is skipped but the activity still finishes.
                if (isLocatedSuccess) {
                    mSearchFilterCityView.setChoosedCity(mLocateCity.getText().toString(),true);
                    ProvinceCityDao instance = ProvinceCityDao.instance();
                    String cityName = mSearchFilterCityView.getChoosedCity();
                    CityItem cityItem = instance.findCityItemByName(cityName);

                    updateDataBaseSearchCount(cityItem);
                } else {
                    // Until onLocateSuccess sets the flag, each tap on this row just shows the
                    // in-progress tip and asks for a location again.
                    mLocateCityTips.setText("获取位置信息中...");
                    locate();
                }
            }
        });
        favoriteCities = (LinearLayout) mContentView.findViewById(R.id.city_search_favorite_cities_layout);
        frequentUsedCityItem = (LinearLayout) mContentView.findViewById(R.id.city_search_favorite_city);
    }

    /**
     * 设置初始化数据的
     * @param pData
     * @param cData
     */
    public void setProvinceCityData(String pData,String cData){
        // Can be called before or after initHeaderView. The recolor uses whatever entry texts are
        // shown at that moment, and later loads recolor again.
        this.pData = pData;
        this.cData = cData;
        checkProvinceCityData();
    }

    /**
     * 设置颜色,如果一致的话需要修改成FF7300
     */
    private void checkProvinceCityData() {
        // #ff7300 marks the selected entry and #666666 marks the rest. The all-cities row is
        // marked only when neither a province nor a city is set.
        if(TextUtils.isEmpty(cData) && TextUtils.isEmpty(pData)){
            allCityTextView.setTextColor(Color.parseColor("#ff7300"));
            allCityImageFlag.setVisibility(View.VISIBLE);
        }else{
            allCityTextView.setTextColor(Color.parseColor("#666666"));
            allCityImageFlag.setVisibility(View.GONE);
        }

        String gpsLocation = mLocateCity.getText().toString();
        // The located city is compared against cData only, never pData. Example: cData "Hangzhou"
        // with located text "Hangzhou" is highlighted, while a province-only selection leaves it
        // plain.
        if(TextUtils.isEmpty(gpsLocation) || TextUtils.isEmpty(cData) || !gpsLocation.equals(cData)){
            mLocateCity.setTextColor(Color.parseColor("#666666"));
        }else{
            mLocateCity.setTextColor(Color.parseColor("#ff7300"));
        }

        for (int i=0; i<frequentIdArrays.length; ++i) {
            final TextView tv = (TextView)frequentUsedCityItem.findViewById(frequentIdArrays[i]);
            String tvName = tv.getText().toString();
            // A slot is highlighted when its non-empty text equals cData or pData, because a
            // frequent item may be a province. Example: pData "Zhejiang" with empty cData
            // highlights a slot reading "Zhejiang". Blank slots always stay plain.
            if(TextUtils.isEmpty(tvName) || ((TextUtils.isEmpty(cData) || !tvName.equals(cData)) && (TextUtils.isEmpty(pData) || !tvName.equals(pData)) )){
                tv.setTextColor(Color.parseColor("#666666"));
            }else{
                tv.setTextColor(Color.parseColor("#ff7300"));
            }
        }

        for (int i=0; i<jzIdArrays.length; ++i) {
            final TextView tv = (TextView)mContentView.findViewById(jzIdArrays[i]);
            String tvName = tv.getText().toString();
            // Same rule for the server-supplied slots. Before the request returns, their texts are
            // whatever the layout holds.
            if(TextUtils.isEmpty(tvName) || ((TextUtils.isEmpty(cData) || !tvName.equals(cData)) && (TextUtils.isEmpty(pData) || !tvName.equals(pData)) )){
                tv.setTextColor(Color.parseColor("#666666"));
            }else{
                tv.setTextColor(Color.parseColor("#ff7300"));
            }
        }
    }

    private void locate() {
        // Asks for a single location fix. Success posts its view work through Handler_ instead of
        // touching views inside the callback.
        LocateManager locator = LocateManager.getInstance(mContext);
        locator.startLocateByAMapOnce(new LocateListener() {
            @Override
            public void onLocateSuccess(final LocateInfo info) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        String str = "市";
                        String newStr;
                        String city = info.getCity();
                        boolean isContainWord = city.endsWith(str);
                        // When the located name ends with the suffix held in str, that one
                        // character is dropped from the end, so the name comes out without it. The
                        // result is then compared as plain text against cData in
                        // checkProvinceCityData, so it must match the stored city names.
                        if(isContainWord){
                            newStr = city.substring(0,city.length()-1);
                        }else{
                            newStr = city;
                        }
                        // Shows the city, icon and GPS label and hides the tip. It then recolors,
                        // because the new text may now equal cData.
                        mLocateCity.setVisibility(View.VISIBLE);
                        mLocateCityIcon.setVisibility(View.VISIBLE);
                        mLocateCityGPS.setVisibility(View.VISIBLE);
                        mLocateCityTips.setVisibility(View.INVISIBLE);
                        mLocateCity.setText(newStr);
                        isLocatedSuccess = true;
                        checkProvinceCityData();
                    }
                });
            }

            @Override
            public void onLocateFail(String errorMsg) {
                // Hides the located city and shows the retry tip. With the flag false, the next
                // tap on the row calls locate again.
                mLocateCity.setVisibility(View.INVISIBLE);
                mLocateCityIcon.setVisibility(View.INVISIBLE);
                mLocateCityGPS.setVisibility(View.INVISIBLE);
                mLocateCityTips.setVisibility(View.VISIBLE);
                mLocateCityTips.setText("无法定位当前城市，点击重试");
                isLocatedSuccess = false;
            }
        });
    }

    public void initHeaderView() {
        // Location runs asynchronously, so the local and server lists load while it is pending.
        locate();

        List<CityItem> cities = new ArrayList<CityItem>();
        List<CityItem> topThreeSearchCities = ProvinceCityDao.instance().queryTopThreeSearchCitys();
        // An empty store hides the whole frequent section and leaves its slots untouched.
        favoriteCities.setVisibility(topThreeSearchCities.size() == 0 ? View.GONE : View.VISIBLE);
        if(topThreeSearchCities.size() != 0){
            for (int i=0; i<frequentIdArrays.length; ++i) {
                final TextView tv = (TextView)frequentUsedCityItem.findViewById(frequentIdArrays[i]);
                // Example: two stored items fill slots 0 and 1. Slot 2 is cleared of background,
                // text and listener so a stale entry cannot be tapped.
                if(i < topThreeSearchCities.size()){
                    updateFrequentCityView(topThreeSearchCities.get(i), tv);
                }else{
                    tv.setBackgroundResource(0);
                    tv.setText("");
                    tv.setOnClickListener(null);
                }
            }
        }

        V5RequestApi.requestIndustryDistrict(SearchFilterCityActivity.key, new V5RequestListener<Mtop1688SmartQueryServiceGetIndustryDistrictResponseData>() {
            @Override
            public void onUIProgress(Object apicontext, String desc, int size, int total) {

            }

            @Override
            public void onUIDataArrive(Object apicontext, Mtop1688SmartQueryServiceGetIndustryDistrictResponseData res) {
                // A null or empty result returns before anything is shown or recolored.
                if(res == null || res.getResult() == null || res.getResult().size() <= 0)
                    return ;
                mContentView.findViewById(R.id.city_search_area_jz_layout).setVisibility(View.VISIBLE);
                // Example: five results show both rows, fill slots 0 to 4 and blank slot 5.
                mContentView.findViewById(R.id.city_search_area_jz_layout_1).setVisibility(res.getResult().size() > 3?View.VISIBLE:View.GONE);
                for (int i=0; i<jzIdArrays.length; ++i) {
                    final TextView tv = (TextView)mContentView.findViewById(jzIdArrays[i]);
                    if(i < res.getResult().size()){
                        tv.setBackgroundResource(R.drawable.v5_search_colum);
                        // The name is captured per slot so each listener returns its own city.
                        final String  city = res.getResult().get(i);
                        tv.setText(city);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSearchFilterCityView.setChoosedCity(city, true);
                                if(SearchFilterCityActivity.type == 0){
                                    UTLog.pageButtonClickExt("search_sn_area_focus_clicked", SearchSNUTUtil.getUserTrackData("name=" + city));
                                }else if(SearchFilterCityActivity.type == 1){
                                    UTLog.pageButtonClickExt("company_city_offen_choose", "city=" + city);
                                }
                                // Server cities have no CityItem, so null is passed. No count is
                                // bumped, but the result is still sent and the activity finishes.
                                updateDataBaseSearchCount(null);
                            }
                        });
                    }else{
                        tv.setBackgroundResource(0);
                        tv.setText("");
                        tv.setOnClickListener(null);
                    }
                }

                // Recolors now that the slots hold text that may match the current selection.
                checkProvinceCityData();
            }
        });

    }

    /**
     * Binds one frequent slot to its item. A null item or view leaves the slot unchanged.
     */
    private void updateFrequentCityView(final CityItem cityItem, final TextView tv) {
        if(cityItem == null || tv == null)
            return;
        tv.setBackgroundResource(R.drawable.v5_search_colum);
        tv.setText(cityItem.getName());
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 is handled as a province: the city is cleared first, then the province is
                // set. Any other type sets it as the chosen city.
                if (cityItem.getType() == 0) {
                    mSearchFilterCityView.clearProvinceCityData();
                    mSearchFilterCityView.setChoosedProvince(cityItem.getName());
                } else {
                    mSearchFilterCityView.setChoosedCity(cityItem.getName(), true);
                }
                if(SearchFilterCityActivity.type == 0){
                    UTLog.pageButtonClickExt("search_sn_area_offen_choose_clicked", SearchSNUTUtil.getUserTrackData("name=" + cityItem.getName() + "# type=" + cityItem.getType()));
                }else if(SearchFilterCityActivity.type == 1){
                    UTLog.pageButtonClickExt("company_city_offen_choose", "city=" + cityItem.getName());
                }
                updateDataBaseSearchCount(cityItem);
            }
        });
    }

    public void updateDataBaseSearchCount(CityItem cityItem) {
        // Only a non-null item has its search count bumped. With or without one, the activity is
        // always finished with result 2000.
        if (cityItem != null){
            ProvinceCityDao.instance().updateSearchCount(cityItem);
        }

        Intent res = new Intent();
        // The extras are read back from mSearchFilterCityView, so callers must set the choice
        // before calling this.
        res.putExtra("city_name", mSearchFilterCityView.getChoosedCity());
        res.putExtra("province_name", mSearchFilterCityView.getChoosedProvince());
        mContext.setResult(2000, res);
        mContext.finish();
    }
}
