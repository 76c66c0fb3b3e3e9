/*
 * Plain holder of public string fields describing one offer. All fields except unit carry
 * FieldCheck with isNotNull = true, and the four link and image fields (eurl, impressionEurl,
 * imageUrl, linkUrl) also declare type URL.class.
 */
package com.alibaba.wireless.search.dynamic.component.brand;

import com.alibaba.wireless.data.FieldCheck;

import java.net.URL;

public class OfferPagerOfferPOJO {
    @FieldCheck(isNotNull = true, type = URL.class)
    public String eurl;
    @FieldCheck(isNotNull = true, type = URL.class)
    public String impressionEurl;
    @FieldCheck(isNotNull = true)
    public String offerId;
    @FieldCheck(isNotNull = true, type = URL.class)
    public String imageUrl;
    @FieldCheck(isNotNull = true)
    public String price;
    @FieldCheck(isNotNull = true)
    public String gmvPrice30d;
    @FieldCheck(isNotNull = true)
    public String title;
    
    /**
     * The only field here with no FieldCheck annotation.
     */
    public String unit;

    @FieldCheck(isNotNull = true, type = URL.class)
    public String linkUrl;
}
