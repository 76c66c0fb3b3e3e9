// Stand-in for the message SDK class com.taobao.message.kit.apmmonitor.toolbox.VersionTools (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.apmmonitor.toolbox;

public class VersionTools {
    public static boolean is4DigitsVersion() { return false; }
}
