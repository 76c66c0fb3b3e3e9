/*
 * Parsed body of the offer detail response. It holds a nav URL, the result model, the offer model
 * and two PageContainerDO configs for page and footer. Alongside these sits originalData, which is
 * not part of the parsed model and which fetchData fills in after parsing.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferResultModel;
import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferDetailData implements IMTOPDataObject {
    private String navUrl;
    private OfferResultModel resultModel;
    private OfferModel offerModel;
    private PageContainerDO pageConfigModel;
    /**
     * fetchData sets this to netResult.bytedata just before it calls onSucess.
     */
    private byte[] originalData;
    private PageContainerDO footerConfigModel;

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

    public PageContainerDO getPageConfigModel() {
        return pageConfigModel;
    }

    public void setPageConfigModel(PageContainerDO pageConfigModel) {
        this.pageConfigModel = pageConfigModel;
    }

    public byte[] getOriginalData() {
        return originalData;
    }

    /**
     * Stores the caller's array reference without copying, so later changes to that array show
     * through getOriginalData.
     */
    public void setOriginalData(byte[] originalData) {
        this.originalData = originalData;
    }

    public PageContainerDO getFooterConfigModel() {
        return footerConfigModel;
    }

    public void setFooterConfigModel(PageContainerDO footerConfigModel) {
        this.footerConfigModel = footerConfigModel;
    }
}
