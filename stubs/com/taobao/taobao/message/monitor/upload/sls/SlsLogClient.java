// Stand-in for the message SDK class com.taobao.taobao.message.monitor.upload.sls.SlsLogClient (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.taobao.message.monitor.upload.sls;

import android.content.Context;

public class SlsLogClient {
    public SlsLogClient(Context p0, String p1, Object p2, ClientConfiguration p3) {
    }
}
