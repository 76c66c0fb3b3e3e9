// Stand-in for the Tixel media SDK class com.taobao.tixel.api.media.ImageCaptureObserver: told the description of the pictures a
// camera will take, then each picture taken, with the cookie (or metadata) the camera passes along. Its methods take the
// tree's ImageDescription and TimedImage, so it sits beside the tree classes it builds on here rather than in stubs/.
package com.taobao.tixel.api.media;

import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.TimedImage;

public abstract class ImageCaptureObserver {
    public abstract void onImageConfigured(ImageDescription description, Object cookie);

    public abstract void onImageCaptured(TimedImage<?> image, Object cookie);
}
