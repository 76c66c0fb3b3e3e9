/*
 * Native-object audio link whose duration always reads zero and whose release does nothing.
 */
package com.duanqu.qupai.media;

import com.duanqu.jni.ANativeObject;

public class NativeAudioLink extends ANativeObject {


    public long getDuration() {
        return 0;
    }

    public void release() {
    }
}
