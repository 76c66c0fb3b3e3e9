// Stand-in for the class com.taobao.taolive.gift.viewmodel.GiftViewModel of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.gift.viewmodel;

public class GiftViewModel {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public com.taobao.taolive.gift.viewmodel.CustomGiftInfoModel customGiftInfoModel;
    public java.lang.String displayName;
    public java.lang.String name;
    public java.lang.String picUrl;
    public java.lang.String taskId;

    public GiftViewModel() {
    }

    public int getGiftType() {
        Object v = values.get("GiftType");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public long getPrice() {
        Object v = values.get("Price");
        return v instanceof Long ? (Long) v : 0;
    }

    public boolean isFree() {
        Object v = values.get("Free");
        return v instanceof Boolean ? (Boolean) v : false;
    }
}
