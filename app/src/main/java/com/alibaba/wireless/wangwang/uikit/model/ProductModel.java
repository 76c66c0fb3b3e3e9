package com.alibaba.wireless.wangwang.uikit.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One offer shown as a thumbnail: its picture.
 */
public class ProductModel implements IMTOPDataObject {
    public String imgUrl;
}
