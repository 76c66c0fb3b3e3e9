/*
 * Reads search criteria from the launching Intent and converts the numeric ones with fallbacks. It
 * packs them into a SearchFilterModel plus a keyword inside paramsMap, for subclasses to hand to
 * their views. onCreate creates paramsMap before calling init, and that order is required because
 * init writes into the bundle.
 */
package com.alibaba.wireless.v5.search.searchmvvm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.search.model.SearchFilterModel;
import com.alibaba.wireless.v5.search.view.SearchInputView;

import java.net.URLDecoder;

public class SearchMvvmBaseActivity extends V5BaseActivity {
    protected SearchFilterModel filterModel;
    /**
     * Replaced in init by the key extra even when that extra is absent and key is null, so this
     * value only holds before init runs.
     */
    protected String keyword = "上衣";
    protected Bundle paramsMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paramsMap = new Bundle();
        init(getIntent());
    }

    protected void init(Intent intent) {
        filterModel = new SearchFilterModel();
        String originalCountry=intent.getStringExtra("originalCountry");
        String city = intent.getStringExtra("city");
        String province = intent.getStringExtra("province");
        String featrue = intent.getStringExtra("feature");
        String featrueLable = intent.getStringExtra("featureLable");
        String priceHStr = intent.getStringExtra("priceH");
        String priceLStr = intent.getStringExtra("priceL");
        // Prices default to 0 when the extra is missing or not a float; for example priceH "abc"
        // throws NumberFormatException, which is logged, and priceH stays 0.
        float priceH = 0;
        float priceL = 0;
        if (!TextUtils.isEmpty(priceHStr)) {
            try {
                priceH = Float.valueOf(priceHStr);
            } catch (NumberFormatException e) {
                Log.e("SearchResultActivity", "NumberFormatException");
            }
        }
        if (!TextUtils.isEmpty(priceLStr)) {
            try {
                priceL = Float.valueOf(priceLStr);
            } catch (NumberFormatException e) {
                Log.e("SearchResultActivity", "NumberFormatException");
            }
        }
        String sale = intent.getStringExtra("sale");
        String saleLable = intent.getStringExtra("saleLable");
        String categoryStr = intent.getStringExtra("category");
        String categoryLable = intent.getStringExtra("categoryLable");
        String tradeStr = intent.getStringExtra("trade");
        // Unlike prices, category and trade fall back silently: category becomes -1 and trade 0
        // when absent or unparsable.
        long category = -1;
        int trade = 0;
        String key = intent.getStringExtra("key");
        if (!TextUtils.isEmpty(key)) {
            try {
                // Decodes percent and plus escapes, so "a+b" becomes "a b"; if decoding throws,
                // key keeps its raw value.
                key = URLDecoder.decode(key, "UTF-8");
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(categoryStr)) {
            try {
                category = Long.valueOf(categoryStr);
            } catch (NumberFormatException e) {
            }
        }
        if (!TextUtils.isEmpty(tradeStr)) {
            try {
                trade = Integer.valueOf(tradeStr);
            } catch (NumberFormatException e) {
            }
        }
        // Records the keyword in search history before it is stored, using whatever key holds
        // after decoding, including null.
        SearchInputView.saveSearchWordHistory(key, 0);
        keyword = key;
        filterModel.setCity(city);
        filterModel.setProvince(province);
        filterModel.setCategoryValue(category);
        filterModel.setCategoryLabel(categoryLable);
        filterModel.setFeatureValue(featrue);
        filterModel.setFeatureLabel(featrueLable);
        filterModel.setSale(sale);
        filterModel.setSaleLable(saleLable);
        filterModel.setTrade(trade);
        filterModel.setPriceH(priceH);
        filterModel.setPriceL(priceL);
        filterModel.setOriginalCountry(originalCountry);
        // A later call to init with another Intent replaces both entries in the same bundle rather
        // than creating a new one.
        paramsMap.putParcelable("filterModel", filterModel);
        paramsMap.putString("keyword", keyword);
    }
}
