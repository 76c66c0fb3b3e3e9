/*
 * Wraps the reply to creating a pre-live feed. CreatePreFeedData pairs a result block with the
 * created feed record and is stored privately behind setData and getData. Unlike
 * ConsumePreResponse, several feed and result fields here are int, so absent values read as 0.
 */
package com.alibaba.wireless.anchor.mtop;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class CreatePreFeedResponse extends BaseOutDo {

    /**
     * Stays null until setData runs.
     */
    private CreatePreFeedData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public CreatePreFeedData getData() {
        return data;
    }

    public void setData(CreatePreFeedData data) {
        this.data = data;
    }

    public static class CreatePreFeedData implements IMTOPDataObject {
        public ResultModel resultModel;
        public FeedModel feedModel;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
            Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        }
    }

    public static class ResultModel {
        /**
         * An unset code also reads as 0, so this field alone cannot tell an absent code from a
         * real 0; success carries the outcome.
         */
        public int errorCode;
        public String errorMsg;
        public boolean success;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    public static class FeedModel {
        public String bizCode;
        public String bizType;
        public String loginId;
        public String tags;
        public String feedAttribute;
        public String title;
        /**
         * preType, status and sourceType are int and read 0 when unset.
         */
        public int preType;
        public String coverImg;
        public String userId;
        public String houseId;
        public String startTime;
        public int status;
        public String id;
        public String advertUrl;
        public String location;
        public int sourceType;
        public String memberId;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }
}
