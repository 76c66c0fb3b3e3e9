/*
 * Wraps an MTOP response whose payload is a single result string, held in a private field that
 * setData fills.
 */
package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveAddShopCartResponse extends BaseOutDo {
    private LiveAddShopCartData data;

    public LiveAddShopCartResponse() {
        super();
    }

    public void setData(LiveAddShopCartData data) {
        this.data = data;
    }

    @Override
    public Object getData() {
        return this.data;
    }

    public static class LiveAddShopCartData implements IMTOPDataObject {
        public String result;
    }

}
