// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.param.MaterialBaseParams: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.request.param;

public class MaterialBaseParams {
    public MaterialBaseParams() { }
    public static java.lang.String adjustBizParam(java.lang.Object p0) { return null; }
    public java.lang.Object adjustTemplateId(java.lang.Object p0) { return null; }
    public static long adjustTemplateId(long p0) { return 0L; }
}
