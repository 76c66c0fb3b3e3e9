// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.crop.callback.CropBoundsChangeListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.edit.crop.callback;

public class CropBoundsChangeListener {
    public CropBoundsChangeListener() { }
    public void onCropAspectRatioChanged(float p0) {  }
}
