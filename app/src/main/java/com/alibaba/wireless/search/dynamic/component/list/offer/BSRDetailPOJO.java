/*
 * Holds one named index and its difference rate as an MTOP data object.
 */
package com.alibaba.wireless.search.dynamic.component.list.offer;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BSRDetailPOJO implements IMTOPDataObject {
    public String indexName;      // 名称
    public double indexDiffRate;  // 百分比
}
