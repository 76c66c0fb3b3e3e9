// Stand-in for the message SDK class com.taobao.message.kit.provider.PinYinProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider;

public class PinYinProvider {
    public String getFullPinyin(String p0) { return null; }
    public String getSimplePinyin(String p0) { return null; }
    public boolean pinyinCompare(String p0, String p1) { return false; }
}
