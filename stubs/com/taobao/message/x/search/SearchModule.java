// Stand-in for the message SDK class com.taobao.message.x.search.SearchModule (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.x.search;

public class SearchModule {
    public static void injectDependencies() { }
}
