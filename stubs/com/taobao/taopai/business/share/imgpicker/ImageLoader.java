// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.share.imgpicker.ImageLoader: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.share.imgpicker;

public class ImageLoader {
    public ImageLoader() { }
    public void displayImage(android.content.Context p0, java.lang.Object p1, android.widget.ImageView p2) {  }
}
