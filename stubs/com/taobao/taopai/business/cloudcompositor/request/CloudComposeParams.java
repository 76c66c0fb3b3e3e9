// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.cloudcompositor.request.CloudComposeParams: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.cloudcompositor.request;

public class CloudComposeParams {
    public String source;
    public String type;
    public CloudComposeParams() { }
    public java.lang.Object append(java.lang.Object p0) { return null; }
}
