/*
 * Shows the filter panel for a search result list and fills it with the values passed in the
 * launching Intent. onCreate builds the SearchResultFilterView first. initIntent then copies the
 * extras into fields and a SearchFilterModel, and bindData pushes them into the view, so
 * initIntent must run before bindData. Picker screens started with
 * SEARCH_RESULT_ACTIVITY_REQUEST_CODE send their choice back through onActivityResult. That method
 * writes the choice straight into the view and logs a tracking event for category and feature
 * picks.
 */
package com.alibaba.wireless.search.v5search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.search.v5search.model.SearchFilterModel;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.search.v5search.view.SearchResultFilterView;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchResultFilterActivity extends SearchBaseActivity {

	private SearchResultFilterView filterView ;
	/**
	 * onActivityResult handles results only for this request code and ignores results for any
	 * other code.
	 */
	public static int SEARCH_RESULT_ACTIVITY_REQUEST_CODE = 1000;
	private int searchType;
	private String keyword;
	private String verticalProductFlag;
	private SearchFilterModel filterModel;

	static {
		ReportUtil.addClassCallTime(1997199261);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		filterView = new SearchResultFilterView(SearchResultFilterActivity.this);
		setContentView(filterView);
		filterView.setVisibility(View.VISIBLE);
		initIntent();
		bindData();
	}
	
	private void bindData(){
		filterView.setVerticalProductFlag(verticalProductFlag);
		filterView.handler(searchType);
		filterView.setKey(keyword);
		if(filterModel !=null){
			filterView.setCity(filterModel.getCity());		
			filterView.setProvince(filterModel.getProvince());
			// The category is kept as a long and handed to the view as text, so 123 becomes "123";
			// a model left at its default is converted the same way.
			filterView.setCategoryValue(String.valueOf(filterModel.getCategoryValue()));
			filterView.setCategoryLable(filterModel.getCategoryLabel());
			filterView.setSaleValue(filterModel.getSale());
			filterView.setSaleLable(filterModel.getSaleLable());
			filterView.setFeatureValue(filterModel.getFeatureValue());
			filterView.setFeatureLable(filterModel.getFeatureLabel());
			filterView.setCity(filterModel.getCity());
			// A trade of 0 is not passed to the view, so 0 acts as no trade selected.
			if(filterModel.getTrade()!=0){
				filterView.setTrade(String.valueOf(filterModel.getTrade()));
			}
			filterView.setPrice(filterModel.getPriceL(),filterModel.getPriceH());
		}
	}
	
	private void initIntent() {
		Intent intent = this.getIntent();
		if (intent != null) {
			{
				filterModel = new SearchFilterModel();
				// Here the search type arrives as an int extra named "searchType" and the keyword
				// as "keyword", not as the string "type" and "key" extras that
				// SearchResultActivity reads.
				searchType = intent.getIntExtra("searchType", 0);
				keyword = intent.getStringExtra("keyword");

				String feature = intent.getStringExtra("feature");
				String featureLable = intent.getStringExtra("featureLable");
				filterModel.setFeatureValue(feature);
				filterModel.setFeatureLabel(featureLable);

				String category = intent.getStringExtra("category");
				if(!TextUtils.isEmpty(category)){
					filterModel.setCategoryValue(Long.valueOf(category));
				}
				filterModel.setCategoryLabel(intent.getStringExtra("categoryLable"));
				filterModel.setSale(intent.getStringExtra("sale"));
				filterModel.setSaleLable(intent.getStringExtra("saleLable"));
				filterModel.setCity(intent.getStringExtra("city"));
				String priceH = intent.getStringExtra("priceH");
				String priceL = intent.getStringExtra("priceL");
				// A non-empty price that fails to parse is logged and still stored as 0; an empty
				// or missing one leaves the model's price unset.
				if(!TextUtils.isEmpty(priceH)){
					double dprice = 0;
					try {
						dprice = Double.valueOf(priceH);
					}catch(NumberFormatException ex){
						Log.e("SearchResultFilterActivity", "NumberFormatException");
					}
					filterModel.setPriceH(dprice);
				}
				if(!TextUtils.isEmpty(priceL)){
					double d = 0;
					try {
						d = Double.valueOf(priceL);
					}catch(NumberFormatException ex){
						Log.e("SearchResultFilterActivity", "NumberFormatException");
					}
					filterModel.setPriceL(d);
				}
				String trade = intent.getStringExtra("trade");
				if(!TextUtils.isEmpty(trade)){
					filterModel.setTrade(Integer.valueOf(trade));
				}
				verticalProductFlag = intent.getStringExtra("verticalProductFlag");
			}

		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == SEARCH_RESULT_ACTIVITY_REQUEST_CODE){
			if(data==null){
				return;
			}
			Bundle bundle = data.getExtras();
			// The result code picks the field: 2000 city and province, 257 category, 258 feature,
			// 256 origin country; any other code changes nothing.
			switch(resultCode){
			case 2000 :	
				String name = bundle.getString("city_name");
				String preName = bundle.getString("province_name");
				filterView.setCity(name);
				filterView.setProvince(preName);
				break;
			case 257:
				String categoryLable = bundle.getString("SEARCH_FILTER_CATEGORY_LABLE_KEY");
				String categoryValue = bundle.getString("SEARCH_FILTER_CATEGORY_VALUE_KEY");
				// Offer searches (type 0) wrap the tracking text with
				// SearchSNUTUtil.getUserTrackData and include the id; other types log only the
				// label.
				if(searchType == 0){
					UTLog.pageButtonClickExt("search_btn_search_result_product_filter_category_item",
							SearchSNUTUtil.getUserTrackData("filter_category=" + categoryLable+"# id="+categoryValue));
				}else {
					UTLog.pageButtonClickExt("search_btn_search_result_product_filter_category_item", "filter_category=" + categoryLable);
				}
				filterView.setCategoryLable(categoryLable);
				filterView.setCategoryValue(categoryValue);
				break;
			case 258  :
				String featurelable = bundle.getString("SEARCH_FILTER_FEATURE_LABLE_KEY");
				String featurevalue = bundle.getString("SEARCH_FILTER_FEATURE_VALUE_KEY");
				if(searchType == 0){
					UTLog.pageButtonClickExt("search_btn_search_result_product_filter_feature_item",
							SearchSNUTUtil.getUserTrackData("offer_feature="+featurelable + "# id="+ featurevalue + "# selected=true"));
				}else {
					UTLog.pageButtonClickExt("search_btn_search_result_product_filter_feature_item", "offer_feature=" + featurelable);
				}
				filterView.setFeatureLable(featurelable);
				filterView.setFeatureValue(featurevalue);
				break;
			case 256 :
				String countryLable = bundle.getString("SEARCH_FILTER_COUNTRY_LABLE_KEY");
				String countryValue = bundle.getString("SEARCH_FILTER_COUNTRY_VALUE_KEY");
				// The country label and value are set together in a single call.
				filterView.setOriginalCountry(countryLable,countryValue);
				break;
			}
		}
	}
}
