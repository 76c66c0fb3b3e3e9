// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.ProducerPort: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.mediafw;

public interface ProducerPort {
}
