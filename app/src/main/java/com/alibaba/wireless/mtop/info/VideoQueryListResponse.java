/*
 * Response wrapper for the batch query. getData delegates to getVideoQueryListResult, so both
 * return the one VideoQueryListResult field, which is null until setData is called.
 */
package com.alibaba.wireless.mtop.info;

import mtopsdk.mtop.domain.BaseOutDo;

import pnf.this_.object.does.not.Exist;

/**
 * <p>功能描述:com.taobao.video.queryByList对应的MTOP数据实体</p>
 */
public class VideoQueryListResponse extends BaseOutDo {
    private VideoQueryListResult data;

    @Override
    public Object getData() {
        Exist.b(Exist.a() ? 1 : 0);
        return getVideoQueryListResult();
    }

    public VideoQueryListResult getVideoQueryListResult() {
        Exist.b(Exist.a() ? 1 : 0);
        return data;
    }

    public void setData(VideoQueryListResult data) {
        Exist.b(Exist.a() ? 1 : 0);
        this.data = data;
    }
}
