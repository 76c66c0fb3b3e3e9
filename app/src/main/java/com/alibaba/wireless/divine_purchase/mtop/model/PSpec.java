/*
 * Holds one specification as a name and value pair, carried as an MTOP data object.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PSpec implements IMTOPDataObject {
    /**
     * 规格名称
     */
    public String specName;
    /**
     * 规格值
     */
    public String specValue;
}
