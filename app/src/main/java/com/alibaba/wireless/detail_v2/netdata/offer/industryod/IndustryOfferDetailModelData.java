/*
 * Top-level payload pairing a text flag, isIndustryStandardOffer, with the ModelSelectionInfo
 * table.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.industryod;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class IndustryOfferDetailModelData implements Serializable,IMTOPDataObject {

    public String isIndustryStandardOffer;
    public ModelSelectionInfo modelSelectionInfo;
}
