// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.helper.api.IImageCapture: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.helper.api;

public class IImageCapture {
    public IImageCapture() { }
}
