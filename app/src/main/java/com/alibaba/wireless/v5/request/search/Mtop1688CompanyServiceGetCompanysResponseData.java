/*
 * Company search payload: a list of company entries that starts empty and a found total that
 * starts at 0.
 */
package com.alibaba.wireless.v5.request.search;

import com.pnf.dex2jar4;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688CompanyServiceGetCompanysResponseData implements IMTOPDataObject {
    
    private List<Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanys> companys = new ArrayList<Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanys>();
    /**
     * Kept apart from companys and never derived from its size, so the two can differ; for
     * example, a page could hold 20 entries while found is 350.
     */
    private long found = 0;
    
    public List<Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanys> getCompanys() {
        return companys;
    }

    public void setCompanys(List<Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanys> companys) {
        this.companys = companys;
    }

    /**
     * 总结果数
     */
    public long getFound() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        return found;
    }

    public void setFound(long found) {
        this.found = found;
    }
}
