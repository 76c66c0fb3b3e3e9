/*
 * Plain MTOP data object carrying one boolean flag, which callers read through isData() as the
 * body of QueryOutLinkResponse.
 */
package com.alibaba.wireless.im.init.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryOutLinkData implements IMTOPDataObject {
    boolean data;

    public boolean isData() {
        return this.data;
    }

    public void setData(boolean data){
        this.data = data;
    }

}
