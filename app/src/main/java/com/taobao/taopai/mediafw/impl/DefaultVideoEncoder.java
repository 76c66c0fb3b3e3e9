/*
 * A MediaCodec-based video encoder node that adds two behaviors on top of MediaCodecEncoder. When
 * the codec's output format becomes available, any non-zero crop values from the input format are
 * copied into it. In surface input mode, sink port 0 is a port whose render callbacks do nothing
 * and always allow rendering. Only sink port 0 may be linked, and the producer given is not kept.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SurfaceImageConsumerPort;
import com.taobao.tixel.android.media.MediaFormatSupport;

/**
 * MediaCodec based video encoder
 */
public class DefaultVideoEncoder extends MediaCodecEncoder {
    /**
     * Render hooks for surface input: begin and end do nothing, and onBeforeBeginRender always
     * returns true, so rendering is never held back.
     */
    private SurfaceImageConsumerPort surfaceSinkPort = new SurfaceImageConsumerPort() {
        @Override
        public void onBeginRender() {
        }

        @Override
        public void onEndRender() {
        }

        @Override
        public boolean onBeforeBeginRender() {
            return true;
        }
    };

    public DefaultVideoEncoder(MediaNodeHost host, Looper looper, MediaCodecContext config) {
        this(host, looper, config, 0);
    }

    public DefaultVideoEncoder(MediaNodeHost host, Looper looper, MediaCodecContext config, int asyncMode) {
        super(host, looper, config, asyncMode);
    }

    /**
     * Each crop getter falls back to 0 when the key is missing, so missing and zero crops both
     * leave the output format untouched. For example, an input crop-right of 1279 sets crop-right
     * to 1279 on the output.
     */
    @Override
    protected MediaFormat onOutputFormatAvailable(MediaFormat outputFormat) {

        final MediaFormat inputFormat = getInputFormat();

        int cropLeft = MediaFormatSupport.getCropLeft(inputFormat, 0);
        int cropRight = MediaFormatSupport.getCropRight(inputFormat, 0);
        int cropTop = MediaFormatSupport.getCropTop(inputFormat, 0);
        int cropBottom = MediaFormatSupport.getCropBottom(inputFormat, 0);

        // copy non-zero crop values of the input format to the output format
        if (0 != cropLeft) {
            outputFormat.setInteger("crop-left", cropLeft);
        }

        if (0 != cropTop) {
            outputFormat.setInteger("crop-top", cropTop);
        }

        if (0 != cropRight) {
            outputFormat.setInteger("crop-right", cropRight);
        }

        if (0 != cropBottom) {
            outputFormat.setInteger("crop-bottom", cropBottom);
        }

        return outputFormat;
    }

    @Override
    public void setSinkPortLink(int portIndex, ProducerPort producerPort) {
        if (0 != portIndex) {
            throw new IndexOutOfBoundsException();
        }
        // the link is not stored
    }

    @Override
    public ConsumerPort getSinkPort(int portIndex) {
        // The no-op surface port is used only for port 0 in surface mode; every other case goes to
        // the superclass.
        if (0 == portIndex && isSurfaceModeInput()) {
            return surfaceSinkPort;
        }
        return super.getSinkPort(portIndex);
    }
}
