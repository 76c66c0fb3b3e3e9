/*
 * MTOP data object holding a promotion tag's icon link, show type and width.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PPromotionTag implements IMTOPDataObject {
    public String iconLink;
    public int showType;
    public int width;
}
