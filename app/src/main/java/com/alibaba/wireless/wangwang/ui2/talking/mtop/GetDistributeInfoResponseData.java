package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.wireless.wangwang.uikit.model.DistributeModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the distribution info query: the channel's subscription and notice settings.
 */
public class GetDistributeInfoResponseData implements IMTOPDataObject {
    public DistributeModel subAndNoticeInfo;
}
