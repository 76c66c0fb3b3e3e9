/*
 * Holds the online offer list: data wraps resultModel, which carries offerList plus totalCount and
 * totalPage. Each Offer adapts its fields to IOffer the same way the gold-offer list does, except
 * that isZdzb is always false and the tag icon URL is always empty.
 */
package com.alibaba.wireless.anchor.mtop;

import com.alibaba.wireless.anchor.notice.IOffer;
import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class OnlineOfferListResponse extends BaseOutDo {
    public OnlineOfferListData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public OnlineOfferListData getData() {
        return data;
    }

    public void setData(OnlineOfferListData data) {
        this.data = data;
    }

    public static class OnlineOfferListData implements IMTOPDataObject {
        public ResultModel resultModel;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
            Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        }

        public static class Offer implements IOffer {
            public String offerId;
            public String subject;
            public String image;
            public double minPrice;
            public String detailUrl;
            /**
             * Defaults to true when the Offer is built by its constructor, so a payload without
             * the flag leaves the offer valid.
             */
            public boolean valid = true;

            static {
                Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
            }

            @Override
            public String getOfferName() {
                return subject;
            }

            @Override
            public String getOfferPrice() {
                // Uses Java's double-to-string conversion, so 9.9 gives "9.9" and 10 gives "10.0".
                return "" + minPrice;
            }

            @Override
            public String getImageUrl() {
                return image;
            }

            @Override
            public String getId() {
                return offerId;
            }

            @Override
            public boolean isValid() {
                return valid;
            }

            @Override
            public boolean isZdzb() {
                return false;
            }

            @Override
            public String getTagIconUrl() {
                return "";
            }
        }

        public static class ResultModel {
            public List<Offer> offerList;
            public int totalCount;
            /**
             * Supplied by the server rather than computed here from totalCount.
             */
            public int totalPage;

            static {
                Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
            }
        }
    }
}
