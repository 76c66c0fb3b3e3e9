// Stand-in for the Taopai short-video SDK class com.taobao.taopai.stage.OutputDataType: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.stage;

public class OutputDataType {
    public static com.taobao.taopai.stage.OutputDataType TYPE_TEXTURE;
    public static final int TYPE_YUV = 1;
    public OutputDataType() { }
}
