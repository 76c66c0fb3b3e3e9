// Stand-in for the DAI on-device computing SDK class DataGenerator: only what the app calls.
package com.tmall.android.dai.trigger;

public class DataGenerator {
    public static Object generateUtextInputDataObject(com.tmall.android.dai.internal.usertrack.UserTrackDO arg0) { return null; }
    public static Object generateUtlinkInputDataObject(com.tmall.android.dai.internal.usertrack.UserTrackDO arg0) { return null; }
}
