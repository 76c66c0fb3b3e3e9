// Stand-in for the message SDK class com.taobao.message.datasdk.facade.dataCompose.c_2 (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.dataCompose;

import android.content.Intent;

public class c_2 {
    public static Intent a(String p0) { return null; }
    public static void c(Throwable p0, StringBuilder p1, String p2) { }
}
