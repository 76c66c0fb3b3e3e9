/*
 * Holds the company-search payload: the list of matched companies and a found count. Before any
 * setter runs, reading them gives an empty list and zero rather than null, but a setter can still
 * store null.
 */
package com.alibaba.wireless.v5.search.searchmvvm.pojo;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchCompanResponseData implements IMTOPDataObject {

    private List<SearchCompanyResult> companys = new ArrayList<>();
    private long found = 0;

    public List<SearchCompanyResult> getCompanys() {
        return companys;
    }

    public void setCompanys(List<SearchCompanyResult> companys) {
        this.companys = companys;
    }

    public long getFound() {
        return found;
    }

    public void setFound(long found) {
        this.found = found;
    }

}
