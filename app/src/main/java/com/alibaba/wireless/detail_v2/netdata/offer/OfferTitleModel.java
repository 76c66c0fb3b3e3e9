package com.alibaba.wireless.detail_v2.netdata.offer;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferTag;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * MTOP data object for the offer's title module: the subject and the tags shown with it.
 */
public class OfferTitleModel implements IMTOPDataObject {
    private String subject;
    private List<OfferTag> offerTagList;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Returns the stored list reference itself, which may be null.
     */
    public List<OfferTag> getOfferTagList() {
        return offerTagList;
    }

    public void setOfferTagList(List<OfferTag> offerTagList) {
        this.offerTagList = offerTagList;
    }
}
