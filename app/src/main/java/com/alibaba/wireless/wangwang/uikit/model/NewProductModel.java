package com.alibaba.wireless.wangwang.uikit.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The seller's new offers, latest first.
 */
public class NewProductModel implements IMTOPDataObject {
    public List<ProductModel> productList;
}
