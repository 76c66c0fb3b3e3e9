// Stand-in for the message SDK class com.taobao.message.search.api.SearchEngineAPI (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.search.api;

public class SearchEngineAPI {
    public void cancelSearch(int p0) { }
    public static SearchEngineAPI getInstance(String p0) { return null; }
    public Object search(Object p0, String p1, int p2, Object p3) { return null; }
    public Object searchRangeConversation(Object p0, String p1, int p2, String p3, Object p4) { return null; }
}
