/*
 * Holds the single String result of the video-add call. It is null until setResult is called and
 * is stored exactly as given.
 */
package com.alibaba.wireless.mtop.info;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

/**
 * <p>功能描述:com.taobao.video.add对应的MTOP数据实体中的data字段</p>
 */
public class VideoAddResult implements IMTOPDataObject {
    private String result;

    public String getResult() {
        Exist.b(Exist.a() ? 1 : 0);
        return result;
    }

    public void setResult(String result) {
        Exist.b(Exist.a() ? 1 : 0);
        this.result = result;
    }
}
