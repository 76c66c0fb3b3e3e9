package com.alibaba.wireless.video.manager.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reply of deleting a short video; result is true when it was deleted.
 */
public class DeleteShortVideoResponse extends BaseOutDo {
    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IMTOPDataObject {
        public boolean result;
    }
}
