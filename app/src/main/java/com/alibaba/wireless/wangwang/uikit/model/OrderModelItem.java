package com.alibaba.wireless.wangwang.uikit.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One order of the buyer: its cover picture, name and status.
 */
public class OrderModelItem implements IMTOPDataObject {
    public String coverImg;
    public String orderName;
    public String orderStatus;
}
