// Stand-in for the Tixel media SDK class com.taobao.tixel.api.media.ImageCaptureObserver: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.media;

public class ImageCaptureObserver {
    public ImageCaptureObserver() { }
    public void onImageCaptured(java.lang.Object p0, java.lang.Object p1) {  }
    public void onImageConfigured(java.lang.Object p0, java.lang.Object p1) {  }
}
