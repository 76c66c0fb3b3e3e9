// Stand-in for the message SDK class com.taobao.message.datasdk.facade.openpoint.impl.FileSyncOpenPointHelper (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.openpoint.impl;

import com.taobao.message.kit.provider.FileSyncProvider;

public class FileSyncOpenPointHelper {
    public static FileSyncProvider getFileSyncProvider(String p0, String p1) { return null; }
}
