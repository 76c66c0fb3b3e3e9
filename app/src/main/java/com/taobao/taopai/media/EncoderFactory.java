/*
 * Declares a factory that builds an encoder from a requested output MediaFormat.
 */
package com.taobao.taopai.media;

import android.media.MediaFormat;

public interface EncoderFactory {

    /**
     * Returns a plain Object, so callers must cast it, and any creation failure propagates as
     * Throwable.
     */
    Object createEncoder(MediaFormat outputFormat) throws Throwable;
}
