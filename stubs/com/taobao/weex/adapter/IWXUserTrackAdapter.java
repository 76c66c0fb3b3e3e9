// Stand-in for the Weex SDK interface com.taobao.weex.adapter.IWXUserTrackAdapter. The engine itself is not here.
package com.taobao.weex.adapter;

public interface IWXUserTrackAdapter {
    default void commit(android.content.Context p0, String p1, String p2, com.taobao.weex.common.WXPerformance p3, java.util.Map<String, java.io.Serializable> p4) { }
}
