package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reply payload of queryMellerelInfo; dataModel stays null until the reply fills it.
 */
public class Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponseData implements IMTOPDataObject {

    private Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponseDataModel dataModel;

    public Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponseDataModel getDataModel() {
        return this.dataModel;
    }

    public void setDataModel(Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponseDataModel dataModel) {
        this.dataModel = dataModel;
    }
}
