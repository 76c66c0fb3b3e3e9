/*
 * Public-field holder for one option in a Column's values list, with its selectable and selected
 * flags kept as strings.
 */
package com.alibaba.wireless.detail_dx.model.industryod;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Values implements IMTOPDataObject, Serializable {
// 属性
    public String value;
    public String extSalePropImageUrl;
    public String isCanSelected;
    public String isSelected;
    public String imageUrl;
    public String valueId;
}
