// Stand-in for the UT A/B-test SDK class DefaultVariationSet: the variations of one experiment
// group, by name, with the experiment's ids. It travels between processes as a Parcelable.
package com.alibaba.ut.abtest.internal.bucketing;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DefaultVariationSet implements VariationSet, Parcelable {
    // The app fills this map by reflection (by this field's name).
    private Map<String, Variation> variations = new HashMap<>();
    private long experimentId;
    private long experimentBucketId;
    private long experimentReleaseId;

    public DefaultVariationSet() {
    }

    public DefaultVariationSet(long experimentId, long experimentBucketId, long experimentReleaseId,
            Map<String, Variation> variations) {
        this.experimentId = experimentId;
        this.experimentBucketId = experimentBucketId;
        this.experimentReleaseId = experimentReleaseId;
        if (variations != null) {
            this.variations = new HashMap<>(variations);
        }
    }

    @Override
    public Variation getVariation(String name) {
        return variations.get(name);
    }

    @Override
    public boolean contains(String name) {
        return variations.containsKey(name);
    }

    @Override
    public int size() {
        return variations.size();
    }

    @Override
    public Iterator<Variation> iterator() {
        return variations.values().iterator();
    }

    @Override
    public long getExperimentId() {
        return experimentId;
    }

    @Override
    public long getExperimentBucketId() {
        return experimentBucketId;
    }

    @Override
    public long getExperimentReleaseId() {
        return experimentReleaseId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(experimentId);
        dest.writeLong(experimentBucketId);
        dest.writeLong(experimentReleaseId);
        dest.writeInt(variations.size());
        for (Variation v : variations.values()) {
            dest.writeString(v.getName());
            dest.writeString(v.getValueAsString(null));
        }
    }

    public static final Creator<DefaultVariationSet> CREATOR = new Creator<DefaultVariationSet>() {
        @Override
        public DefaultVariationSet createFromParcel(Parcel in) {
            DefaultVariationSet set = new DefaultVariationSet();
            set.experimentId = in.readLong();
            set.experimentBucketId = in.readLong();
            set.experimentReleaseId = in.readLong();
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                String name = in.readString();
                set.variations.put(name, new DefaultVariation(name, in.readString()));
            }
            return set;
        }

        @Override
        public DefaultVariationSet[] newArray(int size) {
            return new DefaultVariationSet[size];
        }
    };
}
