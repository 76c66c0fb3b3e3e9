/*
 * Runs a full-screen filter panel for search results. It keeps two copies of each filter (area,
 * origin country, category, feature, sale type, price range and trade count): the committed
 * fields, and tmp fields that the widgets and public setters edit. Category, feature and area
 * clicks start picker activities for a result. Confirm copies every tmp value into its committed
 * field, builds a parameter map, navigates to a search page and closes the panel. Cancel resets
 * only the tmp values and their widgets. handler(type) needs the inflated views: it shows or hides
 * sections by type and starts loading the sale options.
 */
package com.alibaba.wireless.search.v5search.view;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.search.Mtop1688ActivityTypeServiceGetActivityTypesResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688ActivityTypeServiceGetActivityTypesResponseDataResult;
import com.alibaba.wireless.search.v5search.SearchResultFilterActivity;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.search.widget.priceseekbar.PriceSeekBar;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListView;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListViewAdapter;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListViewItemData;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.view.BaseCommonView;
import com.alibaba.wireless.widget.view.commonview.CommonAnimationViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class SearchResultFilterView extends CommonAnimationViewStub implements View.OnClickListener,BaseCommonView{
	/**
	 * When this equals "wapimport", an area click opens the country picker instead of the city
	 * picker. It is also sent as a parameter on confirm.
	 */
	private String verticalProductFlag = null;
	/**
	 * Text shown for an unset filter. It is also the first sale item, and picking that item clears
	 * the sale selection.
	 */
	private static final String DEFAULT_STR = "不限";
	private TextView areaTxt = null;
	private TextView selectedAreaTxt = null;
	private TextView selectedCateTxt = null;
	private TextView selectedFeatTxt = null;
	private TextView selectedTradeTxt = null;
	private PriceSeekBar priceBar = null;
	private TreeLikeListView saleTreeView = null;
	private TreeLikeListViewAdapter saleAdapter = null;
	/**
	 * Backs saleAdapter. Each rebuild puts the DEFAULT_STR item at index 0 before any real
	 * options.
	 */
	private ArrayList<TreeLikeListViewItemData> saleData = null;
	/**
	 * Set once a response with data arrives. After that, onHeadClick stops requesting, while
	 * handler still requests on every call.
	 */
	boolean saleInited = false;
	private TextView confirmTV;
	private TextView cancleTV ;
	/**
	 * Stays -1 until handler sets it. It chooses the visible sections, the sale list mode, the log
	 * tags and the navigation target.
	 */
	private int type = -1;
	private View areaContainer;
	private String key = null;

	/**
	 * Committed values. Confirm fills them from the tmp fields and sends them as navigation
	 * parameters.
	 */
	private String categoryLable = null;
	private String categoryValue = null;
	
	private String province = null;
	private String city = null;
	
	private String saleLable = null;
	private String saleValue = null;
	
	private String featrueLable = null;
	private String featrueValue = null;
	
	/**
	 * originalCountryId is committed on confirm from temOriginalCountryId. originalCountry is
	 * written directly by setOriginalCountry and used only for display.
	 */
	private String originalCountryId = null;
	private String originalCountry = null;

	private String trade = null;
	
	/**
	 * Prices in the seek bar's own scale, 0 to 100 by default. Confirm turns them into price
	 * strings with priceBar.getValue.
	 */
	private double priceH = 100;
	private double priceL = 0;
	

	
	/**
	 * Field initializers run in declaration order, so these copies start as null strings and 100
	 * and 0. Widgets and setters change only these until confirm copies them over.
	 */
	private String tmpProvince = province;
	private String tmpCity = city;
	
	private String tmpSaleLable = saleLable;
	private String tmpSaleValue = saleValue;
	
	private String tmpCategoryLable = categoryLable;
	private String tmpCategoryValue = categoryValue;
	private String tmpFeatrueLable = featrueLable;
	private String tmpFeatrueValue = featrueValue;
	private String tmpTrade = trade;
	private String temOriginalCountryId = originalCountryId;
	
	private double tmpPriceH = priceH;
	private double tmpPriceL = priceL;
	
	/**
	 * Called by closeFilterPanel, so it fires after confirm and after the back key.
	 */
	private OnFilterDismissListener mOnFilterDismissListener;

	static {
		ReportUtil.addClassCallTime(50338651);
		ReportUtil.addClassCallTime(-2104070736);
		ReportUtil.addClassCallTime(-1201612728);
	}

	public interface OnFilterDismissListener {
		public void onDismiss();
	}

	public SearchResultFilterView(Activity context) {
		super(context);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_search_result_filter_layout;
	}

	@Override
	public void onCreateInflateView() {	
		super.onCreateInflateView();
		AlibabaTitleBarView titleBar = (AlibabaTitleBarView) findViewByID(R.id.v6_search_title_view);
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setTitle("筛选");
		areaContainer = findViewByID(R.id.v5_search_result_filter_area_can);
		areaContainer.setOnClickListener(this);
		findViewByID(R.id.v5_search_result_filter_category_can).setOnClickListener(this);
		findViewByID(R.id.v5_search_result_filter_feature_can).setOnClickListener(this);
		
		saleTreeView = (TreeLikeListView)findViewByID(R.id.v5_search_result_filter_sale_can);
		saleTreeView.setTitleTxt("优惠类型");

		// The sale tree starts as an open multi-select list. For types 1 and 3, requestSaleData
		// switches it to single select with auto-close.
		saleTreeView.setOnItemSelectChangeListener(preferencefListener);
		saleTreeView.setMutilSelect(true);
		saleTreeView.setAutoClose(false);
		saleTreeView.setHasChild(true);
		saleTreeView.addDefSelectStr(DEFAULT_STR);
		
		saleAdapter = new TreeLikeListViewAdapter(mContext);
		saleData = new ArrayList<TreeLikeListViewItemData>();
		saleData.add(new TreeLikeListViewItemData(DEFAULT_STR,0));
		areaTxt = (TextView)findViewByID(R.id.v5_search_result_filter_area_lab1);
		selectedAreaTxt = (TextView)findViewByID(R.id.v5_search_result_filter_area_lab2);
		selectedCateTxt = (TextView)findViewByID(R.id.v5_search_result_filter_categroy_lab2);
		selectedFeatTxt = (TextView)findViewByID(R.id.v5_search_result_filter_feature_lab2);
		confirmTV = (TextView)findViewByID(R.id.v5_search_result_filter_confirm);
		cancleTV = (TextView)findViewByID(R.id.v5_search_result_filter_cancle);
		
		confirmTV.setOnClickListener(this);
		cancleTV.setOnClickListener(this);

		priceBar = (PriceSeekBar)findViewByID(R.id.v5_search_result_filter_price_bar);
		// Slider moves change only the tmp prices. The committed prices follow on confirm.
		priceBar.setSeekBarChangeListener(new PriceSeekBar.SeekBarChangeListener() {
			@Override
			public void SeekBarValueChanged(float rangeMin, float rangeMax) {
				tmpPriceL = rangeMin;
				tmpPriceH = rangeMax;
			}
		});
		selectedTradeTxt = (TextView)findViewByID(R.id.v5_search_result_filter_trade_lab1);
		selectedTradeTxt.addTextChangedListener(txtCheck);
		// Order matters: each later non-null write replaces the earlier one, so province wins over
		// city, and city wins over country.
		if(!TextUtils.isEmpty(originalCountry))
			selectedAreaTxt.setText(originalCountry);
		
		if(city != null){
			selectedAreaTxt.setText(city);
		}
		
		if(province != null){
			selectedAreaTxt.setText(province);
		}
	
		if(categoryLable != null){
			selectedCateTxt.setText(categoryLable);
		}
		
		if(featrueLable != null){
			selectedFeatTxt.setText(adjust(featrueLable));
		}
		
		priceBar.setDefValue((float)priceL, (float)priceH);
		if(trade != null)
			selectedTradeTxt.setText(trade);
		
	}

	/**
	 * Turns a raw feature label into display text. DEFAULT_STR is returned unchanged. Otherwise
	 * the regex ",;" splits on a comma followed by a semicolon. From each group the text after the
	 * first "=" is taken, its commas become "+", and the groups are joined with "/". Example:
	 * "color=red,blue,;size=L" gives groups "color=red,blue" and "size=L", which become
	 * "red+blue/L".
	 */
	private String adjust(String lable){
		if(DEFAULT_STR.equals(lable))
			return lable;
		
		StringBuilder sb = new StringBuilder();
		String[] fs = lable.split(",;");
		for(int i = 0 ; i < fs.length-1 ; i++){
			String[] inner = fs[i].split("=");
			sb.append(inner[1].replaceAll(",", "+")).append("/");
		}
		String[] inner = fs[fs.length-1].split("=");
		sb.append(inner[1].replaceAll(",", "+"));
		return sb.toString();
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.v5_search_result_filter_category_can) {
			// The category picker gets key, type and the current tmp category label and value as
			// URI parameters. Every picker uses the same request code.
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("key", key);
			param.put("type", String.valueOf(type));
			param.put("SEARCH_FILTER_CATEGORY_LABLE_KEY", tmpCategoryLable);	
			param.put("SEARCH_FILTER_CATEGORY_VALUE_KEY", tmpCategoryValue);
			Nav.from(mContext).toForResult(mContext, Tools.buildUri("http://search.m.market.example/filter/category/index.htm", param), SearchResultFilterActivity.SEARCH_RESULT_ACTIVITY_REQUEST_CODE );
			if(type == 0)
				UTLog.pageButtonClick("search_btn_search_result_product_filter_category_click");
			else
				UTLog.pageButtonClick("search_btn_search_result_company_filter_category_click");
		} else if (v.getId() == R.id.v5_search_result_filter_feature_can) 
		{
			// The feature picker gets the tmp category value with the tmp feature label and value.
			// Here type is put as a String extra; the area pickers put it as an int.
			Intent intent = new Intent("android.alibaba.action.search.filter.feature");
			intent.setPackage(mContext.getPackageName());
			intent.putExtra("key", key);
			intent.putExtra("type", String.valueOf(type));
			intent.putExtra("SEARCH_FILTER_CATEGORY_VALUE_KEY", tmpCategoryValue);
			intent.putExtra("SEARCH_FILTER_FEATURE_LABLE_KEY", tmpFeatrueLable);
			intent.putExtra("SEARCH_FILTER_FEATURE_VALUE_KEY", tmpFeatrueValue);
			mActivity.startActivityForResult(intent, SearchResultFilterActivity.SEARCH_RESULT_ACTIVITY_REQUEST_CODE);
			if(type == 0)
				UTLog.pageButtonClick("search_btn_search_result_product_filter_feature_click");
			else
				UTLog.pageButtonClick("search_btn_search_result_company_filter_feature_click");
		}	
		else if (v.getId() == R.id.v5_search_result_filter_area_can) 
		{
			if("wapimport".equals(verticalProductFlag))
			{
				Intent intent = new Intent("android.alibaba.action.search.sale.country");
				intent.setPackage(mContext.getPackageName());
				intent.putExtra("key", key);
				intent.putExtra("type", type);
				mActivity.startActivityForResult(intent, SearchResultFilterActivity.SEARCH_RESULT_ACTIVITY_REQUEST_CODE);
				if(type == 0)
					UTLog.pageButtonClick("search_btn_search_result_product_filter_category_click");
				else
					UTLog.pageButtonClick("search_btn_search_result_company_filter_category_click");
			}
			else
			{
				// The city picker gets the current tmp city and province so it can show them.
				Intent intent = new Intent("android.alibaba.action.search.sale.city");
				intent.setPackage(mContext.getPackageName());
				intent.putExtra("key", key);
				intent.putExtra("city", tmpCity);
				intent.putExtra("province", tmpProvince);
				intent.putExtra("type",type);
				mActivity.startActivityForResult(intent, SearchResultFilterActivity.SEARCH_RESULT_ACTIVITY_REQUEST_CODE);
	
				if(type == 0)
					UTLog.pageButtonClick("search_btn_search_result_product_filter_area_click");
				else
					UTLog.pageButtonClick("search_btn_search_result_company_filter_area_click");
			}
		}
		else if(v.getId() == R.id.v5_search_result_filter_confirm)
		{
			// Selection appends "," to each label, so one trailing separator is cut off. Example:
			// "A,B," becomes "A,B". A null or empty label becomes DEFAULT_STR.
			if(!TextUtils.isEmpty(tmpSaleLable)){				
				if(tmpSaleLable.endsWith(",") || tmpSaleLable.endsWith(";"))
					tmpSaleLable = tmpSaleLable.substring(0, tmpSaleLable.length()-1);
			}else{
				tmpSaleLable = DEFAULT_STR;
			}
			
			// Values end in ";", for example "5;7;" becomes "5;7". A null or empty value is left
			// as it is.
			if(!TextUtils.isEmpty(tmpSaleValue)){
				if(tmpSaleValue.endsWith(";"))
					tmpSaleValue = tmpSaleValue.substring(0, tmpSaleValue.length()-1);
			}
			
			// Reads the text field itself, so typed input is captured. setTrade and the clear path
			// only change tmpTrade.
			tmpTrade = selectedTradeTxt.getText().toString();
			
			// Copies every tmp value into its committed field. From here on, cancel no longer
			// affects these values.
			city = tmpCity;
			province = tmpProvince;
			categoryLable = tmpCategoryLable;			
			categoryValue = tmpCategoryValue;
			
			featrueValue = tmpFeatrueValue;
			featrueLable = tmpFeatrueLable;
			
			saleLable =tmpSaleLable;
			saleValue = tmpSaleValue;
			priceH =  tmpPriceH;
			priceL = tmpPriceL;
			
			trade = tmpTrade;
			originalCountryId = temOriginalCountryId;
			
			HashMap<String, String> param = new HashMap<String, String>();
			try {
				// Only key is URL-encoded here. If encoding throws, "key" is left out of the map.
				param.put("key", key==null?null:URLEncoder.encode(key, "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			param.put("type", String.valueOf(type));
			param.put("city", city);
			param.put("province", province);
			param.put("category", categoryValue);
			param.put("feature", featrueValue);
			param.put("sale", saleValue);
			
			param.put("categoryLable", categoryLable);
			param.put("featureLable", featrueLable);
			param.put("saleLable", saleLable);
			// The bar-scale prices are turned into real price strings for the URL.
			param.put("priceH", priceBar.getValue((float)priceH));
			param.put("priceL", priceBar.getValue((float)priceL));
			
			param.put("trade", trade);
		
			param.put("verticalProductFlag", verticalProductFlag);
			param.put("originalCountry", originalCountryId);
			
			UTLog.pageButtonClickExt("search_btn_search_result_product_filter_price_h", "end_price="+priceBar.getValue((float)tmpPriceH));
			UTLog.pageButtonClickExt("search_btn_search_result_product_filter_price_l", "start_price="+priceBar.getValue((float)tmpPriceL));
			if(!TextUtils.isEmpty(tmpTrade))
				UTLog.pageButtonClickExt("search_btn_search_result_product_filter_trade", "start_order_num="+tmpTrade);
			if(!TextUtils.isEmpty(tmpSaleValue))
				UTLog.pageButtonClickExt("search_btn_search_result_product_filter_sale_item", SearchSNUTUtil.getUserTrackData("preferential_type="+this.tmpSaleLable + "# id=" + this.tmpSaleValue + "# selected=true"));
		
			if(type == 0)
				UTLog.pageButtonClick("search_btn_search_result_product_filter_submit");
			else
				UTLog.pageButtonClick("search_btn_search_result_company_filter_submit");
			
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			// Types 2 and 3 go to the nearby search page. Every other type goes to the main search
			// page, and both of its inner branches build the same URI.
			if(type ==3 || type == 2){
				Nav.from(mContext).to(Tools.buildUri("http://search.nearby.m.market.example/index.htm", param),intent);
			}else{
				if(type == 0)
					Nav.from(mContext).to(Tools.buildUri("http://search.m.market.example/index.htm", param),intent);
				else 
					Nav.from(mContext).to(Tools.buildUri("http://search.m.market.example/index.htm", param),intent);
			}
			
			closeFilterPanel();
		}
		else if(v.getId() == R.id.v5_search_result_filter_cancle)
		{
			// Cancel resets only the tmp values and widgets. The panel stays open and the
			// committed values stay until the next confirm.
			clearAllFilterKey();
			if(type == 0)
				UTLog.pageButtonClick("search_btn_search_result_product_filter_clear");
			else
				UTLog.pageButtonClick("search_btn_search_result_company_filter_clear");
		}
	}
	
	/**
	 * Resets every tmp value to null, or to 100 and 0 for price, and each widget to its default.
	 * The sale tree gets a fresh default selection, its adapter is set again and it is collapsed.
	 * Setting the trade text to null empties the field, and the watcher then returns early.
	 */
	public void clearAllFilterKey(){
		tmpCity = null;
		tmpProvince = null;
		temOriginalCountryId = null;
		selectedAreaTxt.setText(DEFAULT_STR);
		
		tmpCategoryLable = null;
		selectedCateTxt.setText(DEFAULT_STR);
		tmpCategoryValue = null;
		
		tmpFeatrueLable = null;
		selectedFeatTxt.setText(DEFAULT_STR);
		tmpFeatrueValue = null;
		
		tmpSaleLable = null;
		
		saleTreeView.clearDefSelectStr();
		saleTreeView.addDefSelectStr(DEFAULT_STR);
		saleTreeView.setSelectedTxt(DEFAULT_STR);
		saleTreeView.setDefSelectStr(DEFAULT_STR);
		saleTreeView.setAdapter(saleAdapter);
		saleTreeView.setExposed(false);
		
		tmpSaleValue = null;
		tmpPriceH = 100;
		tmpPriceL = 0;
		priceBar.clear();
		
		tmpTrade = null;
		selectedTradeTxt.setText(tmpTrade);
	}
	/**
	 * Rebuilds joined without empty parts and without every part equal to entry, putting sep after
	 * each kept part. Example: removeEntry("A,B,C,", "B", ",") gives "A,C,".
	 */
	private static String removeEntry(String joined, String entry, String sep) {
		StringBuilder sb = new StringBuilder();
		for (String part : joined.split(sep)) {
			if (part.length() > 0 && !part.equals(entry)) {
				sb.append(part).append(sep);
			}
		}
		return sb.toString();
	}

	// Keeps the trade input a number below 1e10 with at most two decimals
	private TextWatcher txtCheck = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {	
			String v = s.toString();
			// A leading "." gets a "0" prefix, so ".5" becomes "0.5". The insert re-triggers this
			// watcher on the new text, so the text is read back after it.
			if(v.startsWith("."))
			{
				s.insert(0, "0");
				v = s.toString();
			}
			if(TextUtils.isEmpty(v) || TextUtils.isEmpty(v.trim())){
				return;
			}
			
			// Float.valueOf parses the whole text.
			float f = Float.valueOf(v);
			int length = v.length();
			// Past 1e10 the last character is dropped. That edit runs the watcher again until the
			// value fits.
			if(f>10000000000f){
				s.delete(length-1, length);
			}else{
				// Keeps at most two digits after the point. Example: "12.345" has index 2 and
				// tLength 4, so the text from position 5 is cut, giving "12.34".
				int index = v.indexOf(".");
				if(index>0){
					int tLength = v.length()-index;
					if(tLength>3){
						s.delete(index+3, length);
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {		
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	/**
	 * Builds tmpSaleLable and tmpSaleValue from the tree's selections. Labels are joined with ",",
	 * and each value is followed by ";".
	 */
	private TreeLikeListView.OnItemSelectChangeListener preferencefListener = new TreeLikeListView.OnItemSelectChangeListener() {

		@Override
		public void onItemSelect(Object data,TreeLikeListView parent, TreeLikeListView child) {
			if(tmpSaleLable == null)
				tmpSaleLable = "";
			if(tmpSaleValue == null)
				tmpSaleValue = "";
			
			TreeLikeListViewItemData item = (TreeLikeListViewItemData)data;
			String name = item.getName();
			if(!name.equals(DEFAULT_STR)){
				// For type 1 each pick replaces the earlier one. Example: picking an item with id
				// 2 gives a value of "2;".
				if (type == 1) {
					tmpSaleLable = item.getName() + ";";
					tmpSaleValue = item.getData().toString() + ";";
				} else {
					// Example: picking A with id 5 and then B with id 7 gives "A,B," and "5;7;".
					// Confirm later trims the last separators.
					tmpSaleLable += item.getName() + ",";
					tmpSaleValue += item.getData().toString() + ";";
				}
			}else{
				// Picking the default item clears both strings to null. Confirm then sends
				// DEFAULT_STR as the label.
				tmpSaleLable = null;
				tmpSaleValue = null;
			}
		}

		@Override
		public void onItemDisSelect(Object data,TreeLikeListView parent, TreeLikeListView child) {
			if(tmpSaleLable == null)
				tmpSaleLable = "";
			if(tmpSaleValue == null)
				tmpSaleValue = "";
			
			TreeLikeListViewItemData item = (TreeLikeListViewItemData)data;
			String name = item.getName();
			// Removes the item's label and value entries. Example: deselecting A from "A,B,"
			// leaves "B,". For type 1, or for the default item, nothing changes.
			if(!name.equals(DEFAULT_STR) && type != 1){
				tmpSaleLable = removeEntry(tmpSaleLable, item.getName(), ",");
				tmpSaleValue = removeEntry(tmpSaleValue, item.getData().toString(), ";");
			}
		}

		@Override
		public void onHeadClick(TreeLikeListView parent, boolean close) {			
			// Loads the options when the header is clicked if no response with data has arrived
			// yet.
			if(!saleInited){			
				requestSaleData();
			}
		}
	};

	/**
	 * Asynchronous. On arrival with data it rebuilds saleData, default item first. Types 1 and 3
	 * ignore the response content and use four fixed entries with ids 1, 2, 4 and 8 in a
	 * single-select, auto-closing list. Other types add one item per response result.
	 */
	private void requestSaleData() {
		SearchRequestApi.requestSearchFilterPreferencef(new V5RequestListener<Mtop1688ActivityTypeServiceGetActivityTypesResponseData>() {
		
			@Override
			public void onUIProgress(Object reference,String information, int errorCode,int errorType) {
			}

			@Override
			public void onUIDataArrive(Object reference,Mtop1688ActivityTypeServiceGetActivityTypesResponseData data) {
				if (data != null) {
					saleData.clear();
					saleData.add(new TreeLikeListViewItemData(DEFAULT_STR,0));
					if(type ==1 || type == 3){
						saleTreeView.setMutilSelect(false);
						saleTreeView.setAutoClose(true);
						saleInited = true;
						saleData.add(new TreeLikeListViewItemData("生产加工",1));
						saleData.add(new TreeLikeListViewItemData("经销批发",2));
						saleData.add(new TreeLikeListViewItemData("招商代理",4));
						saleData.add(new TreeLikeListViewItemData("商业服务",8));
						saleAdapter.setData(saleData);
						saleTreeView.setNeedLayout(true);
					}else{
						saleInited = true;
						for (Mtop1688ActivityTypeServiceGetActivityTypesResponseDataResult item : data.getResult()) {
							TreeLikeListViewItemData iconData = new TreeLikeListViewItemData(item.getName(),item.getId());
							saleData.add(iconData);
						}
						saleAdapter.setData(saleData);
						saleTreeView.setNeedLayout(true);
					}
				}

				// Runs even when data is null, so the adapter is set again with whatever saleData
				// already holds. Each label in tmpSaleLable, split on ",", is then added as a
				// default selection so earlier picks show as selected.
				saleTreeView.setAdapter(saleAdapter);
				if (tmpSaleLable != null) {
					String[] labels = tmpSaleLable.split(",");
					for (String label : labels) {
						saleTreeView.addDefSelectStr(label);
					}
				}
			}
		});
	}
	
	@Override
	public BaseCommonView handler(Object data) {
		type = (Integer)data;	
		
		TextView title = (TextView) saleTreeView.findViewById(R.id.tree_like_title);
		if(type == 1){
			title.setText("经营模式");
			findViewByID(R.id.v5_search_result_filter_can_1).setVisibility(View.GONE);
			findViewByID(R.id.v5_search_result_filter_can_2).setVisibility(View.GONE);
			findViewByID(R.id.v5_search_result_filter_can_3).setVisibility(View.GONE);
			findViewByID(R.id.v5_search_result_filter_can_4).setVisibility(View.GONE);
		}else if(type == 0){
			title.setText("优惠类型");
			findViewByID(R.id.v5_search_result_filter_can_1).setVisibility(View.VISIBLE);
			findViewByID(R.id.v5_search_result_filter_can_2).setVisibility(View.VISIBLE);
			findViewByID(R.id.v5_search_result_filter_can_3).setVisibility(View.VISIBLE);
			findViewByID(R.id.v5_search_result_filter_can_4).setVisibility(View.VISIBLE);
		}else if(type == 2){
			title.setText("优惠类型");
			findViewByID(R.id.v5_search_result_filter_area_can).setVisibility(View.GONE);
			findViewByID(R.id.v5_search_result_filter_can_1).setVisibility(View.VISIBLE);
			findViewByID(R.id.v5_search_result_filter_can_2).setVisibility(View.VISIBLE);
			findViewByID(R.id.v5_search_result_filter_can_3).setVisibility(View.VISIBLE);
			findViewByID(R.id.v5_search_result_filter_can_4).setVisibility(View.VISIBLE);
		}else if(type == 3){
			title.setText("经营模式");
			findViewByID(R.id.v5_search_result_filter_area_can).setVisibility(View.GONE);
			findViewByID(R.id.v5_search_result_filter_can_1).setVisibility(View.GONE);
			findViewByID(R.id.v5_search_result_filter_can_2).setVisibility(View.GONE);
			findViewByID(R.id.v5_search_result_filter_can_3).setVisibility(View.GONE);
			findViewByID(R.id.v5_search_result_filter_can_4).setVisibility(View.GONE);
		}
		
		requestSaleData();
		return this;
	}

	@Override
	public void showView() {
	}

	@Override
	public void dismissView() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the panel and consumes the event. Every other key returns false so
		// it is handled elsewhere.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeFilterPanel();
			return true;
		}

		return false;
	}
	
	/**
	 * Dismisses this view by its class name, then notifies the listener if one is set.
	 */
	private void closeFilterPanel(){	
		dismiss(this.getClass().getName());
		if(mOnFilterDismissListener != null)
			mOnFilterDismissListener.onDismiss();
	}
	
	/**
	 * Writes areaTxt, so the views must be inflated first. Both branches make the area section
	 * visible, which shows it again for types 2 and 3 when called after handler.
	 */
	public void setVerticalProductFlag(String verticalProductFlag) {
		this.verticalProductFlag = verticalProductFlag;
		if("wapimport".equals(verticalProductFlag))
		{
			areaTxt.setText("原产国");
			if(this.areaContainer!=null)
				this.areaContainer.setVisibility(View.VISIBLE);
		}
		else if(this.areaContainer!=null)
				this.areaContainer.setVisibility(View.VISIBLE);
			

	}

	public void setOnDismissListener(OnFilterDismissListener onDismissListener){
		this.mOnFilterDismissListener = onDismissListener;
	}

	public void setKey(String key) {
		this.key = key;
	}
	/**
	 * Writes the id into the tmp field but the name straight into originalCountry, which is
	 * display-only. An empty name clears both and shows DEFAULT_STR.
	 */
	public void setOriginalCountry(String originalCountry, String id) {
		if(TextUtils.isEmpty(originalCountry))
		{
			this.originalCountry = null;
			this.temOriginalCountryId = null;
			selectedAreaTxt.setText(DEFAULT_STR);
		}
		else
		{
			this.originalCountry = originalCountry;
			this.temOriginalCountryId = id;
			selectedAreaTxt.setText(originalCountry);
		}
	}
	/**
	 * An empty city clears tmpCity and shows DEFAULT_STR in the area text.
	 */
	public void setCity(String city) {
		if(TextUtils.isEmpty(city)){
			this.tmpCity = null;
			selectedAreaTxt.setText(DEFAULT_STR);
		}else{
			this.tmpCity = city;
			selectedAreaTxt.setText(city);
		}
	}
	
	/**
	 * An empty province clears tmpProvince but leaves the area text alone. A non-empty province
	 * replaces text written by setCity.
	 */
	public void setProvince(String province) {
		if(TextUtils.isEmpty(province)){
			this.tmpProvince = null;			
		}else{
			this.tmpProvince = province;
			selectedAreaTxt.setText(tmpProvince);
		}
	}
	
	/**
	 * An empty label is stored as DEFAULT_STR, not null, so confirm sends DEFAULT_STR as
	 * categoryLable.
	 */
	public void setCategoryLable(String categoryLable) {
		if(TextUtils.isEmpty(categoryLable)){
			this.tmpCategoryLable = DEFAULT_STR;			
		}else{
			this.tmpCategoryLable = categoryLable;
		}
		selectedCateTxt.setText(tmpCategoryLable);
	}
	
	/**
	 * A non-empty category that differs from the current one resets the feature label to
	 * DEFAULT_STR and the feature value to null. An empty or equal value keeps the feature
	 * selection.
	 */
	public void setCategoryValue(String categoryValue) {
		if(!TextUtils.isEmpty(categoryValue) && !categoryValue.equals(this.tmpCategoryValue)){
			setFeatureLable(null);
			setFeatureValue(null);
		}
		this.tmpCategoryValue = categoryValue;
	}
	
	/**
	 * Stores the raw label but shows it through adjust. An empty label is stored and shown as
	 * DEFAULT_STR.
	 */
	public void setFeatureLable(String featureLable) {
		if(TextUtils.isEmpty(featureLable)){
			this.tmpFeatrueLable = DEFAULT_STR;
			selectedFeatTxt.setText(tmpFeatrueLable);
		}else{
			this.tmpFeatrueLable = featureLable;
			selectedFeatTxt.setText(adjust(tmpFeatrueLable));
		}
	}
	
	public void setFeatureValue(String featureValue) {
		this.tmpFeatrueValue = featureValue;
	}

	/**
	 * An empty label is stored as DEFAULT_STR. onUIDataArrive later splits tmpSaleLable on "," to
	 * restore the tree's default selections.
	 */
	public void setSaleLable(String saleLable) {
		if(TextUtils.isEmpty(saleLable)){
			this.tmpSaleLable = DEFAULT_STR;
		}else{
			this.tmpSaleLable = saleLable;
		}
		saleTreeView.setSelectedTxt(this.tmpSaleLable);
	}

	public void setSaleValue(String saleValue) {
		if(TextUtils.isEmpty(saleValue))
			this.tmpSaleValue = null;
		else
			this.tmpSaleValue = saleValue;
	}

	/**
	 * Takes real prices and turns them into bar scale with getReValue. A converted high of 0 is
	 * replaced by 100, the bar's default top.
	 */
	public void setPrice(double priceL2, double priceH2) {
		tmpPriceH = priceBar.getReValue(priceH2);
		tmpPriceL = priceBar.getReValue(priceL2);
		if(0.0==tmpPriceH)
			tmpPriceH = 100;
		priceBar.setDefValue((float)tmpPriceL, (float)tmpPriceH);
	}

	/**
	 * Stores the trade and sets the field text, so the trade watcher runs on the new text.
	 */
	public void setTrade(String trade) {
		this.tmpTrade = trade;
		selectedTradeTxt.setText(this.tmpTrade);
	}
	
	public static void clearAllFilter() {
	}
}
