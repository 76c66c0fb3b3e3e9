// Stand-in for the BehaviR/BehaviX user-behaviour SDK class BUFS: only what the app calls. The user-feature
// service: no feature tables are computed here, so a query finds no feature (null).
package com.taobao.android.behavix.service;

public class BUFS {
    /** The arguments of one feature query, kept as given. */
    public static class QueryArgs {
        public final java.util.Map<String, Object> args = new java.util.HashMap<>();
    }

    public static String getFeature(QueryArgs args, String invokeId, String bizIdentifier, String scene) {
        android.util.Log.d("BUFS", "getFeature " + invokeId + "/" + bizIdentifier + "/" + scene + ": no feature service");
        return null;
    }
}
