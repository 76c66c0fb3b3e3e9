/*
 * Carries a page of favorited offers and adapts each one to IOffer. The payload nests as data,
 * then model, which holds the list and paging counts, then modelList of FavoriteItem. Each
 * FavoriteItem wraps a FavoriteOfferModel with the offer's own fields. FavoriteItem's getters
 * reach into that inner model and return an empty string when it is absent, so a missing model
 * never surfaces as null through IOffer.
 */
package com.alibaba.wireless.anchor.mtop;

import com.alibaba.wireless.anchor.notice.IOffer;
import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyShopFavoriteOfferResponse extends BaseOutDo {
    public MyShopFavoriteOfferData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public MyShopFavoriteOfferData getData() {
        return data;
    }

    public void setData(MyShopFavoriteOfferData data) {
        this.data = data;
    }

    public static class MyShopFavoriteOfferData implements IMTOPDataObject {
        public Model model;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
            Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        }

        public static class FavoriteOfferModel implements IMTOPDataObject {
            public String offerId;
            public String name;
            /**
             * Kept as the server's string and passed through unchanged by getOfferPrice, unlike
             * the double-based minPrice in the gold and online offer lists.
             */
            public String price;
            public String image;
            public String unit;
            public String sellerMemberId;
            public boolean sameOfferTag;
            public boolean similarOfferTag;
            public boolean picAuth;
            public boolean priceAuth;

            static {
                Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
                Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
            }
        }

        /**
         * contentType and contentId describe the favorite entry itself. Only model and valid, plus
         * the fixed answers below, feed the IOffer getters.
         */
        public static class FavoriteItem implements IOffer {

            public String contentType;

            public String contentId;

            public FavoriteOfferModel model;

            public boolean valid;

            static {
                Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
            }

            @Override
            public String getOfferName() {
                // A null model yields "" rather than null, but a present model whose name is null
                // still returns null; the three getters below follow the same rule.
                if(model != null) {
                    return model.name;

                } else {
                    return "";
                }
            }

            @Override
            public String getOfferPrice() {
                if(model != null){
                    return model.price;

                } else {
                    return "";
                }
            }

            @Override
            public String getImageUrl() {
                if(model != null) {
                    return model.image;

                } else {
                    return "";
                }
            }

            @Override
            public String getId() {
                if(model != null) {
                    return model.offerId;

                } else {
                    return "";
                }
            }

            @Override
            public boolean isValid() {
                return valid;
            }

            @Override
            public boolean isZdzb() {
                // Favorites never report the ZDZB type and carry no tag icon, so both of these
                // answers are constant.
                return false;
            }

            @Override
            public String getTagIconUrl() {
                return "";
            }
        }

        public static class Model {
            public List<FavoriteItem> modelList;
            /**
             * count, pageIndex and totalCount are taken from the payload as sent; nothing here
             * checks them against the size of modelList.
             */
            public int count;
            public int pageIndex;
            public int totalCount;

            static {
                Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
            }
        }
    }

}
