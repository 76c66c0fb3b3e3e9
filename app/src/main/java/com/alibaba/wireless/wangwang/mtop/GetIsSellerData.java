package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the is-seller query: whether the signed-in member is a seller.
 */
public class GetIsSellerData implements IMTOPDataObject {
    public boolean isSeller;
}
