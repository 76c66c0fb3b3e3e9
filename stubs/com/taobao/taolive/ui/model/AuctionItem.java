// Stand-in for the class com.taobao.taolive.ui.model.AuctionItem of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.ui.model;

public class AuctionItem {
    public static final java.lang.Object CREATOR = null;
    public java.lang.String discountPrice;
    public java.lang.String itemId;
    public java.lang.String itemImg;
    public java.lang.String itemUrl;

    public AuctionItem() {
    }
}
