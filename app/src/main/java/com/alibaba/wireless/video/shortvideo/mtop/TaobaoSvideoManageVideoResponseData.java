package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reply of editing or deleting one of the seller's videos; its callers read nothing of it.
 */
public class TaobaoSvideoManageVideoResponseData implements IMTOPDataObject {
}
