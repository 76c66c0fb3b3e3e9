// Stand-in for the Taopai short-video SDK class com.taobao.taopai.mediafw.ConsumerPort: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.mediafw;

public class ConsumerPort {
    public ConsumerPort() { }
}
