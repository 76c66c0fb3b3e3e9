// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.crop.callback.OverlayViewChangeListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.edit.crop.callback;

public class OverlayViewChangeListener {
    public OverlayViewChangeListener() { }
    public void onCropRectUpdated(android.graphics.RectF p0) {  }
}
