package com.alibaba.wireless.privatedomain.distributev2.bean;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One offer of a material share, as the share data lists it: its id, title, picture, description
 * (the article number shown on the card) and price in cents.
 */
public class OfferInfosBean implements IMTOPDataObject {
    public String offerId;
    public String title;
    public String image;
    public String description;

    /**
     * Price in cents, so 1999 means 19.99.
     */
    public long priceCent;
}
