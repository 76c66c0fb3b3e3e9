/*
 * Response wrapper for the single delete. The overridden getData returns the same
 * VideoDeleteResult as getVideoDeleteResult, and that field stays null until setData is called.
 */
package com.alibaba.wireless.mtop.info;

import mtopsdk.mtop.domain.BaseOutDo;

import pnf.this_.object.does.not.Exist;

/**
 * <p>功能描述:com.taobao.video.delete对应的MTOP数据实体</p>
 */
public class VideoDeleteResponse extends BaseOutDo {
    private VideoDeleteResult data;

    @Override
    public Object getData() {
        Exist.b(Exist.a() ? 1 : 0);
        return getVideoDeleteResult();
    }

    public VideoDeleteResult getVideoDeleteResult() {
        Exist.b(Exist.a() ? 1 : 0);
        return data;
    }

    public void setData(VideoDeleteResult data) {
        Exist.b(Exist.a() ? 1 : 0);
        this.data = data;
    }
}
