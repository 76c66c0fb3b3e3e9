package com.alibaba.wireless.detail_v2.util.video;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Payload of the play-count request (mtop.taobao.svideo.incrplay). The count is fire-and-forget,
 * so nothing of the answer is read.
 */
public class MtopTaobaoSvideoIncrplayResponseData implements IMTOPDataObject {
}
