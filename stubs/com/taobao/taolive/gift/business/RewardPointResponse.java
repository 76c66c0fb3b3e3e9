// Stand-in for the class com.taobao.taolive.gift.business.RewardPointResponse of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.gift.business;

public class RewardPointResponse {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public RewardPointResponse() {
    }

    public com.taobao.taolive.gift.business.RewardPointResponse.RewardPointObject getData() {
        Object v = values.get("Data");
        return v instanceof com.taobao.taolive.gift.business.RewardPointResponse.RewardPointObject ? (com.taobao.taolive.gift.business.RewardPointResponse.RewardPointObject) v : null;
    }

    public static class RewardPoint {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();
        public int point;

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
        public com.taobao.taolive.gift.business.RewardTaskResponse.RewardResult result;

        public RewardPointObject() {
        }
    }
}
