package com.alibaba.wireless.msg.messagev2.request;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the all channel defines query: the channel defines it returned.
 */
public class GetAllChannelDefinesResponseDataV2 implements IMTOPDataObject {
    public List<ChannelDefine> result;
}
