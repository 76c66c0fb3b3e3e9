/*
 * Carries one registration account string across Android Parcel boundaries. The Parcel constructor
 * reads exactly the one string that writeToParcel writes, so any added field must be written and
 * read in the same order in both places.
 */
package com.ali.user.mobile.register.param;

import android.os.Parcel;
import android.os.Parcelable;

public class RegistParam implements Parcelable{
    public static final Parcelable.Creator<RegistParam> CREATOR = new Parcelable.Creator<RegistParam>() {

        @Override
        public RegistParam[] newArray(int size) {
            return new RegistParam[size];
        }

        @Override
        public RegistParam createFromParcel(Parcel source) {
            return new RegistParam(source);
        }
    };

    public RegistParam() {

    }

    public RegistParam(Parcel in) {
        this.registAccount = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(registAccount);
    }

    public String registAccount;
}
