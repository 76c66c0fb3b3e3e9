/*
 * Holds one name and value pair that getSkuInfo joins as name:value.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RepidSpecList implements IMTOPDataObject{
    public String specName;
    public String specValue;
}
