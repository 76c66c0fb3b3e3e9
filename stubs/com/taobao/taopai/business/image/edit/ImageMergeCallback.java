// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.ImageMergeCallback: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.edit;

public class ImageMergeCallback {
    public ImageMergeCallback() { }
    public void onMerged(android.graphics.Bitmap p0) {  }
}
