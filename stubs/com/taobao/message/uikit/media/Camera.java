// Stand-in for the message SDK class com.taobao.message.uikit.media.Camera (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media;

import android.content.Intent;
import com.taobao.message.uikit.media.query.bean.ImageItem;

public class Camera {
    public void doTakePhoto() { }
    public boolean onActivityResult(int p0, int p1, Intent p2) { return false; }
    public static class OnCaptureImageListener {
        public void onCaptureImageSaveError() { }
        public void onCaptureImageSaveFinish(Object p0, boolean p1) { }
        public void onCaptureImageSaveFinish(ImageItem p0, boolean p1) { }
    }
}
