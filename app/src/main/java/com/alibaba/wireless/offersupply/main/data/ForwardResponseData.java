/*
 * Response data object for MTOP, holding a total count, a more-available flag, a list of
 * ForwardItem entries that starts empty, and an attribute map.
 */
package com.alibaba.wireless.offersupply.main.data;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ForwardResponseData implements IMTOPDataObject {
    public int total;
    public boolean hasMore;
    public List<ForwardItem> modelList = new ArrayList<>();
    public AttributeMap attributeMap;
}
