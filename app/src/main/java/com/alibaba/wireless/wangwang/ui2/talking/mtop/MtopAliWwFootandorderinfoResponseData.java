package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.wireless.wangwang.uikit.model.FootModelData;
import com.alibaba.wireless.wangwang.uikit.model.OrderModelData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the footprint and order info query: what the buyer looked at and ordered, and the
 * pages that list them.
 */
public class MtopAliWwFootandorderinfoResponseData implements IMTOPDataObject {
    public FootModelData footModel;
    public OrderModelData orderModel;
    public String footPageUrl;
    public String orderPageUrl;
}
