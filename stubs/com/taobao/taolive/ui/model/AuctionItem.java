// Stand-in for the class com.taobao.taolive.ui.model.AuctionItem of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults. It travels in a Parcel with its four strings.
package com.taobao.taolive.ui.model;

public class AuctionItem implements android.os.Parcelable {
    public java.lang.String discountPrice;
    public java.lang.String itemId;
    public java.lang.String itemImg;
    public java.lang.String itemUrl;

    public AuctionItem() {
    }

    protected AuctionItem(android.os.Parcel in) {
        discountPrice = in.readString();
        itemId = in.readString();
        itemImg = in.readString();
        itemUrl = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(discountPrice);
        dest.writeString(itemId);
        dest.writeString(itemImg);
        dest.writeString(itemUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AuctionItem> CREATOR = new Creator<AuctionItem>() {
        @Override
        public AuctionItem createFromParcel(android.os.Parcel in) {
            return new AuctionItem(in);
        }

        @Override
        public AuctionItem[] newArray(int size) {
            return new AuctionItem[size];
        }
    };
}
