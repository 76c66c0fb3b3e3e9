// Stand-in for the outside class CountAndStatusParams (com.taobao.social.sdk.data, not served): the members that the app calls, with plain default answers.
package com.taobao.social.sdk.data;

public class CountAndStatusParams {
    public CountAndStatusParams() {
    }

    public CountAndStatusParams(Object a0) {
    }

    public static class Builder {
        private String[] targetIds;
        private long likeNamespace;
        private boolean likeCount;
        private boolean likeStatus;

        public Builder() {
        }

        public Builder setTargetIds(String[] ids) {
            targetIds = ids;
            return this;
        }

        public Builder setLikeNamespace(long namespace) {
            likeNamespace = namespace;
            return this;
        }

        public Builder setLikeCount(boolean count) {
            likeCount = count;
            return this;
        }

        public Builder setLikeStatus(boolean status) {
            likeStatus = status;
            return this;
        }
    }
}
