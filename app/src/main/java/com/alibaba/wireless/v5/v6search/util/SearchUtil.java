/*
 * Helpers for search filters and price display. v6SearchFilterModelToSearchFilterModel copies a
 * filter model whose trade, category and prices are strings into one with numeric fields.
 * processFiltData marks tags as selected from an id list, and comparePrice orders digit strings.
 * adjustPriceTwo abbreviates a price with the 亿 or 万 unit under a length limit.
 */
package com.alibaba.wireless.v5.v6search.util;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.v5.request.search.PriceSegment;
import com.alibaba.wireless.v5.search.model.SearchFilterModel;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.v5.v6search.model.V6SearchFilterModel;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchUtil {
	public static SearchFilterModel v6SearchFilterModelToSearchFilterModel(V6SearchFilterModel v6SearchFilterModel){
		if(v6SearchFilterModel == null){
			return null;
		}
		
		// These zeros stay when a source string is empty or unparsable, so bad input becomes an
		// unset filter instead of an exception.
		int trade = 0;
		long category = 0;
		double priceL = 0;
		double priceH = 0;
		
		if(!TextUtils.isEmpty(v6SearchFilterModel.getTrade())){
			try{
				trade = Integer.valueOf(v6SearchFilterModel.getTrade());
			}catch(NumberFormatException e){
				Log.e("SearchUtil", "NumberFormatException");
			}
			
		}
		
		if(!TextUtils.isEmpty(v6SearchFilterModel.getPriceL())){
			try{
				priceL = Double.valueOf(v6SearchFilterModel.getPriceL());
			}catch(NumberFormatException e){
				Log.e("SearchUtil", "NumberFormatException");
			}
		}
		
		if(!TextUtils.isEmpty(v6SearchFilterModel.getPriceH())){
			try{
				priceH = Double.valueOf(v6SearchFilterModel.getPriceH());
			}catch(NumberFormatException e){
				Log.e("SearchUtil", "NumberFormatException");
			}
		}
		
		if(!TextUtils.isEmpty(v6SearchFilterModel.getCategoryValue())){
			try{
				category = Long.valueOf(v6SearchFilterModel.getCategoryValue());
			}catch(NumberFormatException e){
				Log.e("SearchUtil", "NumberFormatException");
			}
			
		}		
		
		SearchFilterModel searchFilterModel = new SearchFilterModel();
		searchFilterModel.setTrade(trade);
		searchFilterModel.setPriceL(priceL);
	    searchFilterModel.setPriceH(priceH);
	    searchFilterModel.setFeatureLabel(v6SearchFilterModel.getFeatureLabel());
	    searchFilterModel.setFeatureValue(v6SearchFilterModel.getFeatureValue());
	    searchFilterModel.setSale(v6SearchFilterModel.getSale());
	    searchFilterModel.setProvince(v6SearchFilterModel.getProvince());
	    searchFilterModel.setOriginalCountry(v6SearchFilterModel.getOriginalCountry());
	    searchFilterModel.setCategoryLabel(v6SearchFilterModel.getCategoryLabel());
	    searchFilterModel.setCity(v6SearchFilterModel.getCity());
	    searchFilterModel.setCategoryValue(category);
	    searchFilterModel.setSaleLable(v6SearchFilterModel.getSaleLable());
	    searchFilterModel.setFiltId(v6SearchFilterModel.getFiltId());
	    searchFilterModel.setUniqfield(v6SearchFilterModel.getUniqfield());
	    searchFilterModel.setTags(v6SearchFilterModel.getTags());
	    searchFilterModel.setVerticalProductFlag(v6SearchFilterModel.getVerticalProductFlag());
	    
		return searchFilterModel;
	}
	
	/**
	 * Only sets selected to true and never clears it: for selectIds "12;34" the tags with ids 12
	 * and 34 are marked, and all other tags keep their current state.
	 */
	public static void processFiltData(String selectIds, List<SearchFilterTagModel> filterTagModels) {
	    if (TextUtils.isEmpty(selectIds) || CollectionUtil.isEmpty(filterTagModels)) {
	        return;
	    }
	    Map<String, String> selectedIds = new HashMap<String, String>();//选中标签的id集合
	    String[] ids = selectIds.split(";");
	    if (ids != null && ids.length > 0) {
	        for (String id : ids) {
	            selectedIds.put(id, id);
	        }
	    }
	    for (SearchFilterTagModel item : filterTagModels) {
	        if (selectedIds.containsKey(item.getId())) {
	            item.setSelected(true);
	        }
	    }
	}
	
	/**
	 * Compares by length first, then lexicographically, which matches numeric order for digit
	 * strings without leading zeros: "99" vs "100" gives -1, and "120" vs "115" gives 1. An empty
	 * or null argument gives 0.
	 */
	public static int comparePrice(String str1, String str2){
		int com = 0;
		if(TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)){
			return com;
		}
		
		if(str1.length() != str2.length()){
			com = str1.length() - str2.length();
		}else{
			com = str1.compareTo(str2);
		}
		return com;
	}
	
	/**
	 * 将价格按亿/万缩写为带一位小数的文本，并按 count 限制整数与小数部分的总长度
	 */
	public static String adjustPriceTwo(PriceSegment priceSegment, int count) {

		if(priceSegment==null)
			return "";

		String toDecimalAfter = ".";
		StringBuilder sb = new StringBuilder();
		String sinoDecimal = "";// 中文金额单位，亿或万
		
		double dHuiliu = 0.0;
		int integer = priceSegment.getInteger();
		int decimal = priceSegment.getDecimals();
		String decimalTemp = "";
		
		boolean isDecimalSet = true;
		// Counts the unit character toward the count limit.
		int hasLength = 0;
		
		// 100000000 triggers the 亿 branch; for integer 120000000 this gives 1 and a fraction of
		// 0.2, shown as "1.2亿".
		if(integer >= 100000000){
			integer = priceSegment.getInteger()/100000000;
			dHuiliu = (priceSegment.getInteger()%100000000)*1.0/100000000;
			
			sinoDecimal = "亿";
			hasLength++;
		}else {
			// E.g. 15000 gives integer 1 and a fraction of 0.5, shown as "1.5万".
			if(integer >= 10000){
				integer = priceSegment.getInteger()/10000;
				dHuiliu = (priceSegment.getInteger()%10000)*1.0/10000;
				System.out.println(dHuiliu);
				sinoDecimal = "万";
				hasLength++;
			}else {
				// Below 10000, the hundredths in decimal are rounded half up and no fraction is
				// shown: integer 12 with decimal 50 gives "13".
				if((decimal*1.0/100) >= 0.5){
					integer++;
				}
				isDecimalSet = false;
				dHuiliu = 0;
			}
		}
		
		if(isDecimalSet){
			// String.valueOf on a double always yields at least three characters, such as "0.0",
			// so the fraction is reformatted to one decimal place before its leading "0." is
			// stripped.
			decimalTemp = String.valueOf(dHuiliu);
			if(decimalTemp.length()>2){
				DecimalFormat decimalFormat=new DecimalFormat("0.0");
				decimalTemp = decimalFormat.format(dHuiliu);
			}
			if(decimalTemp.length()>2 && decimalTemp.contains("0.")){
			    decimalTemp = decimalTemp.substring(2);
			}else if(decimalTemp.length()>2 && decimalTemp.startsWith("1.")){
			    integer = integer + 1;
			    decimalTemp = decimalTemp.substring(2);
			}
		}else {
			toDecimalAfter = "";
		}
		
		// decimal is reused to hold the final integer part, which is what gets appended below.
		decimal = integer;
		
		String integerstr = String.valueOf(integer);
		// Integer digits are never shortened; only the fraction is dropped. For 123456789 the
		// result is "1亿" with count 2, because one digit already fills count minus the unit, and
		// "1.2亿" with count 3.
		if(integerstr.length() >= count - hasLength){
			decimalTemp = "";
			toDecimalAfter = "";
		}else {
			if((integerstr.length() + decimalTemp.length()) > count - hasLength){
				decimalTemp = decimalTemp.substring(0,count - hasLength - integerstr.length());
			}
		}
		sb.append(String.valueOf(decimal)).append(toDecimalAfter).append(decimalTemp).append(sinoDecimal);
		return sb.toString();
	}
}
