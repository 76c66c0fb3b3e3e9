/*
 * Hands Java bitmap samples to a native frame port. configure sets the output image size on the
 * native side. prepare registers the native object with the session under this element's ID.
 * start, flush and stop do no work here. When message 0x10 arrives and a provider is set, the link
 * asks that provider for a sample, passing itself as the destination.
 */
package com.duanqu.qupai.media;

import com.duanqu.jni.ANativeObject;

public class BitmapToFramePortLink extends ANativeObject implements MediaElement, MediaSampleOutLink {

    public BitmapToFramePortLink(){
        _initialize();
    }

    /**
     * configure the output image specification.
     * @param width is the output image width.
     * @param height is the output image height.
     */
    public void configure(int width, int height){
        _configure(width, height);
    }

    public void writeEOS(){
        _writeEOS();
    }

    @Override
    public int writeSample(MediaSample sample) {
        // Any sample that is not a BitmapSample raises ClassCastException.
        return _write((BitmapSample)sample);
    }

    @Override
    public int prepare(MediaSession session){
        // The ID sent is whatever setID last stored, or 0 if it was never called.
        return _prepare(session, _ID);
    }

    public boolean start(MediaSession session, boolean paused){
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
        _release();
    }

    @Override
    public void setID(int id) {
        _ID = id;
    }

    @Override
    public int getID() {
        return _ID;
    }

    @Override
    public void setSampleProvider(SampleProvider provider) {
        _Provider = provider;
    }

    @Override
    public void onMessage(int what, int param) {
        switch (what){

            case 0x10:{
                // With no provider set, the message is ignored.
                if(_Provider != null){
                    _Provider.requestSample(this);
                }
            }break;

            default:
            break;
        }
    }

    private native void _initialize();

    private native void _configure(int width, int height);

    private native int _prepare(MediaSession session, int id);

    private native void _release();

    private native int _write(BitmapSample sample);

    private native void _writeEOS();

    private SampleProvider _Provider;
    private int _ID;
}
