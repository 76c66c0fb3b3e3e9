package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reply of reporting an uploaded video; its callers read nothing of it.
 */
public class MtopWirelessVideoSyncuploadinfoResponseData implements IMTOPDataObject {
}
