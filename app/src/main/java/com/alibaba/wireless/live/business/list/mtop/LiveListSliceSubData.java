/*
 * Carries one product sub-item of a live-list slice from an MTOP response and feeds it to view
 * binding: price() and sale() put fixed text in front of the raw strings, and layout() names the
 * item layout. It can cross a Parcel, but only coverImg and price are written and read back; every
 * other field comes back null.
 */
package com.alibaba.wireless.live.business.list.mtop;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveListSliceSubData implements Parcelable, IMTOPDataObject {
    @UIField
    public String coverImg;

    public String loginId;
    public String offerId;

    public String price;

    /**
     * Uses plain string concatenation, so a null price renders as the currency sign followed by
     * "null". The same holds for saleAmount in sale().
     */
    @UIField(bindKey = "price")
    public String price() {
        return "￥" + price;
    }

    public String saleAmount;

    @UIField(bindKey = "sale")
    public String sale() {
        return "已售" + saleAmount;
    }

    public String shortVideoId;

    public String title;

    @UIField(bindKey = "layout")
    public Integer layout() {
        return R.layout.live_list_item_slice_sub;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor: coverImg first, then
     * price.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(coverImg);
        parcel.writeString(price);
    }

    public LiveListSliceSubData() {
    }

    protected LiveListSliceSubData(Parcel in) {
        this.coverImg = in.readString();
        this.price = in.readString();
    }

    public static final Creator<LiveListSliceSubData> CREATOR = new Creator<LiveListSliceSubData>() {
        @Override
        public LiveListSliceSubData createFromParcel(Parcel source) {
            return new LiveListSliceSubData(source);
        }

        @Override
        public LiveListSliceSubData[] newArray(int size) {
            return new LiveListSliceSubData[size];
        }
    };
}
