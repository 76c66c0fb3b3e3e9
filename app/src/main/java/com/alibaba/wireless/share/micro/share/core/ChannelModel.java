/*
 * Carries a sharing channel's code, name, label and extra strings and moves them through an
 * Android Parcel. writeToParcel writes the four strings in the same order the Parcel constructor
 * reads them, and CREATOR rebuilds instances by calling that constructor. Every method first lets
 * the static surgeon take over when InstrumentAPI.support accepts its key; otherwise the plain
 * body runs.
 */
package com.alibaba.wireless.share.micro.share.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ChannelModel implements Parcelable {
    private static transient ISurgeon $surgeonFlag;

    public String code;
    public String name;
    public String label;
    public String extra;

    /**
     * Reads code, name, label and extra in that order; changing this order without also changing
     * writeToParcel would put every value into the wrong field.
     */
    public ChannelModel(Parcel in) {
        code = in.readString();
        name = in.readString();
        label = in.readString();
        extra = in.readString();
    }

    public static final Creator<ChannelModel> CREATOR = new Creator<ChannelModel>() {
        // The anonymous creator has its own surgeon field, so its keys "1" and "2" are checked
        // separately from the outer class's keys.
        private static transient ISurgeon $surgeonFlag;

        @Override
        public ChannelModel createFromParcel(Parcel in) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (ChannelModel)surgeon.surgeon$dispatch("1", new Object[]{
                        this, in});
            } else {
                return new ChannelModel(in);
            }
        }

        @Override
        public ChannelModel[] newArray(int size) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (ChannelModel[])surgeon.surgeon$dispatch("2", new Object[]{
                        this, size});
            } else {
                return new ChannelModel[size];
            }
        }
    };

    /**
     * Builds an instance with a fixed code, name and label; extra stays null and is read back as
     * null after a parcel round trip.
     */
    public static ChannelModel createDefault() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChannelModel)surgeon.surgeon$dispatch("2", new Object[0]);
        } else {
            ChannelModel channelModel = new ChannelModel();
            channelModel.code = "WG";
            channelModel.name = "测试2";
            channelModel.label = "社交渠道";
            return channelModel;
        }
    }

    public ChannelModel() {}

    @Override
    public final int describeContents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (int)(Integer)surgeon.surgeon$dispatch("4", new Object[]{this});
        } else {
            return 0;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, dest,
                    flags});
            return;
        }
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeString(extra);
    }
}
