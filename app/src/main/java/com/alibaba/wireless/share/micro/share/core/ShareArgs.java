/*
 * Bundles a timestamp, a mode and an optional list of ChannelModel entries so they can travel in a
 * Parcel. writeToParcel writes the timestamp, the mode and then the list, and the Parcel
 * constructor, reached through CREATOR, reads them back in that order. Each method defers to the
 * static surgeon when InstrumentAPI.support accepts its key.
 */
package com.alibaba.wireless.share.micro.share.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

public class ShareArgs implements Parcelable {
    private static transient ISurgeon $surgeonFlag;

    public final long timestamp;
    public final int mode;
    // 分享渠道
    public List<ChannelModel> channels;

    /**
     * Leaves channels null until it is assigned directly, since the field is public and not final.
     */
    public ShareArgs(long timestamp, int mode) {
        this.timestamp = timestamp;
        this.mode = mode;
    }

    public ShareArgs(Parcel in) {
        timestamp = in.readLong();
        mode = in.readInt();
        // A new ArrayList is created before reading, so channels is never null after unparcelling.
        // The ChannelModel class loader lets the list entries be rebuilt as ChannelModel objects.
        in.readList(channels = new ArrayList<>(), ChannelModel.class.getClassLoader());
    }

    public static final Creator<ShareArgs> CREATOR = new Creator<ShareArgs>() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public ShareArgs createFromParcel(Parcel in) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (ShareArgs)surgeon.surgeon$dispatch("1", new Object[]{
                        this, in});
            } else {
                return new ShareArgs(in);
            }
        }

        @Override
        public ShareArgs[] newArray(int size) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (ShareArgs[])surgeon.surgeon$dispatch("2", new Object[]{
                        this, size});
            } else {
                return new ShareArgs[size];
            }
        }
    };

    @Override
    public final int describeContents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (int)(Integer)surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            return 0;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dest,
                    flags});
            return;
        }
        dest.writeLong(timestamp);
        dest.writeInt(mode);
        // writeList stores each entry as a Parcelable value, so ChannelModel must stay Parcelable
        // for the list to survive the round trip.
        dest.writeList(channels);
    }
}
