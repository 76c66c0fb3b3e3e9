// Stand-in for the message SDK class com.taobao.message.uikit.media.Camera (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media;

import android.content.Intent;
import com.taobao.message.uikit.media.query.bean.ImageItem;

/** A camera that takes a photo for the caller and hands it back through the activity result. */
public interface Camera {
    boolean doTakePhoto();
    boolean onActivityResult(int p0, int p1, Intent p2);
    public static class OnCaptureImageListener {
        public void onCaptureImageSaveError() { }
        public void onCaptureImageSaveFinish(Object p0, boolean p1) { }
        public void onCaptureImageSaveFinish(ImageItem p0, boolean p1) { }
    }
}
