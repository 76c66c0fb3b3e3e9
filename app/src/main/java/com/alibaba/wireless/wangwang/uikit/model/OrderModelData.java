package com.alibaba.wireless.wangwang.uikit.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The orders of a buyer: how many in all, and the latest of them.
 */
public class OrderModelData implements IMTOPDataObject {
    public int count;
    public List<OrderModelItem> model;
}
