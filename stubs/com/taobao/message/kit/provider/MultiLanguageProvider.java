// Stand-in for the message SDK class com.taobao.message.kit.provider.MultiLanguageProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider;

public class MultiLanguageProvider {
    public String getString(String p0, String p1) { return null; }
}
