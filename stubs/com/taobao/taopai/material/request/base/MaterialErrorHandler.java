// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.base.MaterialErrorHandler: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.base;

public class MaterialErrorHandler {
    public MaterialErrorHandler() { }
    public java.lang.Object handleError(com.taobao.taopai.material.request.musiclove.IMusicLoveListener p0, mtopsdk.mtop.domain.MtopResponse p1, java.lang.Object p2) { return null; }
    public static void handleError(com.taobao.taopai.material.request.musicurl.IMusicUrlListener p0, mtopsdk.mtop.domain.MtopResponse p1, java.lang.Object p2) {  }
}
