/*
 * Pulls frames from native code into pooled bitmaps. A consumer calls requestFrame; when native
 * code reports no frame ready with a negative result, the receiver is stored. A later 0x11 message
 * gives that receiver one onSampleAvailable callback. The consumer then calls readSample, which
 * takes a bitmap from the pool and has native code fill it. configure sets the pool's bitmap size,
 * so it comes before any read.
 */
package com.duanqu.qupai.media;

import com.duanqu.jni.ANativeObject;

import java.io.IOException;

import junit.framework.Assert;

public class FrameToBitmapPortLink extends ANativeObject
implements
        MediaElement,
        MediaSampleInLink
{

    public FrameToBitmapPortLink() {

        _initialize();
    }

    /**
     *
     * @param width specify the bitmap width.
     * @param height specify the bitmap height.
     */
    public void configure(int width, int height) {

        _Pool.initialize(width, height);
    }

    @Override
    public int prepare(MediaSession session) {

        return _prepare(session, _ID);
    }

    @Override
    public boolean start(MediaSession session, boolean paused) {

        _start();
        return true;
    }

    @Override
    public void flush(MediaSession session) {

    }

    @Override
    public void stop(MediaSession session) {
    }

    @Override
    public void release() {

        // Pooled bitmaps are cleared before the native side is released.
        _Pool.clear();

        _release();
    }

    @Override
    public synchronized int requestFrame(SampleReceiver receiver) {
        int rv = _requestFrame();
        // Only a negative result stores the receiver; a non-negative one means a frame can be read
        // now, so no callback is set up. A second waiting request replaces the earlier receiver.
        if(rv < 0){
            _Receiver = receiver;
        }
        return rv;
    }

    @Override
    public void onMessage(int what, int param) {
        switch (what){
            case 0x11:{
                onDataAvailable();
            }break;

            // Any other message code fails an assertion.
            default: Assert.fail();
            break;
        }
    }

    private void onDataAvailable(){
        SampleReceiver receiver;
        // The receiver is taken and cleared under the lock, so each stored request gets one
        // callback. The callback runs outside the lock, so it can call requestFrame again.
        synchronized (this){
            receiver = _Receiver;
            _Receiver = null;
        }
        if(receiver != null){
            receiver.onSampleAvailable(this);
        }
    }

    private SampleReceiver _Receiver;

    /**
     * @return null if no frame available.
     * @throws IOException
     */
    public BitmapSample readBitmapSample() throws IOException {
        BitmapSample sample = (BitmapSample)_Pool.allocSample();
        try{
            int rv = _read(sample);
            // A negative read means no frame, so the pooled sample goes back and null is returned.
            if(rv < 0){
                sample.release();
                sample = null;
            }
            return sample;
        }catch (IOException ioe){
            // The sample is returned to the pool before rethrowing, so a failed read holds no
            // bitmap.
            sample.release();
            throw ioe;
        }
    }

    @Override
    public MediaSample readSample() throws IOException {
        return readBitmapSample();
    }

    @Override
    public void setID(int id) {
        _ID = id;
    }

    @Override
    public int getID() {
        return _ID;
    }

    private final BitmapPool _Pool = new BitmapPool();

    private native void _initialize();
    private native int _prepare(MediaSession session, int id);
    private native int _start();
    private native int _requestFrame();
    private native int _read(BitmapSample sample) throws IOException;
    private native void _release();

    private int _ID;
}
