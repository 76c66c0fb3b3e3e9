/*
 * Payload of the login-id lookup: a numeric return code and a list of per-user index models.
 */
package com.alibaba.wireless.v5.request.search;

import com.alibaba.wireless.v5.v6search.model.SingleUserBsrIndexModel;
import com.pnf.dex2jar4;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688BsrindexsreadServiceQuerybyloginidResponseData implements IMTOPDataObject {

    private int retCode;
    /**
     * Has no initializer, so unlike the list payloads that start empty, this stays null until set;
     * check it before iterating.
     */
    private List<SingleUserBsrIndexModel> singleUserBsrIndexs;

    /**
     * True only when retCode is exactly 200. Because retCode defaults to 0, a payload that never
     * had it set reports false.
     */
    public boolean isSuccess(){
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        return retCode == 200;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setSingleUserBsrIndexs(List<SingleUserBsrIndexModel> singleUserBsrIndexs) {
        this.singleUserBsrIndexs = singleUserBsrIndexs;
    }

    public List<SingleUserBsrIndexModel> getSingleUserBsrIndexs() {
        return singleUserBsrIndexs;
    }
}
