// Stand-in for the PopLayer (pop-up layer) SDK class BaseConfigItem: only what the app calls.
// It travels through the pop-layer AIDL interface as a Parcelable: every field is written and read back in order.
package com.alibaba.poplayer.trigger;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseConfigItem implements Parcelable {
    public static final Parcelable.Creator<BaseConfigItem> CREATOR = new Parcelable.Creator<BaseConfigItem>() {
        @Override
        public BaseConfigItem createFromParcel(Parcel in) {
            BaseConfigItem item = new BaseConfigItem();
            ClassLoader loader = BaseConfigItem.class.getClassLoader();
            item.abGroupID = in.readValue(loader);
            item.bizType = in.readValue(loader);
            item.configVersion = in.readValue(loader);
            item.embed = in.readInt() != 0;
            item.enableSpecialViewTouchIntercept = in.readInt() != 0;
            item.forceUpdateUT = in.readInt() != 0;
            item.freq = (Freq) in.readSerializable();
            item.indexID = in.readString();
            item.json = in.readString();
            item.layerType = in.readString();
            item.localCrowd = in.readString();
            item.modalThreshold = in.readInt();
            item.pageFreqIntervalSecs = in.readLong();
            item.params = in.readString();
            item.sequence = in.readInt();
            item.showCloseBtn = in.readValue(loader);
            item.sourceType = in.readValue(loader);
            item.type = in.readString();
            item.uuid = in.readString();
            return item;
        }

        @Override
        public BaseConfigItem[] newArray(int size) {
            return new BaseConfigItem[size];
        }
    };
    public Object abGroupID;
    public Object bizType;
    public Object configVersion;
    /** Whether the layer is embedded in the page rather than floating over it. */
    public boolean embed;
    public boolean enableSpecialViewTouchIntercept;
    public boolean forceUpdateUT;
    public Freq freq;

    /** Frequency control of a config: at most freqMaxCount showings per window of freqSecs seconds (windows begin
     * freqFirstOffset seconds after the start when freqEnableSection is set), and freqIntervalSecs seconds apart. */
    public static class Freq implements java.io.Serializable {
        public long freqSecs;
        public long freqMaxCount;
        public long freqFirstOffset;
        public boolean freqEnableSection;
        public long freqIntervalSecs;
    }
    public String indexID;
    public String json;
    public String layerType;
    /** The local crowd check of the config, as JSON (crowdList, strictMode, login, falseAction). */
    public String localCrowd;
    public long getStartTimeStamp() { return 0; }
    public boolean isIncremental() { return false; }
    @Override
    public int describeContents() { return 0; }
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(abGroupID);
        out.writeValue(bizType);
        out.writeValue(configVersion);
        out.writeInt(embed ? 1 : 0);
        out.writeInt(enableSpecialViewTouchIntercept ? 1 : 0);
        out.writeInt(forceUpdateUT ? 1 : 0);
        out.writeSerializable(freq);
        out.writeString(indexID);
        out.writeString(json);
        out.writeString(layerType);
        out.writeString(localCrowd);
        out.writeInt(modalThreshold);
        out.writeLong(pageFreqIntervalSecs);
        out.writeString(params);
        out.writeInt(sequence);
        out.writeValue(showCloseBtn);
        out.writeValue(sourceType);
        out.writeString(type);
        out.writeString(uuid);
    }
    public int modalThreshold;
    public long pageFreqIntervalSecs;
    public String params;
    public int sequence;
    public Object showCloseBtn;
    public Object sourceType;
    public String type;
    public String uuid;
}
