/*
 * Describes one page of an app and flattens it to a Parcel for passing between Android components.
 * equals and hashCode use only spaceId, appId and value, so pages differing only in launch mode,
 * priority, config, orientation or titlebar are the same key in sets and maps. The Parcel
 * constructor reads back the nine values in writeToParcel's order. Each overridden method and
 * CREATOR callback first checks $surgeonFlag through InstrumentAPI and returns surgeon$dispatch's
 * result when its key is supported.
 */
package com.alibaba.wireless.plugin.pkg;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.os.ParcelableCompatCreatorCallbacks;
import androidx.core.os.ParcelableCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RapAppPage implements Parcelable {
    public String spaceId;
    public String appId;
    /**
     * These defaults hold only after the no-argument constructor; the Parcel constructor
     * overwrites them with the parcelled values.
     */
    public boolean isDefault = false;
    @LAUNCH_MODE
    public String launchMode = "standard";
    public int priority = -1;
    public String value;
    public String config;
    public boolean landscape;
    public String titlebar;

    public RapAppPage() {
    }

    @Override
    public final boolean equals(Object o) {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("25", new Object[]{this, o})).booleanValue();
        } else if (this == o) {
            return true;
        } else {
            if (!(o instanceof RapAppPage)) {
                return false;
            }
            RapAppPage page = (RapAppPage) o;
            // Throws NullPointerException if this page's spaceId, appId or value is null; null
            // fields on the other page just give false.
            if (!this.spaceId.equals(page.spaceId) || !this.appId.equals(page.appId)) {
                return false;
            }
            return this.value.equals(page.value);
        }
    }

    @Override
    public final int hashCode() {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("26", new Object[]{this})).intValue();
        }
        // Standard 31-multiplier fold over spaceId, appId and value, in that order, matching
        // equals. It also needs spaceId, appId and value to be non-null.
        return (((this.spaceId.hashCode() * 31) + this.appId.hashCode()) * 31) + this.value.hashCode();
    }

    @Override
    public final String toString() {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            return (String) $surgeonFlag.surgeon$dispatch("27", new Object[]{this});
        }
        // priority is not included; the builder, titlebar and closing text go to a_2.b, whose
        // String is returned.
        return android.taobao.zenlarex.jsbridge.api.a_2.b(new StringBuilder("QAPAppPage{").append("spaceId='").append(this.spaceId).append('\'').append(", appId='").append(this.appId).append('\'').append(", isDefault='").append(this.isDefault).append('\'').append(", launchMode='").append(this.launchMode).append('\'').append(", value='").append(this.value).append('\'').append(", config='").append(this.config).append('\'').append(", landscape='").append(this.landscape).append('\'').append(", titlebar='"), this.titlebar, "'}");
    }

    @Override
    public final int describeContents() {
        // The condition is written inverted, but the result matches the other methods: 0 unless
        // key "1" is supported.
        if (!InstrumentAPI.support($surgeonFlag, "1")) {
            return 0;
        }
        return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        dest.writeString(this.spaceId);
        dest.writeString(this.appId);
        // Each boolean travels as one byte, 1 or 0, and any nonzero byte reads back as true. The
        // order spaceId, appId, isDefault, launchMode, priority, value, config, landscape,
        // titlebar must match the Parcel constructor.
        dest.writeByte(this.isDefault ? (byte) 1 : 0);
        dest.writeString(this.launchMode);
        dest.writeInt(this.priority);
        dest.writeString(this.value);
        dest.writeString(this.config);
        dest.writeByte(this.landscape ? (byte) 1 : 0);
        dest.writeString(this.titlebar);
    }

    /**
     * A null launchMode written by writeToParcel comes back null here, not "standard".
     */
    public RapAppPage(Parcel in) {
        this.spaceId = in.readString();
        this.appId = in.readString();
        this.isDefault = in.readByte() != 0;
        this.launchMode = in.readString();
        this.priority = in.readInt();
        this.value = in.readString();
        this.config = in.readString();
        this.landscape = in.readByte() != 0;
        this.titlebar = in.readString();
    }

    /**
     * The callbacks' own $surgeonFlag is separate from the class's. createFromParcel ignores
     * classLoader, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<RapAppPage> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks() {

        private static transient ISurgeon $surgeonFlag;

        @Override
        public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (RapAppPage) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, parcel, classLoader});
            }
            return new RapAppPage(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                return (RapAppPage[]) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i)});
            }
            return new RapAppPage[i];
        }
    });
    private static transient ISurgeon $surgeonFlag;

    /**
     * SOURCE retention discards this marker at compile time, so nothing at runtime limits what
     * launchMode holds.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LAUNCH_MODE {
    }
}
