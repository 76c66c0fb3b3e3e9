/*
 * Pairs a ByteBuffer with the MediaCodec buffer info that describes it.
 */
package com.youku.laifeng.capture.bean;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public class MediaData {

    public ByteBuffer buffer;

    public MediaCodec.BufferInfo bufferInfo;


}
