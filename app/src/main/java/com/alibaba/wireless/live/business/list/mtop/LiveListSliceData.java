package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 碎片式视频的外层data
 */

public class LiveListSliceData implements IMTOPDataObject {
}
