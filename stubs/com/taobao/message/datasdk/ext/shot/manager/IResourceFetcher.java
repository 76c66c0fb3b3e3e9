// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.shot.manager.IResourceFetcher (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.shot.manager;

public interface IResourceFetcher {
    Object beforeRequest(Object p0, String p1, Object p2);
}
