/*
 * Holds the parts of an offer detail response: the result model, a navigation URL, a page config
 * JSON object and the OfferModel, which is also returned through ODModelInterface. Every field is
 * null until its setter is called.
 */
package com.alibaba.wireless.detail_v2.netdata;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.util.plugin.ODModelInterface;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferDetailData  implements ODModelInterface, IMTOPDataObject {
    private ResultModel resultModel;
    private String navUrl;

    public String getNavUrl() {
        return navUrl;
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl;
    }

    public ResultModel getResultModel() {
        return resultModel;
    }

    public void setResultModel(ResultModel resultModel) {
        this.resultModel = resultModel;
    }

    /**
     * Stored under the name issNormalPageConfigModel but read and written through
     * getPageConfigModel and setPageConfigModel.
     */
    private JSONObject issNormalPageConfigModel;

    public JSONObject getPageConfigModel() {
        return issNormalPageConfigModel;
    }

    public void setPageConfigModel(JSONObject issNormalPageConfigModel) {
        this.issNormalPageConfigModel = issNormalPageConfigModel;
    }

    private OfferModel offerModel;

    @Override
    public OfferModel getOfferModel() {
        return offerModel;
    }

    public void setOfferModel(OfferModel offerModel) {
        this.offerModel = offerModel;
    }
}
