/*
 * Holds five text fields of an offer (picture URL, title, price, volume and offer id) and carries
 * them across Android Parcels. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR calls that constructor when a Parcel is
 * unpacked. Every method first asks InstrumentAPI.support whether the static $surgeonFlag handles
 * that method's string key. If it does, the call goes to surgeon$dispatch with this and the
 * arguments, and that result is used; otherwise the plain field access runs.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Model for offer.
 */
public class OfferModel implements Parcelable {
    /**
     * Shared by all instances; each outer method checks it against its own key (1 to 12) before
     * running its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final Parcelable.Creator<OfferModel> CREATOR;
    private String picUrl;
    private String title;
    private String price;
    private String volume;
    private String offerId;

    /**
     * Reads in the same order writeToParcel writes: picUrl, title, price, volume, offerId.
     * Reordering one side without the other shifts values into the wrong fields. For example,
     * swapping price and volume on the write side only would make getPrice return the volume.
     */
    public OfferModel(Parcel in) {
        picUrl = in.readString();
        title = in.readString();
        price = in.readString();
        volume = in.readString();
        offerId = in.readString();
    }

    /**
     * Has no dispatch check and leaves all five fields null until the setters fill them.
     */
    public OfferModel() {

    }

    public String getOfferId(){
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String)$surgeonFlag.surgeon$dispatch("9",new Object[]{this});
        }

        return offerId;
    }

    public String getPicUrl() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }

        return picUrl;
    }

    public String getPrice() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String)$surgeonFlag.surgeon$dispatch("5",new Object[]{this});
        }

        return price;
    }

    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String)$surgeonFlag.surgeon$dispatch("3",new Object[]{this});
        }

        return title;
    }

    public String getVolume() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String)$surgeonFlag.surgeon$dispatch("7",new Object[]{this});
        }

        return volume;
    }

    public void setOfferId(String od){
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10",new Object[]{this,od});
            return;
        }

        this.offerId = od;
    }

    public void setPicUrl(String picUrl) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,picUrl});
            return;
        }

        this.picUrl = picUrl;
    }

    public void setPrice(String price) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this,price});
            return;
        }

        this.price = price;
    }

    public void setTitle(String title) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,title});
            return;
        }

        this.title = title;
    }

    public void setVolume(String volume) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this,volume});
            return;
        }

        this.volume = volume;
    }

    @Override
    public int describeContents() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            // The dispatched value is cast to Integer and unboxed, so the handler must return a
            // non-null Integer here.
            return (Integer)$surgeonFlag.surgeon$dispatch("11",new Object[]{this});
        }

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12",new Object[]{this,dest,flags});
            return;
        }

        // Null fields are written as well, so each field keeps its slot and reads back as null on
        // the other side.
        dest.writeString(picUrl);
        dest.writeString(title);
        dest.writeString(price);
        dest.writeString(volume);
        dest.writeString(offerId);
    }

    static {
        CREATOR = new Parcelable.Creator<OfferModel>() {
            // This Creator has its own handler, separate from the outer class's, so its keys 1 and
            // 2 are checked independently of getPicUrl and setPicUrl.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public OfferModel createFromParcel(Parcel source) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (OfferModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this,source});
                }

                return new OfferModel(source);
            }

            @Override
            public OfferModel[] newArray(int size) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    return (OfferModel[]) $surgeonFlag.surgeon$dispatch("2", new Object[]{this,size});
                }

                // Returns an array of the requested size whose slots are all null.
                return new OfferModel[size];
            }
        };
    }
}
