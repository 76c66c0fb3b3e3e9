package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One page of the seller's videos; its callers read nothing of it yet.
 */
public class TaobaoSvideoQueryPagedVideosResponseData implements IMTOPDataObject {
}
