package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reply of counting one more play of a video; its callers read nothing of it.
 */
public class MtopTaobaoSvideoIncrplayResponseData implements IMTOPDataObject {
}
