// Stand-in for the class com.taobao.taolive.gift.business.RewardPointResponse of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.gift.business;

public class RewardPointResponse extends mtopsdk.mtop.domain.BaseOutDo {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public RewardPointResponse() {
    }

    @Override
    public RewardPointObject getData() {
        Object v = values.get("Data");
        return v instanceof RewardPointObject ? (RewardPointObject) v : null;
    }

    public void setData(RewardPointObject data) {
        values.put("Data", data);
    }

    public static class RewardPoint {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();
        public long point;

        public RewardPoint() {
        }

        public com.taobao.taolive.business.common.TypedObject get(int p0) {
            return null;
        }

        public int size() {
            return 0;
        }
    }

    public static class RewardPointObject {
        public RewardPoint result;

        public RewardPointObject() {
        }
    }
}
