// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.shot.manager.IResourceFetcher (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.shot.manager;

import io.reactivex.Observable;
import java.util.List;
import java.util.Map;

public interface IResourceFetcher {
    Observable<Map<String,String>> beforeRequest(List<String> p0, String p1, Map<String, Object> p2);
}
