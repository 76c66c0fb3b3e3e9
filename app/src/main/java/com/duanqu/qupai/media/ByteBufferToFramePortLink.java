/*
 * Pushes raw audio or video buffers into a native frame port. configureAudio or configureVideo
 * sets the stream format on the native side and resets the last-seen timestamp to 0. writeSample
 * sends each buffer with its sample's timestamp, choosing the direct-buffer or byte-array native
 * call by the kind of buffer, and then releases the sample. On message 0x10 the link asks the
 * provider set by setSampleProvider for a sample.
 */
package com.duanqu.qupai.media;

import com.duanqu.jni.ANativeObject;

import java.nio.ByteBuffer;

public class ByteBufferToFramePortLink extends ANativeObject
implements MediaElement, MediaSampleOutLink{

    private static final String TAG = "ByteBufferToFramePortLink";

    private final String _Name;

    public ByteBufferToFramePortLink() {
        this("");
    }

    public ByteBufferToFramePortLink(String name) {
        _Name = name;
        _initialize();
    }

    /**
     * configure the audio parameters.
     * @param sample_rate
     * @param channel_count
     */
    public void configureAudio(int sample_rate, int channel_count){
        _configureAudio(sample_rate, channel_count);
        _LastSampleTimestamp = 0;
    }

    public void configureVideo(int width, int height, int format){
        // The width is also passed as the line size, so rows are taken as exactly one width apart
        // with no padding.
        _configureVideo(width, height, width, format);
        _LastSampleTimestamp = 0;
    }

    @Override
    public int writeSample(MediaSample sample){
        ByteBuffer bb = (ByteBuffer)sample.getPayload();
        int rv;
        // The timestamp is recorded before the native write, so getLastSampleTimestamp reflects
        // this sample even when the write fails.
        _LastSampleTimestamp = sample.getTimestamp();
        if(bb.isDirect()) {
            // The size passed is limit(), the end of the valid data, not remaining().
            rv = _writeDirectBuffer(bb, bb.limit(), sample.getTimestamp());
        }else{
            rv = _writeArrayBuffer(bb.array(), bb.limit(), sample.getTimestamp());
        }
        // The sample is released whatever the native call returned, so callers must not use it
        // after this call.
        sample.release();
        return rv;
    }

    /**
     * This overload sends a sample count instead of a buffer, and it leaves the last timestamp
     * unchanged.
     */
    public void writeSample(int samples){
        _writeSample(samples);
    }

    @Override
    public void writeEOS(){
        _writeEOS();
    }

    @Override
    public void release() {
        _release();
    }

    public int prepare(MediaSession session){
        return _prepare(session, _ID);
    }

    public boolean start(MediaSession session, boolean paused){
        return false;
    }

    public void flush(MediaSession session){
    }

    public void stop(MediaSession session){
    }

    /**
     * Holds the timestamp of the most recent buffer written, or 0 after configuration and before
     * any write.
     */
    public long getLastSampleTimestamp(){
        return _LastSampleTimestamp;
    }

    public long getDuration(){
        return _getDuration();
    }

    @Override
    public void setSampleProvider(SampleProvider provider){
        _Provider = provider;
    }

    @Override
    public void onMessage(int what, int param) {
        switch (what){
            case 0x10:{
                if(_Provider != null){
                    _Provider.requestSample(this);
                }
            }break;

            default:
            break;
        }
    }

    @Override
    public void setID(int id) {
        _ID = id;
    }

    @Override
    public int getID() {
        return _ID;
    }

    private native void _initialize();

    private native void _configureAudio(int sample_rate, int channel_count);

    private native void _configureVideo(int width, int height, int line_size, int pixel_format);

    private native int _writeDirectBuffer(ByteBuffer buffer, int size, long timestamp);

    private native int _writeArrayBuffer(byte[] buffer, int size, long timestamp);

    private native void _writeSample(int samples);

    private native void _writeEOS();

    private native void _release();

    private native int _prepare(MediaSession session, int id);

    private native long _getDuration();

    private long _LastSampleTimestamp;

    private SampleProvider _Provider;

    private int _ID;
}
