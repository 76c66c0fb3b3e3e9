/*
 * Base search activity that turns launch intent extras into search input. onCreate creates an
 * empty paramsMap and then calls init, which reads the string extras, parses the numeric ones,
 * decodes the keyword and fills a new SearchFilterModel. init then stores the model and keyword in
 * paramsMap under "filterModel" and "keyword". Subclasses call super.onCreate first and only then
 * hand paramsMap to their views, so it is filled before being read.
 */
package com.alibaba.wireless.search.searchmvvm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.search.SearchV5BaseActivity;
import com.alibaba.wireless.search.v5search.model.SearchFilterModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLDecoder;

public class SearchMvvmBaseActivity extends SearchV5BaseActivity {
    protected Bundle paramsMap;
    protected SearchFilterModel filterModel;
    /**
     * 地址栏搜索关键词
     */
    protected String keyword = "上衣";

    static {
        ReportUtil.addClassCallTime(15620344);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init, because init writes into paramsMap and would throw a
        // NullPointerException on a null bundle.
        paramsMap = new Bundle();
        //解析地址栏参数
        init(getIntent());
    }


    /**
     * 解析地址栏
     */
    protected void init(Intent intent) {

        filterModel = new SearchFilterModel();
        String originalCountry = intent.getStringExtra("originalCountry");
        String city = intent.getStringExtra("city");
        String province = intent.getStringExtra("province");
        String feature = intent.getStringExtra("feature");
        String featureLable = intent.getStringExtra("featureLable");
        String priceH = intent.getStringExtra("priceH");
        String priceL = intent.getStringExtra("priceL");
        // Prices default to 0.0f when the extra is missing or not a float: "12.5" becomes 12.5f,
        // while "abc" logs a NumberFormatException and stays 0.0f.
        float priceHValue = 0.0f;
        float priceLValue = 0.0f;
        if (!TextUtils.isEmpty(priceH)) {
            try {
                priceHValue = Float.valueOf(priceH);
            } catch (NumberFormatException e) {
                Log.e("SearchResultActivity", "NumberFormatException");
            }
        }
        if (!TextUtils.isEmpty(priceL)) {
            try {
                priceLValue = Float.valueOf(priceL);
            } catch (NumberFormatException e) {
                Log.e("SearchResultActivity", "NumberFormatException");
            }
        }

        String sale = intent.getStringExtra("sale");
        String saleLable = intent.getStringExtra("saleLable");
        String category = intent.getStringExtra("category");
        String categoryLable = intent.getStringExtra("categoryLable");
        String trade = intent.getStringExtra("trade");
        String k = intent.getStringExtra("key");
        // The key extra is URL-decoded as UTF-8, so "red+shirt" becomes "red shirt"; if decoding
        // throws, the raw string is kept.
        if (!TextUtils.isEmpty(k)) {
            try {
                k = URLDecoder.decode(k, "UTF-8");
            } catch (Exception e) {

            }
        }
        // -1 stands for no category and stays when the extra is missing or not a long, such as
        // "abc".
        long categoryId = -1;
        if (!TextUtils.isEmpty(category)) {
            try {
                categoryId = Long.valueOf(category);
            } catch (NumberFormatException e) {
            }
        }
        // Trade defaults to 0 under the same rules, with no log on a parse failure.
        int tradeValue = 0;
        if (!TextUtils.isEmpty(trade)) {
            try {
                tradeValue = Integer.valueOf(trade);
            } catch (NumberFormatException e) {
            }
        }

        //解析地址栏中的关键词
        keyword = k;
        //地址栏中的参数
        filterModel.setCity(city);
        filterModel.setProvince(province);
        filterModel.setCategoryValue(categoryId);
        filterModel.setCategoryLabel(categoryLable);
        filterModel.setFeatureValue(feature);
        filterModel.setFeatureLabel(featureLable);
        filterModel.setSale(sale);
        filterModel.setSaleLable(saleLable);
        filterModel.setTrade(tradeValue);
        filterModel.setPriceH(priceHValue);
        filterModel.setPriceL(priceLValue);
        filterModel.setOriginalCountry(originalCountry);

        //入参
        paramsMap.putParcelable("filterModel", filterModel);
        // The stored keyword is the decoded key extra, or null when that extra is absent, because
        // the field's default is overwritten unconditionally.
        paramsMap.putString("keyword", keyword);

    }
}
