/*
 * Declares the image-based hang-up detection client as an abstract client bound to ImageNative;
 * create() returns a new LrcHangUpImageClientImpl on every call.
 */
package com.alibaba.security.lrc.image;

import com.alibaba.security.client.smart.core.interfaces.BaseSmartAlgoClient;
import com.alibaba.security.lrc.image.build.LrcHangUpImageClientImpl;
import com.alibaba.security.lrc.image.jni.ImageNative;

/**
 * 基于图片的挂断识别客户端
 *
 */
public abstract class LrcHangUpImageClient extends BaseSmartAlgoClient<ImageNative> {

    public static LrcHangUpImageClient create() {
        return new LrcHangUpImageClientImpl();
    }

}
