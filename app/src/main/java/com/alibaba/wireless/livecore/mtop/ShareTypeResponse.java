/*
 * MTOP response wrapper whose getData override returns the share button icon and URL payload.
 */
package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 分享类型响应
 */
public class ShareTypeResponse extends BaseOutDo {

    private ShareBtnType data;

    public void setData(ShareBtnType data) {
        this.data = data;
    }

    @Override
    public ShareBtnType getData() {
        return this.data;
    }

}
