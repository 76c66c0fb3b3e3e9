/*
 * Plain data for one promotion: its match flag, display texts, display colors and its list of
 * tags.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PPromotion implements IMTOPDataObject {

    public boolean isMatch;
    public String discountFree;

    public String freePostage;

    public String name;

    public String fontColor;

    public String borderColor;

    public List<PPromotionTag> mtopOfferTagModel;
}
