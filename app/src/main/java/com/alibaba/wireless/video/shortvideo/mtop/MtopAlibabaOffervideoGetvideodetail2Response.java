/*
 * Wraps a response payload in an mtop BaseOutDo, storing it through setData and returning it from
 * the overridden getData.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaOffervideoGetvideodetail2Response extends BaseOutDo  {


    /**
     * Stays null until setData is called.
     */
    private MtopAlibabaOffervideoGetvideodetail2ResponseData data;
    public void setData(MtopAlibabaOffervideoGetvideodetail2ResponseData data) {
    this.data = data;
    }
    @Override
    public MtopAlibabaOffervideoGetvideodetail2ResponseData getData() {
    return this.data;
    }

}
