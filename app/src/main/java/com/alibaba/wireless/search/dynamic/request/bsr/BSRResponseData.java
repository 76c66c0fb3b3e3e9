/*
 * Typed body of the BSR response: a list of BSRDetailPOJO entries and a return code.
 */
package com.alibaba.wireless.search.dynamic.request.bsr;

import com.alibaba.wireless.search.dynamic.component.list.offer.BSRDetailPOJO;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BSRResponseData implements IMTOPDataObject {
    /**
     * Null until set.
     */
    private List<BSRDetailPOJO> singleUserBsrIndexs;
    private int retCode;

    /**
     * Success means retCode is exactly 200. The int default of 0, or any other code, gives false.
     */
    public boolean isSuccess(){
        return retCode == 200;
    }
    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setSingleUserBsrIndexs(List<BSRDetailPOJO> singleUserBsrIndexs) {
        this.singleUserBsrIndexs = singleUserBsrIndexs;
    }

    public List<BSRDetailPOJO> getSingleUserBsrIndexs() {
        return singleUserBsrIndexs;
    }
}
