// Stand-in for the class com.taobao.taolive.gift.business.RewardTaskResponse of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.gift.business;

public class RewardTaskResponse extends mtopsdk.mtop.domain.BaseOutDo {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public RewardTaskResponse() {
    }

    @Override
    public RewardResultObject getData() {
        Object v = values.get("Data");
        return v instanceof RewardResultObject ? (RewardResultObject) v : null;
    }

    public void setData(RewardResultObject data) {
        values.put("Data", data);
    }

    public static class RewardResult {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();
        public java.lang.String activityId;
        public java.lang.String point;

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
