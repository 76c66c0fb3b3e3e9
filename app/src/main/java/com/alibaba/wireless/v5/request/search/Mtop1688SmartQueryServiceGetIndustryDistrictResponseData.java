/*
 * Wraps the industry-district response result as a list of strings.
 */
package com.alibaba.wireless.v5.request.search;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 产业带数据
 * 
 */
public class Mtop1688SmartQueryServiceGetIndustryDistrictResponseData implements IMTOPDataObject{
    /**
     * Starts as an empty list, so getResult returns non-null until setResult stores another
     * reference, which may be null.
     */
    private List<String> result = new ArrayList<String>();

	public List<String> getResult() {
        return result;
    }
	public void setResult(List<String> result) {
        this.result = result;
    }
}
