// Stand-in for the class com.taobao.taolive.gift.business.GiftListResponse of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.gift.business;

public class GiftListResponse extends mtopsdk.mtop.domain.BaseOutDo {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public GiftListResponse() {
    }

    @Override
    public GiftListObject getData() {
        Object v = values.get("Data");
        return v instanceof GiftListObject ? (GiftListObject) v : null;
    }

    public void setData(GiftListObject data) {
        values.put("Data", data);
    }

    public static class GiftListObject implements mtopsdk.mtop.domain.IMTOPDataObject {
        public java.lang.String appKey;
        public java.lang.String campaignId;
        public java.util.List<com.taobao.taolive.gift.viewmodel.GiftViewModel> itemList;

        public GiftListObject() {
        }
    }
}
