// Stand-in for the message SDK class com.taobao.message.kit.util.StorageUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

public class StorageUtil {
    public static long getFreeSize() { return 0L; }
}
