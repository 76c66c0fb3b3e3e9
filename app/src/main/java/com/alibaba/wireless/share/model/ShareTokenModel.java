/*
 * Holds up to five text fields for a share-token dialog and moves them across Android Parcels.
 * writeToParcel writes firstText through fifthText in that order, and the Parcel constructor,
 * reached through CREATOR.createFromParcel, reads them back in the same order. Adding or
 * reordering a field must change both methods, or every later string shifts by one. The title,
 * content, cancel and confirm accessors are plain aliases for the first four fields and skip the
 * $surgeonFlag check that the Parcelable methods make.
 */
package com.alibaba.wireless.share.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ShareTokenModel implements Parcelable {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Public, so these are set directly as well as through the aliases; fifthText has no alias and
     * only travels through the Parcel.
     */
    public String firstText;
    public String secondText;
    public String thirdText;
    public String fourthText;
    public String fifthText;

    public static final Parcelable.Creator<ShareTokenModel> CREATOR = new Parcelable.Creator<ShareTokenModel> () {
        // The anonymous Creator has its own flag, so its keys "1" and "2" are separate from the
        // outer class's keys.
        private static transient ISurgeon $surgeonFlag;

        public final ShareTokenModel createFromParcel(Parcel paramParcel) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (ShareTokenModel) surgeon.surgeon$dispatch("1", new Object[]{this, paramParcel});
            }
            return new ShareTokenModel(paramParcel);
        }

        public final ShareTokenModel[] newArray(int paramInt) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                // The int is boxed so it can sit in the Object[] handed to dispatch.
                return (ShareTokenModel[]) surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(paramInt)});
            }
            return new ShareTokenModel[paramInt];
        }
    };

    /**
     * Needed besides the Parcel constructor so callers can build an empty model and fill it
     * through the setters.
     */
    public ShareTokenModel() {}

    /** The dialog title, kept in firstText. */
    public String getTitle() {
        return firstText;
    }

    public void setTitle(String title) {
        firstText = title;
    }

    /** The token text shown in the dialog, kept in secondText. */
    public String getContent() {
        return secondText;
    }

    public void setContent(String content) {
        secondText = content;
    }

    /** The cancel button label, kept in thirdText. */
    public String getCancelText() {
        return thirdText;
    }

    public void setCancelText(String cancelText) {
        thirdText = cancelText;
    }

    /** The confirm button label, kept in fourthText. */
    public String getConfirmText() {
        return fourthText;
    }

    public void setConfirmText(String confirmText) {
        fourthText = confirmText;
    }

    public ShareTokenModel(Parcel paramParcel) {
        firstText = paramParcel.readString();
        secondText = paramParcel.readString();
        thirdText = paramParcel.readString();
        fourthText = paramParcel.readString();
        fifthText = paramParcel.readString();
    }

    public final int describeContents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return 0;
    }

    public void writeToParcel(Parcel paramParcel, int paramInt) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, paramParcel, paramInt});
            return;
        }
        paramParcel.writeString(firstText);
        paramParcel.writeString(secondText);
        paramParcel.writeString(thirdText);
        paramParcel.writeString(fourthText);
        paramParcel.writeString(fifthText);
    }
}
