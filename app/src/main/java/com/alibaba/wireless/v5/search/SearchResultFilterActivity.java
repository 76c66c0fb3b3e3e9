/*
 * Shows the search result filter screen. initIntent reads the search type, keyword and current
 * filter values from the launching Intent into a SearchFilterModel, and bindData then copies them
 * onto a SearchResultFilterView, so the two must run in that order. Results carrying
 * SEARCH_RESULT_ACTIVITY_REQUEST_CODE are dispatched on their result code to update the category,
 * city and province, origin country or feature on the view. Category and feature choices also send
 * a user-track event.
 */
package com.alibaba.wireless.v5.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.search.model.SearchFilterModel;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;
import com.alibaba.wireless.v5.search.view.SearchResultFilterView;

public class SearchResultFilterActivity extends SearchBaseActivity {
    /**
     * Request code 1000 that onActivityResult matches before handling any result; it is public,
     * static and not final.
     */
    public static int SEARCH_RESULT_ACTIVITY_REQUEST_CODE = 1000;
    private SearchResultFilterView filterView;

    private SearchFilterModel filterModel;
    private int searchType;
    private String keyword;
    private String verticalProductFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterView = new SearchResultFilterView(this);
        setContentView(filterView);
        filterView.setVisibility(View.VISIBLE);
        // initIntent fills filterModel, searchType, keyword and verticalProductFlag, which
        // bindData reads.
        initIntent();
        bindData();
    }

    private void bindData() {
        filterView.setVerticalProductFlag(verticalProductFlag);
        filterView.handler(searchType);
        filterView.setKey(keyword);
        if (filterModel != null) {
            filterView.setCity(filterModel.getCity());
            filterView.setProvince(filterModel.getProvince());
            filterView.setCategoryValue(String.valueOf(filterModel.getCategoryValue()));
            filterView.setCategoryLable(filterModel.getCategoryLabel());
            filterView.setSaleValue(filterModel.getSale());
            filterView.setSaleLable(filterModel.getSaleLable());

            filterView.setFeatureValue(filterModel.getFeatureValue());
            filterView.setFeatureLable(filterModel.getFeatureLabel());

            filterView.setCity(filterModel.getCity());

            // A trade of 0 counts as unset and is not passed to the view.
            if (filterModel.getTrade() != 0) {
                filterView.setTrade(String.valueOf(filterModel.getTrade()));
            }
            // Low price is passed first, then high.
            filterView.setPrice(filterModel.getPriceL(), filterModel.getPriceH());
        }

    }

    private void initIntent() {
        Intent intent = getIntent();
        // With no intent, filterModel stays null and bindData sets only the type, keyword and
        // flag.
        if (intent != null) {
            filterModel = new SearchFilterModel();
            // This screen reads "searchType" as an int extra defaulting to 0 and reads "keyword",
            // unlike the "type" and "key" string extras read by SearchResultActivity.
            searchType = intent.getIntExtra("searchType", 0);
            keyword = intent.getStringExtra("keyword");
            String feature = intent.getStringExtra("feature");
            String featureLabel = intent.getStringExtra("featureLable");
            filterModel.setFeatureValue(feature);
            filterModel.setFeatureLabel(featureLabel);
            String category = intent.getStringExtra("category");
            if (!TextUtils.isEmpty(category)) {
                // Parsed without a catch, so a non-numeric category extra throws
                // NumberFormatException out of onCreate; trade below is handled the same way.
                filterModel.setCategoryValue(Long.valueOf(category));
            }
            filterModel.setCategoryLabel(intent.getStringExtra("categoryLable"));
            filterModel.setSale(intent.getStringExtra("sale"));
            filterModel.setSaleLable(intent.getStringExtra("saleLable"));
            filterModel.setCity(intent.getStringExtra("city"));
            String priceH = intent.getStringExtra("priceH");
            String priceL = intent.getStringExtra("priceL");
            if (!TextUtils.isEmpty(priceH)) {
                // "3.5" gives 3.5, while "x" is logged and stores 0; an absent or empty extra
                // leaves the model's price untouched.
                double priceHD = 0;
                try {
                    priceHD = Double.valueOf(priceH);
                } catch (NumberFormatException e) {
                    Log.e("SearchResultFilterActivity", "NumberFormatException");
                }
                filterModel.setPriceH(priceHD);
            }
            if (!TextUtils.isEmpty(priceL)) {
                double priceLD = 0;
                try {
                    priceLD = Double.valueOf(priceL);
                } catch (NumberFormatException e) {
                    Log.e("SearchResultFilterActivity", "NumberFormatException");
                }
                filterModel.setPriceL(priceLD);
            }
            String trade = intent.getStringExtra("trade");
            if (!TextUtils.isEmpty(trade)) {
                filterModel.setTrade(Integer.valueOf(trade));
            }

            verticalProductFlag = intent.getStringExtra("verticalProductFlag");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored, and so are results with no data Intent.
        if (requestCode == SEARCH_RESULT_ACTIVITY_REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                // 257 is a category choice, 2000 a city and province, 256 an origin country and
                // 258 a feature; any other code changes nothing.
                switch (resultCode) {
                    case 257:
                        // 类目筛选返回时更新UI
                        String categoryLable = bundle
                                .getString("SEARCH_FILTER_CATEGORY_LABLE_KEY");
                        String categoryValue = bundle
                                .getString("SEARCH_FILTER_CATEGORY_VALUE_KEY");
                        // For search type 0 the event payload goes through SearchSNUTUtil with the
                        // label and id, for example "filter_category=X# id=5"; other types send
                        // only "filter_category=" plus the label.
                        if (searchType == 0) {
                            UTLog.pageButtonClickExt(
                                    "search_btn_search_result_product_filter_category_item",
                                    SearchSNUTUtil.getUserTrackData("filter_category="
                                            + categoryLable + "# id=" + categoryValue));
                        } else {
                            UTLog.pageButtonClickExt(
                                    "search_btn_search_result_product_filter_category_item",
                                    "filter_category=" + categoryLable);
                        }
                        filterView.setCategoryLable(categoryLable);
                        filterView.setCategoryValue(categoryValue);
                        break;
                    case 2000: {
                        String cityName = bundle.getString("city_name");
                        String provinceName = bundle.getString("province_name");
                        filterView.setCity(cityName);
                        filterView.setProvince(provinceName);
                        break;
                    }
                    case 256: {
                        String originalCountryLable = bundle
                                .getString("SEARCH_FILTER_COUNTRY_LABLE_KEY");
                        String originalCountryValue = bundle
                                .getString("SEARCH_FILTER_COUNTRY_VALUE_KEY");
                        // The origin country is set on the view only; no event is logged and the
                        // model is not updated.
                        filterView.setOriginalCountry(originalCountryLable, originalCountryValue);
                        break;
                    }

                    case 258: {
                        String featureLabel = bundle
                                .getString("SEARCH_FILTER_FEATURE_LABLE_KEY");
                        String featureValue = bundle
                                .getString("SEARCH_FILTER_FEATURE_VALUE_KEY");
                        // Same split as the category case, with "# selected=true" appended to the
                        // payload for search type 0.
                        if (searchType == 0) {
                            UTLog.pageButtonClickExt(
                                    "search_btn_search_result_product_filter_feature_item",
                                    SearchSNUTUtil.getUserTrackData("offer_feature="
                                            + featureLabel + "# id=" + featureValue
                                            + "# selected=true"));
                        } else {
                            UTLog.pageButtonClickExt(
                                    "search_btn_search_result_product_filter_feature_item",
                                    "offer_feature=" + featureLabel);
                        }
                        filterView.setFeatureLable(featureLabel);
                        filterView.setFeatureValue(featureValue);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }
}
