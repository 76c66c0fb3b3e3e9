/*
 * Plain data holder pairing one spec name with its value, typed as an MTOP data object.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RepidSpecList implements IMTOPDataObject {
    public String specName;
    public String specValue;
}
