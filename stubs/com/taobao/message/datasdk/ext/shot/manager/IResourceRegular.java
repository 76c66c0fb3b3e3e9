// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.shot.manager.IResourceRegular (outside code, not in the tree):
// the rule of a resource location: its data source, its cache key and the context of its remote request.
package com.taobao.message.datasdk.ext.shot.manager;

import java.util.Map;

public interface IResourceRegular {
    String getDataSourceType();
    String getLocation();
    String getCacheKey(String p0, String p1, String p2, Map<String, Object> p3);
    Map<String, Object> getRemoteContext(String p0, String p1, Map<String, Object> p2);
}
