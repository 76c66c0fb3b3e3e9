// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.android.camera.PreviewReceiver: takes a camera's preview stream,
// first its image description, then each timed frame; the cameras hand them to each receiver added with
// addCameraPreviewReceiver. Its methods take the tree's ImageDescription and TimedImage, so it sits beside the tree classes
// it builds on here rather than in stubs/.
package com.taobao.tixel.api.android.camera;

import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.TimedImage;

public interface PreviewReceiver {
    void onPreviewConfigure(ImageDescription description);

    void onPreviewFrame(TimedImage<?> frame);
}
