/*
 * Public-field record for one selectable value of a Column. Because isCanSelected and isSelected
 * are strings, not booleans, callers compare them as text.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.industryod;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Values implements Serializable, IMTOPDataObject {

    public String imageUrl;
    public String isCanSelected;
    public String isSelected;
    public String value;
    public String valueId;
}
