/*
 * Consumer of device images that also takes a shared, reference-counted texture with its
 * presentation timestamp, written through a given command queue.
 */
package com.taobao.taopai.mediafw;

import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.tixel.api.mediafw.DeviceImageConsumer;

public interface TextureOutputLink extends DeviceImageConsumer {
    void write(DefaultCommandQueue commandQueue, AtomicRefCounted<Texture> sharedTexture, long pts);
}
