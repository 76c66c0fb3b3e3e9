/*
 * Holds activity banner settings: two page URLs, three icon URLs and a joinActivity flag, returned
 * from getData as the nested Data type.
 */
package com.alibaba.wireless.anchor.mtop;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetActivityBannerConfigResponse extends BaseOutDo {
    public Data data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public Data getData() {
        return data;
    }

    public static class Data {
        public String strategyUrl;
        public String pkUrl;
        public String leftPKIcon;
        public String completedPKIcon;
        public String rightStrategyIcon;
        /**
         * Reads false when unset, which looks the same as an explicit false.
         */
        public boolean joinActivity;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }
}
