// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.flares.image.ImageCollectInfo: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.flares.image;

public class ImageCollectInfo {
    public ImageCollectInfo() { }
}
