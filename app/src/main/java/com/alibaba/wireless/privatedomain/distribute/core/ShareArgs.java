/*
 * Parcelable bundle of the feed, offer, forward, position and page arguments for a share. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them. Any new field
 * must be added at the same position in both, or every later value is misread. Booleans travel as
 * one byte, 1 or 0.
 */
package com.alibaba.wireless.privatedomain.distribute.core;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareArgs implements Parcelable {
    public long feedId;
    public long offerPropId;
    //转发动态标记
    public int forwardFeed;
    //转发动态的列表到详情的返回
    public int position = -1;
    //转发动态的列表传递当前页面次序page的值
    public int page = 0;

    //是否是买家秀
    public boolean buyerShow = false;

    /**
     * -1 is the default when no buyer-show offer is set; the constructors never assign it.
     */
    public long buyerShowOfferid = -1;


    /**
     * Static and not final, so these are shared mutable values and are never parceled.
     */
    public static int GOODS = 0;
    public static int DYNAMIC = 1;
    public static int DYNAMIC_NEW = 2;


    public boolean isDynamic = false;

    public ShareArgs(Parcel in) {
        feedId = in.readLong();
        offerPropId = in.readLong();
        forwardFeed = in.readInt();
        position = in.readInt();
        page = in.readInt();
        // Any nonzero byte reads as true, matching the 1/0 written below.
        buyerShow = in.readByte() != 0;
        buyerShowOfferid = in.readLong();
        isDynamic = in.readByte() != 0;
    }

    public void setOfferPropId(long offerPropId) {
        this.offerPropId = offerPropId;
    }

    /**
     * Leaves position at -1 and offerPropId at 0; setOfferPropId can fill the latter afterwards.
     */
    public ShareArgs(long feedId, int forwardFeed, int page) {
        this.feedId = feedId;
        this.forwardFeed = forwardFeed;
        this.page = page;
    }

    public ShareArgs(long feedId, int forwardFeed, int position, int page) {
        this.feedId = feedId;
        this.forwardFeed = forwardFeed;
        this.position = position;
        this.page = page;
    }

    public static final Creator<ShareArgs> CREATOR = new Creator<ShareArgs>() {
        @Override
        public ShareArgs createFromParcel(Parcel in) {
            return new ShareArgs(in);
        }

        @Override
        public ShareArgs[] newArray(int size) {
            return new ShareArgs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(feedId);
        dest.writeLong(offerPropId);
        dest.writeInt(forwardFeed);
        dest.writeInt(position);
        dest.writeInt(page);
        dest.writeByte((byte) (buyerShow ? 1 : 0));
        dest.writeLong(buyerShowOfferid);
        dest.writeByte((byte) (isDynamic ? 1 : 0));
    }
}
