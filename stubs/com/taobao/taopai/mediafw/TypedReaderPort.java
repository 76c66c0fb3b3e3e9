// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.TypedReaderPort: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.mediafw;

public interface TypedReaderPort<T> {
    default android.media.Image readSample() { return null; }
}
