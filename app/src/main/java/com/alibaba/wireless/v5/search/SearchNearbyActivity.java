/*
 * Hosts a SearchNearbyView as the whole screen over a transparent window background and fills its
 * filter from launch intent extras. init turns those extras into a SearchFilterModel on first
 * create and again on each new intent, after which onNewIntent asks the view to reload. Results
 * from SearchResultFilterActivity, chosen by result code, push a picked category, feature or city
 * into the view's filter view. showBtn, hideBtn and getResultView pass straight through to the
 * view.
 */
package com.alibaba.wireless.v5.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.search.model.SearchFilterModel;
import com.alibaba.wireless.v5.search.view.SearchNearbyView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 搜索附近(包含搜索结果展示、筛选)
 */
public class SearchNearbyActivity extends SearchBaseActivity {

    /**
     * Null until onCreate builds it; init, showBtn, hideBtn and onActivityResult all dereference
     * it, so they need onCreate to have run first.
     */
    private SearchNearbyView near = null;

    private String keyword;
    private int searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view has to exist before init, which calls near.getType and near.setFilterModel.
        near = new SearchNearbyView(this);
        setContentView(near);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        init(getIntent());
        near.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // init replaces the filter model from the new intent first, so the following loadData
        // works with the new filters.
        init(intent);
        near.loadData();
    }

    private void init(Intent intent) {
        String key = intent.getStringExtra("key");
        String categoryStr = intent.getStringExtra("categoryLable");
        String featrue = intent.getStringExtra("featrueLable");
        String sale = intent.getStringExtra("saleLable");

        // These keys overwrite the three values read just above, so only the category, featrue and
        // sale extras reach the filter model.
        categoryStr = intent.getStringExtra("category");
        featrue = intent.getStringExtra("featrue");
        sale = intent.getStringExtra("sale");

        String tradeStr = intent.getStringExtra("trade");
        // When the price extras are absent, priceH defaults to 0 and priceL to 100.
        float priceH = intent.getFloatExtra("priceH", 0);
        float priceL = intent.getFloatExtra("priceL", 100);

        // These stay at -1 and 0 when the matching extra is missing or not a number, because the
        // parse failures below are swallowed.
        long category = -1;
        int trade = 0;
        if (!TextUtils.isEmpty(key)) {
            try {
                // For example "a+b%20c" becomes "a b c". If the charset is unsupported, key keeps
                // its encoded form; a malformed escape throws IllegalArgumentException, which is
                // not caught here.
                key = URLDecoder.decode(key, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                // 编码不支持，之后编码会有问题，这里不管它。
            }
        }

        if (!TextUtils.isEmpty(categoryStr)) {
            try {
                // For example "123" gives 123, while "abc" or "12.5" leaves category at -1.
                category = Long.valueOf(categoryStr);
            } catch (NumberFormatException ex) {

            }
        }

        if (!TextUtils.isEmpty(tradeStr)) {
            try {
                trade = Integer.valueOf(tradeStr);
            } catch (NumberFormatException ex) {
            }
        }
        this.keyword = key;
        searchType = near.getType();
        SearchFilterModel filterModel = new SearchFilterModel();
        filterModel.setCategoryValue(category);
        filterModel.setFeatureValue(featrue);
        filterModel.setSale(sale);
        filterModel.setTrade(trade);
        filterModel.setPriceH(priceH);
        filterModel.setPriceL(priceL);
        near.setFilterModel(filterModel);
    }

    public SearchNearbyView getResultView() {
        return near;
    }

    public void showBtn() {
        near.showBtn();
    }

    public void hideBtn() {
        near.hideBtn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Other request codes, and results that carry no data intent, are ignored.
        if (requestCode == SearchResultFilterActivity.SEARCH_RESULT_ACTIVITY_REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            String cityName = null;
            String categoryLabale = null;
            String categoryValue = null;
            String featureLable = null;
            String featureValue = null;

            // The result code tells which filter changed: 257 carries a category, 258 a feature
            // and 2000 a city name, each read from its own bundle key; any other code changes
            // nothing.
            switch (resultCode) {
                case 257:
                    categoryLabale = bundle.getString("SEARCH_FILTER_CATEGORY_LABLE_KEY");
                    categoryValue = bundle.getString("SEARCH_FILTER_CATEGORY_VALUE_KEY");
                    if (near.getType() == 0) {
                        UTLog.pageButtonClickExt("search_btn_search_result_product_filter_category_item",
                                "filter_category=" + categoryLabale);
                    } else {
                        UTLog.pageButtonClickExt("search_btn_search_result_product_filter_category_item",
                                "filter_category=" + categoryLabale);
                    }

                    // Only the filter view's label and value are updated here; nothing in this
                    // method reloads the results.
                    near.getFilterView().setCategoryLable(categoryLabale);
                    near.getFilterView().setCategoryValue(categoryValue);
                    break;
                case 258:
                    featureLable = bundle.getString("SEARCH_FILTER_FEATURE_LABLE_KEY");
                    featureValue = bundle.getString("SEARCH_FILTER_FEATURE_VALUE_KEY");
                    if (near.getType() == 0) {
                        UTLog.pageButtonClickExt("search_btn_search_result_product_filter_feature_item",
                                "offer_feature=" + featureLable);
                    } else {
                        UTLog.pageButtonClickExt("search_btn_search_result_product_filter_feature_item",
                                "offer_feature=" + featureLable);
                    }

                    near.getFilterView().setFeatureLable(featureLable);
                    near.getFilterView().setFeatureValue(featureValue);
                    break;
                case 2000:
                    cityName = bundle.getString("city_name");
                    near.getFilterView().setCity(cityName);
                    break;
                default:
                    break;
            }
        }
    }

}
