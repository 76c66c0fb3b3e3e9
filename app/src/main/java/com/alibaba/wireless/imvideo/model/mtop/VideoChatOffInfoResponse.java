/*
 * Wraps a VideoChatOffInfoData payload as an mtop response; getData overrides BaseOutDo's accessor
 * and returns it with that type.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 关闭后的获取头像信息窗口接口数据
 */
public class VideoChatOffInfoResponse extends BaseOutDo {

    private VideoChatOffInfoData data;

    @Override
    public VideoChatOffInfoData getData() {
        return data;
    }

    public void setData(VideoChatOffInfoData data) {
        this.data = data;
    }
}
