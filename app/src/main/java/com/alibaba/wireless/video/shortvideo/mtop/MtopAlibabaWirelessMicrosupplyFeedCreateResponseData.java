package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reply of creating a feed of a video; its callers read nothing of it.
 */
public class MtopAlibabaWirelessMicrosupplyFeedCreateResponseData implements IMTOPDataObject {
}
