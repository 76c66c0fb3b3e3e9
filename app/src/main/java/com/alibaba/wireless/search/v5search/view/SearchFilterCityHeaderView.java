/*
 * Builds the header of a city-filter screen from views already inflated in contentView. It has a
 * search box that opens a search activity for a result, an "all cities" row, and a located-city
 * row filled by a one-shot AMap location. It also shows up to three frequent entries from
 * ProvinceCityDao and up to six area entries from an industry-district request. Each tap passes
 * the choice to SearchFilterCityView, then updateDataBaseSearchCount returns the chosen city and
 * province to the Activity and finishes it. checkProvinceCityData recolours entries whose text
 * matches pData or cData. It reruns whenever that data or an entry's text changes. The constructor
 * only binds views and listeners, and initHeaderView must be called to fill them.
 */
package com.alibaba.wireless.search.v5search.view;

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
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartQueryServiceGetIndustryDistrictResponseData;
import com.alibaba.wireless.search.v5search.SearchFilterCityActivity;
import com.alibaba.wireless.v5.search.city.CityItem;
import com.alibaba.wireless.search.v5search.store.ProvinceCityDao;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterCityHeaderView {
    /**
     * Decides what a tap on the located row does: when true it selects the shown city, when false
     * it shows the progress tip and starts locate() again.
     */
    private boolean isLocatedSuccess = false;
    private SearchFilterCityView mSearchFilterCityView;
    private View mContentView;
    private Activity mContext;

    private EditText citySearch;
    private RelativeLayout allCities;
    private TextView allCityTextView;
    private ImageView allCityImageFlag;

    /**
     * Province and city last passed to setProvinceCityData; when both are empty or null, the "all
     * cities" row is the one highlighted.
     */
    private String pData;
    private String cData;
    /**
     * Three frequent-city slots, looked up inside frequentUsedCityItem; the array length caps how
     * many saved entries initHeaderView shows.
     */
    private int[] frequentIdArrays = new int[]{
            R.id.city_search_located_city_frequent_item_name0,
            R.id.city_search_located_city_frequent_item_name1,
            R.id.city_search_located_city_frequent_item_name2
    };
    /**
     * Six area slots, looked up in mContentView; names beyond the sixth result are not shown.
     */
    private int[] jzIdArrays = new int[]{
            R.id.city_search_area_jz_layout_item_0,
            R.id.city_search_area_jz_layout_item_1,
            R.id.city_search_area_jz_layout_item_2,
            R.id.city_search_area_jz_layout_item_3,
            R.id.city_search_area_jz_layout_item_4,
            R.id.city_search_area_jz_layout_item_5
    };

    private RelativeLayout mLocateCityLayout;
    private TextView mLocateCity;
    private TextView mLocateCityGPS;
    private TextView mLocateCityTips;
    private ImageView mLocateCityIcon;

    private LinearLayout favoriteCities;
    private LinearLayout frequentUsedCityItem;//常用城市layout

    static {
        ReportUtil.addClassCallTime(-1964682026);
    }

    public SearchFilterCityHeaderView(Activity context, View contentView, SearchFilterCityView searchFilterCityView) {
        mSearchFilterCityView = searchFilterCityView;
        mContentView = contentView;
        mContext = context;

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
                // The intent is limited to this app's package, and the host Activity receives the
                // outcome under request code 1001.
                Intent intent = new Intent("android.alibaba.action.search.sale.seek");
                intent.setPackage(mContext.getPackageName());
                mContext.startActivityForResult(intent, 1001);
            }
        });

        allCities = (RelativeLayout) mContentView.findViewById(R.id.city_search_all_city);
        allCityTextView = (TextView) mContentView.findViewById(R.id.city_search_all_city_text);
        allCityImageFlag = (ImageView) mContentView.findViewById(R.id.city_search_all_city_img);
        allCities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selection is cleared before finishing, so the extras carry what
                // getChoosedCity and getChoosedProvince return after the clear. A null item means
                // no search count is updated.
                mSearchFilterCityView.clearProvinceCityData();
                updateDataBaseSearchCount(null);
            }
        });

        // 控件绑定
        mLocateCityLayout = (RelativeLayout) mContentView.findViewById(R.id.city_search_located_city);
        mLocateCity = (TextView) mContentView.findViewById(R.id.city_search_located_city_name);
        mLocateCityGPS = (TextView) mContentView.findViewById(R.id.city_search_located_city_name_gps);
        mLocateCityTips = (TextView) mContentView.findViewById(R.id.city_search_located_city_tips);
        mLocateCityIcon = (ImageView) mContentView.findViewById(R.id.city_search_located_city_icon);
        mLocateCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful location the shown name becomes the choice, and the DAO
                // lookup by that name supplies the item whose search count is raised.
                if (isLocatedSuccess) {// 定位成功,点击跟随区域结束搜索
                    mSearchFilterCityView.setChoosedCity(mLocateCity.getText().toString(), true);
                    updateDataBaseSearchCount(ProvinceCityDao.instance().findCityItemByName(mSearchFilterCityView.getChoosedCity()));// 搜索次数+1
                } else {// 定位不成功,再次定位
                    // The progress tip is shown at once, and the locate callbacks later replace it
                    // or hide it.
                    mLocateCityTips.setText("获取位置信息中...");
                    locate();
                }
            }
        });

        favoriteCities = (LinearLayout) mContentView.findViewById(R.id.city_search_favorite_cities_layout);
        frequentUsedCityItem = (LinearLayout) mContentView.findViewById(R.id.city_search_favorite_city);
    }

    /**
     * Stores the current selection and recolours the header right away, so it can be called before
     * or after initHeaderView.
     */
    public void setProvinceCityData(String p, String c) {
        pData = p;
        cData = c;
        checkProvinceCityData();
    }

    /**
     * Highlights entries matching the selection in "#ff7300" and greys the rest with "#666666".
     * Example: with pData "浙江" and cData empty, the all-cities row is grey, the GPS row is grey
     * because it only compares against the city, and a frequent or area slot reading "浙江" is
     * highlighted.
     */
    private void checkProvinceCityData() {
        // 全部城市
        if (TextUtils.isEmpty(cData) && TextUtils.isEmpty(pData)) {
            allCityTextView.setTextColor(Color.parseColor("#ff7300"));
            allCityImageFlag.setVisibility(View.VISIBLE);
        } else {
            allCityTextView.setTextColor(Color.parseColor("#666666"));
            allCityImageFlag.setVisibility(View.GONE);
        }

        // gps
        String gpsCityStr = mLocateCity.getText().toString();
        if (!TextUtils.isEmpty(gpsCityStr)
                && !TextUtils.isEmpty(cData)
                && gpsCityStr.equals(cData)) {
            mLocateCity.setTextColor(Color.parseColor("#ff7300"));
        } else {
            mLocateCity.setTextColor(Color.parseColor("#666666"));
        }

        //frequentUsed cities
        for (int i = 0; i < frequentIdArrays.length; i++) {
            TextView textView = (TextView) frequentUsedCityItem.findViewById(frequentIdArrays[i]);
            String frequentCityText = textView.getText().toString();
            // A slot matches when its non-empty text equals either the city or the province, so
            // cleared blank slots always stay grey.
            if (!TextUtils.isEmpty(frequentCityText)
                    && ((!TextUtils.isEmpty(cData)
                    && frequentCityText.equals(cData))
                    || (!TextUtils.isEmpty(pData)
                    && frequentCityText.equals(pData)))) {
                textView.setTextColor(Color.parseColor("#ff7300"));
            } else {
                textView.setTextColor(Color.parseColor("#666666"));
            }
        }

        //jz
        for (int i = 0; i < jzIdArrays.length; i++) {
            TextView textView = (TextView) mContentView.findViewById(jzIdArrays[i]);
            String jzCityText = textView.getText().toString();
            if (!TextUtils.isEmpty(jzCityText)
                    && ((!TextUtils.isEmpty(cData)
                    && jzCityText.equals(cData))
                    || (!TextUtils.isEmpty(pData) &&
                    jzCityText.equals(pData)))) {
                textView.setTextColor(Color.parseColor("#ff7300"));
            } else {
                textView.setTextColor(Color.parseColor("#666666"));
            }
        }
    }

    /**
     * 定位
     */
    private void locate() {
        // One-shot location request. Success is posted through Handler_ before any view is
        // touched.
        LocateManager.getInstance(mContext).startLocateByAMapOnce(new LocateListener() {
            @Override
            public void onLocateSuccess(final LocateInfo info) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        String city = info.getCity();
                        if (city.endsWith("市")) {
                            // A city name ending with 市 loses that character; e.g. "杭州市"
                            // becomes "杭州".
                            city = city.substring(0, city.length() - 1);
                        }
                        // Shows the name, icon and GPS label and hides the tip. The recolour comes
                        // after the text is set because the new name may now equal cData.
                        mLocateCity.setVisibility(View.VISIBLE);
                        mLocateCityIcon.setVisibility(View.VISIBLE);
                        mLocateCityGPS.setVisibility(View.VISIBLE);
                        mLocateCityTips.setVisibility(View.INVISIBLE);
                        mLocateCity.setText(city);
                        isLocatedSuccess = true;
                        checkProvinceCityData();
                    }
                });
            }

            @Override
            public void onLocateFail(String errorInfo) {
                // On failure the located views are hidden, the retry tip is shown and the flag is
                // cleared, so the next tap on the row starts locate() again.
                mLocateCity.setVisibility(View.INVISIBLE);
                mLocateCityIcon.setVisibility(View.INVISIBLE);
                mLocateCityGPS.setVisibility(View.INVISIBLE);
                mLocateCityTips.setVisibility(View.VISIBLE);
                mLocateCityTips.setText("无法定位当前城市，点击重试");
                isLocatedSuccess = false;
            }
        });
    }


    /**
     * Starts location, fills the frequent slots from the database, and requests the area list. The
     * location and area results arrive later through callbacks.
     */
    public void initHeaderView() {
        locate();

        // The DAO result replaces the empty list created here.
        List<CityItem> cities = new ArrayList<>();
        cities = ProvinceCityDao.instance().queryTopThreeSearchCitys();

        //frequent-used cities
        favoriteCities.setVisibility(cities.size() == 0 ? View.GONE : View.VISIBLE);
        if (cities.size() != 0) {
            for (int i = 0; i < frequentIdArrays.length; i++) {
                TextView itemTextView = (TextView) frequentUsedCityItem.findViewById(frequentIdArrays[i]);
                if (i < cities.size()) {
                    updateFrequentCityView(cities.get(i), itemTextView);
                } else {
                    itemTextView.setBackgroundResource(0);
                    itemTextView.setText("");
                    itemTextView.setOnClickListener(null);
                }
            }
        }

        // The request is keyed by SearchFilterCityActivity.key. A null or empty result changes
        // nothing, so the area layouts keep their visibility from the layout.
        SearchRequestApi.requestIndustryDistrict(SearchFilterCityActivity.key, new V5RequestListener<Mtop1688SmartQueryServiceGetIndustryDistrictResponseData>() {
            @Override
            public void onUIDataArrive(Object requestContext, final Mtop1688SmartQueryServiceGetIndustryDistrictResponseData model) {
                if (model != null && model.getResult() != null && model.getResult().size() > 0) {
                    mContentView.findViewById(R.id.city_search_area_jz_layout).setVisibility(View.VISIBLE);
                    // The second area layout appears only for more than three names. Example: five
                    // names show it, fill slots 0 to 4 and blank slot 5.
                    mContentView.findViewById(R.id.city_search_area_jz_layout_1).setVisibility(model.getResult().size() > 3 ? View.VISIBLE : View.GONE);
                    for (int i = 0; i < jzIdArrays.length; i++) {
                        final TextView itemTextView = (TextView) mContentView.findViewById(jzIdArrays[i]);
                        if (i < model.getResult().size()) {
                            itemTextView.setBackgroundResource(R.drawable.v5_search_colum);
                            final String city = model.getResult().get(i);
                            itemTextView.setText(city);
                            itemTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An area tap sets the city and logs by type, then finishes
                                    // with a null item, so no database count changes.
                                    mSearchFilterCityView.setChoosedCity(city, true);
                                    if (SearchFilterCityActivity.type == 0) {
                                        UTLog.pageButtonClickExt("search_sn_area_focus_clicked", SearchSNUTUtil.getUserTrackData("name=" + city));
                                    } else if (SearchFilterCityActivity.type == 1) {
                                        UTLog.pageButtonClickExt("company_city_offen_choose", "city=" + city);
                                    }
                                    updateDataBaseSearchCount(null);
                                }
                            });
                        } else {
                            itemTextView.setBackgroundResource(0);
                            itemTextView.setText("");
                            itemTextView.setOnClickListener(null);
                        }
                    }
                    // Recolouring must follow the text updates, because matching compares each
                    // slot's current text.
                    checkProvinceCityData();
                }
            }

            @Override
            public void onUIProgress(Object requestContext, String key, int code, int info) {

            }
        });
    }

    /**
     * 更新最近搜索中某一个item
     *
     * @param item
     * @param frequentUseCityItem
     */
    private void updateFrequentCityView(final CityItem item, TextView frequentUseCityItem) {
        // A null item or view leaves the slot untouched.
        if (item == null || frequentUseCityItem == null) {
            return;
        }
        frequentUseCityItem.setBackgroundResource(R.drawable.v5_search_colum);
        frequentUseCityItem.setText(item.getName());
        frequentUseCityItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 clears the view's province and city data before setting the province. Any
                // other type sets the city instead.
                if (item.getType() == 0) {//省
                    mSearchFilterCityView.clearProvinceCityData();
                    mSearchFilterCityView.setChoosedProvince(item.getName());
                } else {
                    mSearchFilterCityView.setChoosedCity(item.getName(), true);
                }

                if (SearchFilterCityActivity.type == 0) {
                    UTLog.pageButtonClickExt("search_sn_area_offen_choose_clicked", SearchSNUTUtil.getUserTrackData("name=" + item.getName() + "# type=" + item.getType()));
                } else if (SearchFilterCityActivity.type == 1) {
                    UTLog.pageButtonClickExt("company_city_offen_choose", "city=" + item.getName());
                }
                // Unlike area taps, the tapped entry itself is passed, so its search count is
                // raised.
                updateDataBaseSearchCount(item);
            }
        });
    }

    /**
     * 数据库更新点击次数
     *
     * @param item 可为null,为null时不更新搜索次数
     */
    public void updateDataBaseSearchCount(CityItem item) {
        if (item != null) {
            ProvinceCityDao.instance().updateSearchCount(item);
        }
        Intent intent = new Intent();
        intent.putExtra("city_name", mSearchFilterCityView.getChoosedCity());
        intent.putExtra("province_name", mSearchFilterCityView.getChoosedProvince());
        mContext.setResult(2000, intent);
        mContext.finish();
    }
}
