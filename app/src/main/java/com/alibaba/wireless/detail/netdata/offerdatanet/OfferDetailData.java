/*
 * Holds the offer detail payload that fetchData delivers: the navigation URL, result and offer
 * models, page and footer configuration, plus the raw response bytes. It is a plain bean whose
 * fields start null and are filled only through its setters.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.wireless.roc.model.PageConfigDO;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferDetailData implements IMTOPDataObject {
    private String navUrl;
    private OfferResultModel resultModel;
    private OfferModel offerModel;
    private PageConfigDO pageConfigModel;
    private PageConfigDO footerConfigModel;
    /**
     * Not one of the decoded fields: OfferDataFetch.fetchData sets it from netResult.bytedata
     * after parsing, so instances created any other way keep it null.
     */
    private byte[] originalData;

    public String getNavUrl() {
        return navUrl;
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl;
    }

    public OfferResultModel getResultModel() {
        return resultModel;
    }

    public void setResultModel(OfferResultModel resultModel) {
        this.resultModel = resultModel;
    }

    public OfferModel getOfferModel() {
        return offerModel;
    }

    public void setOfferModel(OfferModel offerModel) {
        this.offerModel = offerModel;
    }

    public PageConfigDO getPageConfigModel() {
        return pageConfigModel;
    }

    public void setPageConfigModel(PageConfigDO pageConfigModel) {
        this.pageConfigModel = pageConfigModel;
    }

    public byte[] getOriginalData() {
        return originalData;
    }

    public void setOriginalData(byte[] originalData) {
        this.originalData = originalData;
    }

    public PageConfigDO getFooterConfigModel() {
        return footerConfigModel;
    }

    public void setFooterConfigModel(PageConfigDO footerConfigModel) {
        this.footerConfigModel = footerConfigModel;
    }
}
