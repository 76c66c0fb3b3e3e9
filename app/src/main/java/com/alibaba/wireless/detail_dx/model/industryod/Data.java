/*
 * Plain public-field holder for one row entry of ModelSelectionInfo, carrying string attributes, a
 * sku id and a spec id, and its list of Props.
 */
package com.alibaba.wireless.detail_dx.model.industryod;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Data implements IMTOPDataObject, Serializable {

    // 属性
    public String feature;
    public String imageUrl;
    public String label;
    public String name;
    public String value;
    public String skuId;

    public List<Props> props;

    public String specId;
}
