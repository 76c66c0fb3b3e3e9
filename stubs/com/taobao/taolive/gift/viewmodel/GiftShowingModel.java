// Stand-in for the class com.taobao.taolive.gift.viewmodel.GiftShowingModel of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.gift.viewmodel;

public class GiftShowingModel {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public int combo;
    public java.lang.Object gift;
    public java.lang.Object headUrl;
    public long msgId;
    public java.lang.Object nick;
    public long senderId;
    public java.lang.String taskId;

    public GiftShowingModel() {
    }

    public void countDownReduce() {
    }

    public int getCurrentSec() {
        Object v = values.get("CurrentSec");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public void setCountDownSec(int p0) {
        values.put("CountDownSec", p0);
    }
}
