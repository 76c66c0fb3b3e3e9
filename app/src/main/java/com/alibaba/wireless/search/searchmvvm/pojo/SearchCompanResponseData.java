/*
 * Payload of the company response: a list of SearchCompanyResult entries plus a long total named
 * found, read and written through plain getters and setters.
 */
package com.alibaba.wireless.search.searchmvvm.pojo;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchCompanResponseData implements IMTOPDataObject{

    /**
     * Starts empty, so a fresh object returns an empty list rather than null; setCompanys can
     * still store null.
     */
    private List<SearchCompanyResult> companys = new ArrayList<SearchCompanyResult>();

    private long found = 0;

    static {
        ReportUtil.addClassCallTime(-2068296854);
        ReportUtil.addClassCallTime(-350052935);
    }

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
