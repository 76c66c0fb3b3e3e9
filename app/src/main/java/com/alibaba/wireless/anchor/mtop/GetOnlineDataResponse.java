/*
 * Carries online statistics. GetOnlineData pairs a result block with an OnlineDataModel, which
 * holds two lists of named values: real-time figures and identity breakdowns. getData returns the
 * bundle from the public data field.
 */
package com.alibaba.wireless.anchor.mtop;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetOnlineDataResponse extends BaseOutDo {
    public GetOnlineData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public GetOnlineData getData() {
        return data;
    }


    public static class GetOnlineData {
        public ResultModel resultModel;
        public OnlineDataModel onlineDataModel;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    public static class OnlineDataModel {
        public List<RealTimeData> realTimeDatas;
        public List<IdentityData> identityDatas;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    public static class ResultModel {
        public String errorMsg;
        public String errorCode;
        /**
         * success is a String here, not a boolean, so callers compare its text rather than test it
         * directly.
         */
        public String success;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    public static class RealTimeData {
        public String dataName;
        public String dataValue;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    /**
     * dataValue is int and reads 0 when unset, while dataRatio stays a String; RealTimeData keeps
     * its value as a String instead.
     */
    public static class IdentityData {
        public String dataName;
        public String dataRatio;
        public int dataValue;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }
}
