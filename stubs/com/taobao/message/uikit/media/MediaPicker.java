// Stand-in for the message SDK interface com.taobao.message.uikit.media.MediaPicker (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media;

import android.app.Activity;
import android.content.Intent;

public interface MediaPicker {
    void startMediaPickActivity(Activity p0, int p1, Intent p2);
}
