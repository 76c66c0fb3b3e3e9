/*
 * Carries a card's title, content, button name and button URL, and flattens them into an Android
 * Parcel; the Parcel constructor reads the four strings back in the order writeToParcel writes
 * them.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CommomCardModel implements Parcelable {

    private String title;

    private String content;

    private String btnName;

    private String btnUrl;

    /**
     * Android calls this creator to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<CommomCardModel> CREATOR = new Parcelable.Creator<CommomCardModel>() {
        @Override
        public CommomCardModel createFromParcel(Parcel parcel) {
            return new CommomCardModel(parcel);
        }

        @Override
        public CommomCardModel[] newArray(int i) {
            return new CommomCardModel[i];
        }
    };

    /**
     * The read order must match writeToParcel, or each string lands in the wrong field.
     */
    public CommomCardModel(Parcel parcel) {
        title = parcel.readString();
        content = parcel.readString();
        btnName = parcel.readString();
        btnUrl = parcel.readString();
    }

    public CommomCardModel() {
        super();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(btnName);
        parcel.writeString(btnUrl);
    }
}
