/*
 * String tags for the seller, buyer and system product lines, compared against the IM home's type.
 */
package com.alibaba.wireless.im.ui.home;

public class FragmentConstants {
    /**
     * type
     */
    public static final String SELLER_TYPE = "seller";
    public static final String BUYER_TYPE = "buyer";
    public static final String SYSTEM_TYPE = "system";
}
