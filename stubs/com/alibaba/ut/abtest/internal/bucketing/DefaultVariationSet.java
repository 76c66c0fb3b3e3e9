// Stand-in for the UT A/B-test SDK class DefaultVariationSet: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.internal.bucketing;

import android.os.Parcel;
import android.util.Log;

public class DefaultVariationSet {
    public static final Object CREATOR = null;

    public void writeToParcel(Parcel parcel, int number) {
        Log.d("DefaultVariationSet", "writeToParcel: " + String.valueOf(parcel) + ", " + String.valueOf(number));
    }
}
