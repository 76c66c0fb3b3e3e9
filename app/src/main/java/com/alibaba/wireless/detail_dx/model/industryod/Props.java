/*
 * Public-field holder for one property of a Data entry: id, name, unit, the value with its value
 * id, and image links.
 */
package com.alibaba.wireless.detail_dx.model.industryod;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Props implements IMTOPDataObject, Serializable {

    public String id;

    public String isSearch;
    public String name;
    public String unit;
    public String value;
    public String valueId;
    public String valueImageUrl;
    public String extSalePropImageUrl;

    public String imageUrl;
}
