package com.alibaba.wireless.anchor.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response of the publish page's banner request; its data is handed on whole (PageBannerDataEvent,
 * PageBannerDataOf820Listener).
 */
public class PublishPageBannerOf820Response extends BaseOutDo {

    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
    }
}
