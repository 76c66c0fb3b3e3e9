// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.template.mlt.MLTMediaType: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.template.mlt;

public class MLTMediaType {
    public static java.lang.Object audio;
    public static java.lang.Object video;
    public MLTMediaType() { }
}
