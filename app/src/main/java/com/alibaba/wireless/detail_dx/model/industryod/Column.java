/*
 * Plain holder with public fields only, for one column entry of ModelSelectionInfo: text
 * attributes plus a list of Values and a list of strings.
 */
package com.alibaba.wireless.detail_dx.model.industryod;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Column implements IMTOPDataObject, Serializable {
// 属性
    public String id;
    public String isSearch;
    public String name;
    public String unit;
    public String imageUrl;

    public List<Values> values;
    public List<String> list;
}
