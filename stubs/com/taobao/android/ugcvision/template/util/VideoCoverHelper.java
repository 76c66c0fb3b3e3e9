// Stand-in for the UGC-vision template/effect SDK class com.taobao.android.ugcvision.template.util.VideoCoverHelper: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.android.ugcvision.template.util;

public class VideoCoverHelper {
    public VideoCoverHelper() { }
}
