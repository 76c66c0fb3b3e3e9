package com.alibaba.wireless.wangwang.ui2.talking.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One subscribed channel: its id, its description and its tags.
 */
public class ChannelInfo implements IMTOPDataObject {
    public String id;
    public String desc;
    public List<String> tagList;
}
