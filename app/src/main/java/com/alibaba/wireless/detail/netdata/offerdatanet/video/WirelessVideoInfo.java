package com.alibaba.wireless.detail.netdata.offerdatanet.video;

import com.alibaba.wireless.detail_v2.netdata.offer.VideoInfoModel;

/**
 * The offer video as the older detail page's data names it; the same fields as VideoInfoModel.
 */
public class WirelessVideoInfo extends VideoInfoModel {
}
