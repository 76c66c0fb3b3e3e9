// Stand-in for the class com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.interactivelifecycle.hiv.request;

public class ContentDetailData {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public java.lang.String feedId;
    public java.lang.CharSequence shareUrl;
    public com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData.ShopInfo shopInfo;
    public com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData.TaokeInfo taokeInfo;
    public java.lang.String userId;
    public java.lang.Object videoCoverImgUrl;
    public java.lang.Object videoTitle;
    public java.lang.Object videoUrl;

    public ContentDetailData() {
    }

    public java.util.List getShopOrTalentRelatedItems() {
        Object v = values.get("ShopOrTalentRelatedItems");
        return v instanceof java.util.List ? (java.util.List) v : null;
    }

    public static class ShopInfo {
        public java.lang.String sellerId;
        public java.lang.String shopUrl;

        public ShopInfo() {
        }
    }

    public static class TaokeInfo {
        public java.lang.Object bizType;
        public java.lang.Object sourceId;
        public java.lang.Object sourceType;

        public TaokeInfo() {
        }
    }
}
