/*
 * Public-field record for one property of a Data row: id, name, value with unit and valueId, two
 * image URLs and isSearch, all kept as strings.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.industryod;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Props implements Serializable, IMTOPDataObject {

    public String id;
    public String name;
    public String value;
    public String unit;
    public String valueId;
    public String valueImageUrl;
    public String isSearch;
    public String imageUrl;
}
