package com.alibaba.wireless.wangwang.uikit.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The seller's best-selling offers.
 */
public class HotProductModel implements IMTOPDataObject {
    public List<ProductModel> productList;
}
