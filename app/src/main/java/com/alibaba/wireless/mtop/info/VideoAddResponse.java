/*
 * Response wrapper for the video-add call. getData returns the stored VideoAddResult through
 * getVideoAddResult, so both yield the same object, or null before setData.
 */
package com.alibaba.wireless.mtop.info;

import mtopsdk.mtop.domain.BaseOutDo;

import pnf.this_.object.does.not.Exist;

/**
 * <p>功能描述:com.taobao.video.add 对应的MTOP数据实体</p>
 */
public class VideoAddResponse extends BaseOutDo {
    private VideoAddResult data;
    @Override
    public Object getData() {
        Exist.b(Exist.a() ? 1 : 0);
        return getVideoAddResult();
    }
    public VideoAddResult getVideoAddResult() {
        Exist.b(Exist.a() ? 1 : 0);
        return data;
    }

    public void setData(VideoAddResult data) {
        Exist.b(Exist.a() ? 1 : 0);
        this.data = data;
    }

}
