// Stand-in for the message SDK class com.taobao.message.datasdk.facade.dataCompose.Utils (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.dataCompose;

import android.content.Intent;

public class Utils {
    public static Intent newActionIntent(String p0) { return null; }
}
