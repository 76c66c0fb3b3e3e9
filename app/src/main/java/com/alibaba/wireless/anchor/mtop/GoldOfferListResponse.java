/*
 * Holds the paged gold-offer list from an MTOP call. GoldOfferListData carries the items and
 * paging fields. Each Offer adapts its payload fields to IOffer, so list code can read name,
 * price, image, id, validity and tag icon through one interface.
 */
package com.alibaba.wireless.anchor.mtop;

import com.alibaba.wireless.anchor.notice.IOffer;
import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class GoldOfferListResponse extends BaseOutDo {
    public GoldOfferListData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public GoldOfferListData getData() {
        return data;
    }

    public void setData(GoldOfferListData data) {
        this.data = data;
    }

    public static class GoldOfferListData implements IMTOPDataObject {
        public List<Offer> items;
        public int pageNo;
        public int pageSize;
        /**
         * Server flag for whether another page follows; nothing here derives it from items or
         * pageSize.
         */
        public boolean hasMore;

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
             * Starts as true, so an Offer built by its constructor from a payload that omits the
             * flag counts as valid.
             */
            public boolean valid = true;
            public String type = "";
            public String offerTagIconUrl;

            static {
                Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
            }

            @Override
            public String getOfferName() {
                return subject;
            }

            @Override
            public String getOfferPrice() {
                // Concatenation uses Java's default double formatting, so a minPrice of 12 becomes
                // "12.0" and 12.5 becomes "12.5", with no rounding or currency.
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
                // Putting the constant first makes this null-safe; since type defaults to "", only
                // an exact, case-sensitive "ZDZB" returns true.
                return "ZDZB".equals(type);
            }

            @Override
            public String getTagIconUrl() {
                return offerTagIconUrl;
            }
        }
    }
}
