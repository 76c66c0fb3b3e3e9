// Stand-in for the message SDK class com.taobao.message.official.OfficialModule (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.official;

public class OfficialModule {
    public static void injectDependencies() { }
    public static void preloadMessageRes(String p0) { }
}
