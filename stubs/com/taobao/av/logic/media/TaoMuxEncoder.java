// Stand-in for the outside class TaoMuxEncoder (com.taobao.av.logic.media, not served): the encoder that muxes the
// recorder's audio and video frames into the output file. There is no encoder device here: frames handed to it are
// dropped (and TaoMediaRecorder gives none out).
package com.taobao.av.logic.media;

public class TaoMuxEncoder {

    /** One buffer of samples 16-bit PCM samples, taken at timeMillis. */
    public void encodeAudioFrame(byte[] data, int samples, long timeMillis) {
    }

    /** One NV21 preview frame taken at timeMillis. */
    public void encodeVideoFrame(byte[] frame, long timeMillis) {
    }
}
