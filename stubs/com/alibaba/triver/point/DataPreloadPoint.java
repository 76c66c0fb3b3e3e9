// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.point.DataPreloadPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.point;

public interface DataPreloadPoint {
    default boolean onPreload(String p0, long p1, java.util.List<com.alibaba.fastjson.JSONObject> p2) { return false; }
    default void onInitialized() {}
    default void onFinalized() {}
}
