// Stand-in for the class com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCoverBean of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.interactivelifecycle.backcover.model;

public class DWBackCoverBean {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWBackCoverBean() {
    }

    public com.taobao.taolive.gift.business.RewardPointResponse.RewardPointObject getData() {
        Object v = values.get("Data");
        return v instanceof com.taobao.taolive.gift.business.RewardPointResponse.RewardPointObject ? (com.taobao.taolive.gift.business.RewardPointResponse.RewardPointObject) v : null;
    }

    public void setData(java.lang.Object p0) {
        values.put("Data", p0);
    }

    /** Whether the bean already holds its data, so the back cover can be shown without a request. */
    public boolean isDataComplete() {
        return values.get("Data") != null;
    }
}
