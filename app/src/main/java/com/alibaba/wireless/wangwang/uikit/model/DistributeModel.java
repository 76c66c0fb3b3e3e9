package com.alibaba.wireless.wangwang.uikit.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The subscription and notice settings of one channel: its id, description, whether it is
 * subscribed and may be unsubscribed, and its switches.
 */
public class DistributeModel implements IMTOPDataObject {
    public String id;
    public String description;
    public boolean subscribeStatus;
    public boolean canCancelSubscribe;
    public List<DistributeListItemModel> switchList;
}
