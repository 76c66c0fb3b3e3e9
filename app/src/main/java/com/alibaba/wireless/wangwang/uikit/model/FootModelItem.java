package com.alibaba.wireless.wangwang.uikit.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One offer the buyer looked at: its picture.
 */
public class FootModelItem implements IMTOPDataObject {
    public String imgUrl;
}
