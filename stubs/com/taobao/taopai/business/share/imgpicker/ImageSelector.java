// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.share.imgpicker.ImageSelector: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.share.imgpicker;

public class ImageSelector {
    public ImageSelector() { }
}
