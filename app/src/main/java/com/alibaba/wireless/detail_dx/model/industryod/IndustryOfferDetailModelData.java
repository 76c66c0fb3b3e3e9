/*
 * Top-level holder that pairs a string flag with the ModelSelectionInfo carrying the columns and
 * rows.
 */
package com.alibaba.wireless.detail_dx.model.industryod;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class IndustryOfferDetailModelData implements IMTOPDataObject, Serializable {

    public String isIndustryStandardOffer;

    public ModelSelectionInfo modelSelectionInfo;

}
