/*
 * Reads and writes string extras on the intent of the Activity behind a Context, which is how
 * keyword and filter state reach the search screen. The getters return a fallback ("" or -1) for a
 * non-Activity context, a missing intent, or an absent or empty extra. setValueByIntent writes
 * into that same intent, so later reads see the change. getKey and hasFilterData build on
 * getValueByIntent, and reInitIntent merges a new set of filter extras into an existing intent
 * after resetting any that the new set leaves out.
 */
package com.alibaba.wireless.v5.v6search.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SearchIntentUtil {
	public static String[] params = {"type", "province", "city", "sale", "priceH", "priceL", "category", "commonFiltId", "quickFiltId", "trade"};
	
	/**
	 * Only String extras are read; an extra stored under the key with another type comes back from
	 * getStringExtra as null and so gives "".
	 */
	public static String getValueByIntent(Context activity, String key){
		String result = "";
		if(activity != null && activity instanceof Activity){
			Intent intent = ((Activity)activity).getIntent();
			if(intent != null && !TextUtils.isEmpty(intent.getStringExtra(key))){
				result = intent.getStringExtra(key);
			}
		}
		return result;
	}
	
	public static long getLongValueByIntent(Context activity, String key){
		// -1 marks a missing or unparsable value, e.g. "12a" is logged and gives -1; a stored "-1"
		// looks the same to the caller.
		long result = -1;
		if(activity != null && activity instanceof Activity){
			Intent intent = ((Activity)activity).getIntent();
			if(intent != null && !TextUtils.isEmpty(intent.getStringExtra(key))){
				try{
					result = Long.valueOf(intent.getStringExtra(key));
				}catch(NumberFormatException e){
					Log.e("SearchIntentUtil", "NumberFormatException");
				}
			}
		}
		return result;
	}
	
	public static int getIntValueByIntent(Context activity, String key){
		// Values outside int range, such as "3000000000", throw NumberFormatException and also
		// give -1.
		int result = -1;
		if(activity != null && activity instanceof Activity){
			Intent intent = ((Activity)activity).getIntent();
			if(intent != null && !TextUtils.isEmpty(intent.getStringExtra(key))){
				try{
					result = Integer.valueOf(intent.getStringExtra(key));
				}catch(NumberFormatException e){
					Log.e("SearchIntentUtil", "NumberFormatException");
				}
			}
		}
		return result;
	}
	
	public static void setValueByIntent(Context activity, String key, String value){
		if(activity != null && activity instanceof Activity){
			Intent intent = ((Activity)activity).getIntent();
			if(intent != null){
				intent.putExtra(key, value);
			}
		}
	}
	
	/**
	 * Tries the extras key, keyword and keywords in that order, then URL-decodes the result, e.g.
	 * "a%20b" or "a+b" becomes "a b". A malformed escape such as "50%" throws
	 * IllegalArgumentException, which is logged, and the undecoded value is returned; with no
	 * keyword at all the result is "".
	 */
	public static String getKey(Context activity){
		String key = getValueByIntent(activity, "key");
		if (TextUtils.isEmpty(key)){
			key = getValueByIntent(activity, "keyword");
		}
		if (TextUtils.isEmpty(key)){
			key = getValueByIntent(activity, "keywords");
		}
		try {
			key = URLDecoder.decode(key, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("V6SearchResultView", "UnsupportedEncodingException");
		} catch (IllegalArgumentException e) {
			Log.e("V6SearchResultView", "IllegalArgumentException");
		}
		return key;
	}
	
	/**
	 * Text filters count when non-empty; the numeric ones also treat "0" as unset, and the prices
	 * treat "0.00" as unset too. So priceH "0.00" with nothing else set gives false, while "0.0"
	 * gives true.
	 */
	public static boolean hasFilterData(Context activity){
		if(!TextUtils.isEmpty(getValueByIntent(activity, "feature"))
				|| !TextUtils.isEmpty(getValueByIntent(activity, "province"))
				|| !TextUtils.isEmpty(getValueByIntent(activity, "city"))
				|| !TextUtils.isEmpty(getValueByIntent(activity, "sale"))
				|| ((!TextUtils.isEmpty(getValueByIntent(activity, "priceH"))) && !"0".equals(getValueByIntent(activity, "priceH")) && !"0.00".equals(getValueByIntent(activity, "priceH")))
				|| ((!TextUtils.isEmpty(getValueByIntent(activity, "priceL"))) && !"0".equals(getValueByIntent(activity, "priceL")) && !"0.00".equals(getValueByIntent(activity, "priceL")))
				|| ((!TextUtils.isEmpty(getValueByIntent(activity, "category"))) && !"0".equals(getValueByIntent(activity, "category")))
				|| ((!TextUtils.isEmpty(getValueByIntent(activity, "commonFiltId"))) && !"0".equals(getValueByIntent(activity, "commonFiltId")))
				|| ((!TextUtils.isEmpty(getValueByIntent(activity, "quickFiltId"))) && !"0".equals(getValueByIntent(activity, "quickFiltId")))
				|| ((!TextUtils.isEmpty(getValueByIntent(activity, "trade"))) && !"0".equals(getValueByIntent(activity, "trade")))){
			return true;
		}
		return false;
	}
	
	/**
	 * putExtras only adds or overwrites keys present in the new bundle, so each filter the new
	 * intent leaves empty is first reset in old_intent ("0" for prices and trade, "" otherwise);
	 * without this, a cleared filter would carry over from the old search. data_intent must not be
	 * null; if it has no extras, old_intent is left as is.
	 */
	public static void reInitIntent(Intent data_intent, Intent old_intent){
		Bundle bundle = data_intent.getExtras();
		if(bundle != null){
			if(TextUtils.isEmpty(bundle.getString("city"))){
				old_intent.putExtra("city", "");
			}
			
			if(TextUtils.isEmpty(bundle.getString("category"))){
				old_intent.putExtra("category", "");
			}
			
			if(TextUtils.isEmpty(bundle.getString("categoryLable"))){
				old_intent.putExtra("categoryLable", "");
			}
			
			if(TextUtils.isEmpty(bundle.getString("sale"))){
				old_intent.putExtra("sale", "");
			}
			
			if(TextUtils.isEmpty(bundle.getString("saleLable"))){
				old_intent.putExtra("saleLable", "");
			}
			
			if(TextUtils.isEmpty(bundle.getString("feature"))){
				old_intent.putExtra("feature", "");
			}
			
			if(TextUtils.isEmpty(bundle.getString("featureLable"))){
				old_intent.putExtra("featureLable", "");
			}
			
			if(TextUtils.isEmpty(bundle.getString("province"))){
				old_intent.putExtra("province", "");
			}
			
			if(TextUtils.isEmpty(bundle.getString("priceH"))){
				old_intent.putExtra("priceH", "0");
			}
			
			if(TextUtils.isEmpty(bundle.getString("priceL"))){
				old_intent.putExtra("priceL", "0");
			}
			
			if(TextUtils.isEmpty(bundle.getString("trade"))){
				old_intent.putExtra("trade", "0");
			}
			
			if(TextUtils.isEmpty(bundle.getString("commonFiltId"))){
				old_intent.putExtra("commonFiltId", "");
			}
			
			if(TextUtils.isEmpty(bundle.getString("quickFiltId"))){
				old_intent.putExtra("quickFiltId", "");
			}

			old_intent.putExtras(bundle);
		}
	}
}
