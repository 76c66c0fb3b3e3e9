/*
 * Pairs a MediaCodec with a MediaFormat; both are set once at construction and afterwards only
 * read back through the getters.
 */
package com.taobao.taopai.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

public
class MediaCodecContext
{
    private MediaCodec mediaCodec;
    private MediaFormat mediaFormat;

    /**
     * Stores both arguments as given, without null checks.
     */
    public
    MediaCodecContext(MediaCodec mediaCodec, MediaFormat mediaFormat)
    {
        this.mediaCodec = mediaCodec;
        this.mediaFormat = mediaFormat;
    }

    public
    MediaCodec getMediaCodec()
    {
        return mediaCodec;
    }

    public
    MediaFormat getMediaFormat()
    {
        return mediaFormat;
    }
}
