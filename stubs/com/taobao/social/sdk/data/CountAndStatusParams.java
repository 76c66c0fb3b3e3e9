// Stand-in for the outside class CountAndStatusParams (com.taobao.social.sdk.data, not served): the members that the app calls, with plain default answers.
package com.taobao.social.sdk.data;

public class CountAndStatusParams {
    public CountAndStatusParams() {
    }

    public CountAndStatusParams(Object a0) {
    }

    public static class Builder {
        public Builder() {
        }

        public void setTargetIds(String[] a0) {
        }
    }
}
