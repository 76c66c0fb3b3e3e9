/*
 * Holds the statistics results in one list that starts empty, so getResult is non-null until
 * setResult is given null. The setter stores the caller's list itself, so later changes to that
 * list show here.
 */
package com.alibaba.wireless.v5.request.search;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SmartNavigationServiceGetStatisticsDataResponseData implements IMTOPDataObject {
    
    private List<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult> result = new ArrayList<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult>();
    
    public List<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult> getResult() {
        return result;
    }

    public void setResult(List<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult> result) {
        this.result = result;
    }

}
