// Stand-in for the class com.taobao.taolive.gift.business.RewardTaskResponse of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.gift.business;

public class RewardTaskResponse {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public RewardTaskResponse() {
    }

    public com.taobao.taolive.gift.business.RewardPointResponse.RewardPointObject getData() {
        Object v = values.get("Data");
        return v instanceof com.taobao.taolive.gift.business.RewardPointResponse.RewardPointObject ? (com.taobao.taolive.gift.business.RewardPointResponse.RewardPointObject) v : null;
    }

    public static class RewardResult {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();
        public java.lang.String activityId;
        public com.taobao.taolive.gift.business.RewardPointResponse.RewardPointObject point;

        public RewardResult() {
        }

        public com.taobao.taolive.business.common.TypedObject get(int p0) {
            return null;
        }

        public int size() {
            return 0;
        }
    }

    public static class RewardResultObject {
        public com.taobao.taolive.gift.business.RewardTaskResponse.RewardResult result;

        public RewardResultObject() {
        }
    }
}
