/*
 * Response wrapper for the batch delete. getData forwards to getVideoDeleteListResult, so both
 * return the single VideoDeleteListResult field, which is null until setData stores one.
 */
package com.alibaba.wireless.mtop.info;

import mtopsdk.mtop.domain.BaseOutDo;

import pnf.this_.object.does.not.Exist;

/**
 * <p>功能描述:com.taobao.video.deleteByList对应的MTOP数据实体</p>
 */
public class VideoDeleteListResponse extends BaseOutDo {
    private VideoDeleteListResult data;

    @Override
    public Object getData() {
        Exist.b(Exist.a() ? 1 : 0);
        return getVideoDeleteListResult();
    }

    public VideoDeleteListResult getVideoDeleteListResult() {
        Exist.b(Exist.a() ? 1 : 0);
        return data;
    }

    public void setData(VideoDeleteListResult data) {
        Exist.b(Exist.a() ? 1 : 0);
        this.data = data;
    }
}
