/*
 * Carries per-offer online figures. GetOnlineOfferData holds two lists of OfferData plus a result
 * block and is returned from getData through the public data field.
 */
package com.alibaba.wireless.anchor.mtop;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetOnlineOfferDataResponse extends BaseOutDo {
    public GetOnlineOfferData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public GetOnlineOfferData getData() {
        return data;
    }

    /**
     * Every field is a String, index and counts included, so sorting by index or clicks needs
     * parsing first.
     */
    public static class OfferData {
        public String imageUrl;
        public String likeNum;
        public String clickNum;
        public String offerId;
        public String index;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    public static class GetOnlineOfferData {
        public List<OfferData> offerDatas;
        public List<OfferData> likeOffers;
        public ResultModel resultModel;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    public static class ResultModel {
        public String errorMsg;
        public String errorCode;
        /**
         * A String, as in GetOnlineDataResponse.ResultModel, so it is compared as text.
         */
        public String success;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }
}
