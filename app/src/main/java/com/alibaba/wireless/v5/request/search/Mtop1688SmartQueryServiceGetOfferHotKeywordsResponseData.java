/*
 * Carries the hot-keyword response result as a list of strings.
 */
package com.alibaba.wireless.v5.request.search;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 商品热搜词数据
 * 
 */
public class Mtop1688SmartQueryServiceGetOfferHotKeywordsResponseData implements IMTOPDataObject {
	/**
	 * Starts null and is package-visible, so callers of getResult need a null check.
	 */
	ArrayList<String> result = null;

	public ArrayList<String> getResult() {
		return result;
	}
	public void setResult(ArrayList<String> result) {
		this.result = result;
	}
}
