// Stand-in for the outside class AliImageStrategyConfigBuilderInterface (com.taobao.android, not served): the members that the app calls, with plain default answers.
package com.taobao.android;

public class AliImageStrategyConfigBuilderInterface {
    public AliImageStrategyConfigBuilderInterface() {
    }

    public Object build() {
        return null;
    }

    public void setSizeLimitType(String a0) {
    }

    public static class AliSizeLimitType {
        public AliSizeLimitType() {
        }

        public static final String HEIGHT_LIMIT = "HEIGHT_LIMIT";
    }
}
