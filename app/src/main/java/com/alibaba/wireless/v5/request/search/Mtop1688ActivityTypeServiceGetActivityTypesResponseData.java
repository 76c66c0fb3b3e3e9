/*
 * Wraps the activity-type results in one list that starts empty, so getResult is non-null unless
 * setResult is given null. The setter keeps the caller's list reference rather than copying it.
 */
package com.alibaba.wireless.v5.request.search;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688ActivityTypeServiceGetActivityTypesResponseData implements IMTOPDataObject {
    
    private List<Mtop1688ActivityTypeServiceGetActivityTypesResponseDataResult> result = new ArrayList<Mtop1688ActivityTypeServiceGetActivityTypesResponseDataResult>();
    
    public List<Mtop1688ActivityTypeServiceGetActivityTypesResponseDataResult> getResult() {
        return result;
    }

    public void setResult(List<Mtop1688ActivityTypeServiceGetActivityTypesResponseDataResult> result) {
        this.result = result;
    }

}
