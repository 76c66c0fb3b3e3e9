// Stand-in for the outside class e (com.taobao.aranger.core.ipc.channel, not served): the ARanger IPC SDK; calls stay in this process: the members that the app calls, with plain default answers.
package com.taobao.aranger.core.ipc.channel;

import android.net.Uri;

public class e extends b_2 {
    public e() {
    }

    public e(Uri uri) {
    }
}
