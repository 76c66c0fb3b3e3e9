// Stand-in for the UGC-vision template/effect SDK class com.taobao.android.ugcvision.template.modules.mediapick.util.RotateBitmapProcessor: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.android.ugcvision.template.modules.mediapick.util;

public class RotateBitmapProcessor {
    public RotateBitmapProcessor() { }
}
