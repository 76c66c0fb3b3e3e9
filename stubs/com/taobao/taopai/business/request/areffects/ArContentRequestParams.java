// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.areffects.ArContentRequestParams: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.request.areffects;

public class ArContentRequestParams {
    public ArContentRequestParams() { }
    public ArContentRequestParams(java.lang.Object p0) { }
}
