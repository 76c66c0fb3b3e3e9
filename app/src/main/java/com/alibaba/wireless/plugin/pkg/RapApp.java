/*
 * Carries twelve string fields about an app across Android component boundaries by flattening them
 * into a Parcel and rebuilding them through CREATOR. writeToParcel and the Parcel constructor walk
 * one fixed field order, and that order is the wire format. Each overridden method and each
 * CREATOR callback first asks InstrumentAPI whether $surgeonFlag supports its key and, if so,
 * returns what surgeon$dispatch yields instead of running its own body.
 */
package com.alibaba.wireless.plugin.pkg;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.os.ParcelableCompatCreatorCallbacks;
import androidx.core.os.ParcelableCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class RapApp implements Parcelable {
    public String spaceId;
    public String id;
    public String name;
    public String rapJson;
    public String extraInfo;
    public String md5;
    public String versionName;
    public String versionCode;
    public String appKey;
    public String url;
    public String packageUrl;
    public String appType;

    public RapApp() {
    }

    @Override
    public final String toString() {
        // When key "23" is supported, surgeon$dispatch receives this as its only argument, and its
        // String result replaces the text built below.
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return (String) $surgeonFlag.surgeon$dispatch("23", new Object[]{this});
        }
        // extraInfo is left out of the text; the builder, appType and the closing "'}" are handed
        // to a_2.b, whose String is returned.
        return android.taobao.zenlarex.jsbridge.api.a_2.b(new StringBuilder("QAPApp{")
                .append(", spaceId='").append(this.spaceId).append('\'')
                .append(", id='").append(this.id).append('\'')
                .append(", name='").append(this.name).append('\'')
                .append(", rapJson='").append(this.rapJson).append('\'')
                .append(", md5='").append(this.md5).append('\'')
                .append(", versionCode='").append(this.versionCode).append('\'')
                .append(", versionName='").append(this.versionName).append('\'')
                .append(", appKey='").append(this.appKey).append('\'')
                .append(", url='").append(this.url).append('\'')
                .append(", packageUrl='").append(this.packageUrl).append('\'')
                .append(", appType='"), appType, "'}");
    }

    @Override
    public final int describeContents() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        // Zero means no file descriptors are flattened, since only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // Twelve writes in a fixed order that the Parcel constructor must mirror exactly, or every
        // later field takes a neighbour's value; a null field is written as null and read back as
        // null.
        dest.writeString(this.spaceId);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.rapJson);
        dest.writeString(this.extraInfo);
        dest.writeString(this.md5);
        dest.writeString(this.versionName);
        dest.writeString(this.versionCode);
        dest.writeString(this.appKey);
        dest.writeString(this.url);
        dest.writeString(this.packageUrl);
        dest.writeString(this.appType);
    }

    /**
     * Expects the Parcel to be positioned at data from writeToParcel and consumes exactly twelve
     * strings.
     */
    public RapApp(Parcel in) {
        this.spaceId = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.rapJson = in.readString();
        this.extraInfo = in.readString();
        this.md5 = in.readString();
        this.versionName = in.readString();
        this.versionCode = in.readString();
        this.appKey = in.readString();
        this.url = in.readString();
        this.packageUrl = in.readString();
        this.appType = in.readString();
    }

    /**
     * The callbacks hold their own $surgeonFlag, so their keys "1" and "2" are checked apart from
     * the outer class's keys of the same names.
     */
    public static final Parcelable.Creator<RapApp> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks() {

        private static transient ISurgeon $surgeonFlag;

        @Override
        public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (RapApp) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, parcel, classLoader});
            }
            // classLoader is unused because only strings are read.
            return new RapApp(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                return (RapApp[]) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i)});
            }
            // The array holds nulls for the caller to fill.
            return new RapApp[i];
        }
    });
    /**
     * Static, so one flag object serves every instance and is checked at the top of toString,
     * describeContents and writeToParcel.
     */
    private static transient ISurgeon $surgeonFlag;
}
