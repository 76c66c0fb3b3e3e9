// Stand-in for the class com.taobao.taolive.gift.viewmodel.CustomGiftInfoModel of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.gift.viewmodel;

public class CustomGiftInfoModel {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public boolean selectable;
    public boolean totalSendCount;

    public CustomGiftInfoModel() {
    }

    public boolean isEnough() {
        Object v = values.get("Enough");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void reduce() {
    }

    public static class OnModelChange {

        public OnModelChange() {
        }
    }
}
