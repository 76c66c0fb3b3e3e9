// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.cloudcompositor.CloudComposeError: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.cloudcompositor;

public class CloudComposeError {
    public CloudComposeError() { }
    public String getErrorMsg() { return null; }
}
