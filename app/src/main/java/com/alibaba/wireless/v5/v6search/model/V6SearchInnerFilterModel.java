/*
 * Public-field MTOP data object for one inner filter option: a type code, a name and a feature.
 */
package com.alibaba.wireless.v5.v6search.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V6SearchInnerFilterModel implements IMTOPDataObject {
    public String type;	//"1"表示尺寸，"2"表示颜色
    public String name;
    public String feature;
}
