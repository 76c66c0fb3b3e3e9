// Stand-in for the class com.taobao.taolive.gift.business.CreateOrderIdResponse of the live-room SDK (com.taobao.taolive, not in the tree): the reply with the new reward order number (data.result).
package com.taobao.taolive.gift.business;

public class CreateOrderIdResponse extends mtopsdk.mtop.domain.BaseOutDo {
    private CreateOrderIdObject data;

    @Override
    public CreateOrderIdObject getData() {
        return data;
    }

    public void setData(CreateOrderIdObject data) {
        this.data = data;
    }

    public static class CreateOrderIdObject implements mtopsdk.mtop.domain.IMTOPDataObject {
        public String result;
    }
}
