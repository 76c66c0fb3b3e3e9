/*
 * One promotion attached to a SKU; getPromotionInfo lists its name only when isMatch is true.
 */
package com.alibaba.wireless.v5.purchase.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PPromotion implements IMTOPDataObject {
    public boolean isMatch;
    public String name;
    public String discountFree;
    public String freePostage;
}
