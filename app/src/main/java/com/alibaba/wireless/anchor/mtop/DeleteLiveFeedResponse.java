/*
 * Carries the reply to deleting a live feed. DeleteLiveFeedData holds only a ResultModel with a
 * success flag and error details, stored privately behind setData and getData.
 */
package com.alibaba.wireless.anchor.mtop;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class DeleteLiveFeedResponse extends BaseOutDo {

    private DeleteLiveFeedData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public DeleteLiveFeedData getData() {
        return data;
    }

    public void setData(DeleteLiveFeedData data) {
        this.data = data;
    }

    public static class DeleteLiveFeedData {
        public ResultModel resultModel;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    public static class ResultModel {
        /**
         * This has the same shape as CreatePreFeedResponse.ResultModel but is a separate type, so
         * the two are not interchangeable.
         */
        public int errorCode;
        public String errorMsg;
        public boolean success;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }
}
