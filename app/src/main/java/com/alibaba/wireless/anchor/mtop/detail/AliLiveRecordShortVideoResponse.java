/*
 * Response wrapper for a recorded short video, narrowing getData to the nested data class, whose
 * fields are all Strings.
 */
package com.alibaba.wireless.anchor.mtop.detail;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class AliLiveRecordShortVideoResponse extends BaseOutDo {
    /**
     * Public and also reached through the accessors, so a direct write and setData both change
     * what getData returns.
     */
    public AliLiveRecordShortVideoData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public void setData(AliLiveRecordShortVideoData data) {
        this.data = data;
    }

    @Override
    public AliLiveRecordShortVideoData getData() {
        return data;
    }

    public static class AliLiveRecordShortVideoData {
        /**
         * Duration is a String, so any arithmetic on it needs parsing first.
         */
        public String duration; //视频时长
        public String id;
        public String title;
        public String coverImg;
        public String liveId;
        public String loginId;
        public String userId;
        public String recordUrl;
        /**
         * One String rather than a list, so splitting it into separate offer ids is left to the
         * reader.
         */
        public String offerIdArray;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }
}
