// Stand-in for the class com.taobao.taolive.gift.business.GiftListResponse of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.gift.business;

public class GiftListResponse {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public GiftListResponse() {
    }

    public com.taobao.taolive.gift.business.RewardPointResponse.RewardPointObject getData() {
        Object v = values.get("Data");
        return v instanceof com.taobao.taolive.gift.business.RewardPointResponse.RewardPointObject ? (com.taobao.taolive.gift.business.RewardPointResponse.RewardPointObject) v : null;
    }

    public static class GiftListObject {
        public java.lang.String appKey;
        public java.lang.String campaignId;
        public java.util.List<com.taobao.taolive.gift.viewmodel.GiftViewModel> itemList;

        public GiftListObject() {
        }
    }
}
