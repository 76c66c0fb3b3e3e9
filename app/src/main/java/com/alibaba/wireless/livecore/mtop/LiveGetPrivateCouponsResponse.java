package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reply of taking a private coupon of the streamer: whether it was taken, and the message to show
 * when it was not.
 */
public class LiveGetPrivateCouponsResponse extends BaseOutDo {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public Data getData() {
        return data;
    }

    public static class Data implements IMTOPDataObject {
        public boolean success;
        public String message;
    }
}
