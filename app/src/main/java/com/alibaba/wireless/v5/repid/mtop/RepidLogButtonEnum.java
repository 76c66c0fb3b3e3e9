package com.alibaba.wireless.v5.repid.mtop;

/**
 * Kinds of add-to-cart click, split by how many skus, shops and offers were chosen.
 */
public enum RepidLogButtonEnum {
    SINGLESKU,//单sku
    MULTISKU,//多sku
    MUTLTSHOP,//多店铺
    SINGLESHOP,//单店铺
    MUTLIOFFER,//多产品
    SINGLOFFER,//单产品
}
