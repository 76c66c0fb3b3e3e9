// Stand-in for the message SDK interface com.taobao.message.uikit.media.CameraV2 (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media;

import android.content.Intent;

public interface CameraV2 extends Camera {
    boolean doTakePhoto();
    boolean doTakePhotoV2();
    boolean onActivityResult(int p0, int p1, Intent p2);
}
