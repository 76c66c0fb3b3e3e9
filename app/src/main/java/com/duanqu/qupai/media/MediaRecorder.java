/*
 * Wraps a native recorder object as one element of a MediaSession. Callers set the output path,
 * video geometry, encoder preset and input links. The session then drives prepare, start, stop and
 * release, and each of these forwards to native code. Native events come back through onMessage on
 * the session thread, which turns them into sends of the one-shot completion and progress Messages
 * registered by the caller.
 */
package com.duanqu.qupai.media;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;

import com.duanqu.jni.ANativeObject;

public class MediaRecorder extends ANativeObject implements MediaElement {

    protected static final int AUDIO_ENCODER_ID = 0;
    protected static final int VIDEO_ENCODER_ID = 1;

    /**
     * Element ID assigned by MediaSession.addElement through setID; prepare hands it to native
     * code.
     */
    private int _ID;

    public MediaRecorder(){
        _initialize();
    }

    /**
     * Null or empty paths are rejected with false and never reach native code.
     */
    public boolean setOutput(String path){
        if(TextUtils.isEmpty(path)){
            return false;
        }else {
            _setOutput(path);
            return true;
        }
    }

    /**
     * Without a crop the whole input is used, so 1280x720 passes offset 0,0 and size 1280x720.
     * With crop Rect(160, 0, 880, 720) the native side gets offset 160,0 and size 720x720. A zero
     * input or crop dimension throws before anything is configured.
     */
    public void configureVideo(int input_width, int input_height, Rect crop, int format){
        int is = 0, it = 0, iw = input_width, ih = input_height;
        if (input_width == 0 || input_height == 0){
            throw new IllegalArgumentException("invalid video size: " + input_width + "x" + input_height);
        }
        if (crop != null) {
            if(crop.width() == 0 || crop.height() == 0) {
                throw new IllegalArgumentException("invalid crop: " + crop);
            }
            is = crop.left;
            it = crop.top;
            iw = crop.width();
            ih = crop.height();
        }

        _configureVideo(input_width, input_height, is, it, iw, ih, format);
    }

    /**
     * 设置视频编码规格
     */
    public void setVideoEncoderPreset(String name){
        _setVideoEncoderPreset(name);
    }

    public void setAudioInLink(ByteBufferToFramePortLink link){
        _setAudioInLink(link);
    }

    public void setAudioInLink(NativeAudioLink link){

    }

    public void setVideoInLink(ByteBufferToFramePortLink link){
        _setVideoInLink(link);
    }

    public void setVideoInLink(BitmapToFramePortLink inLink){
        _setVideoInLink(inLink);
    }

    /**
     * Returns the native result code, and MediaSession.prepare stops at the first negative value.
     */
    @Override
    public int prepare(MediaSession session) {
        return _prepare(session, _ID);
    }

    @Override
    public boolean start(MediaSession session, boolean pause) {
        _start();
        return true;
    }

    @Override
    public void flush(MediaSession session) {

    }

    @Override
    public void stop(MediaSession session) {
        _stop();
        // With both Messages cleared, any completion or progress event arriving after stop sends
        // nothing.
        _CompletionMessage = null;
        _ProgressMessage = null;
    }

    @Override
    public void release() {
        _release();
    }

    public void abort() {
        _abort();
    }


    @Override
    public void onMessage(int msg, int arg1) {
        // Each Message is cleared when it is sent, so it is delivered at most once and the caller
        // must register a new one for the next event. Unknown codes throw, and the exception
        // leaves MediaSession's dispatch on the session thread.
        switch (msg){
            case 0x00000012:
            case 0x00020003: {
                if (_CompletionMessage != null) {
                    Message msg1 = _CompletionMessage;
                    _CompletionMessage = null;
                    msg1.sendToTarget();
                }
                break;
            }
            case 0x00020004:{
                synchronized (this) {
                    if (_ProgressMessage != null) {
                        // The native argument travels in arg2, leaving what and arg1 as the caller
                        // set them.
                        _ProgressMessage.arg2 = arg1;
                        _ProgressMessage.sendToTarget();
                        _ProgressMessage = null;
                    }
                }
                break;
            }
            default: {
                throw new UnsupportedOperationException();
            }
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

    private Message _CompletionMessage;

    public void setCompletionMessage(Message msg){
        _CompletionMessage = msg;
    }

    private Message _ProgressMessage;

    /**
     * Synchronized to pair with the locked read of _ProgressMessage in onMessage.
     */
    public synchronized void setProgressMessage(Message msg){
        _ProgressMessage = msg;
    }


    private native void _initialize();

    private native int _prepare(MediaSession session, int sessinID);

    private native int _start();

    private native void _stop();

    private native void _release();

    private native void _abort();

    private native void _setOutput(String path);

    private native void _configureVideo(int inputWidth, int inputHeight, int clipX, int clipY, int width, int height, int format);

    private native void _setVideoEncoderPreset(String name);

    private native void _setAudioInLink(ByteBufferToFramePortLink barLink);

    private native void _setVideoInLink(ANativeObject inLink);


    private native void _writeVideoEOS();

    private native int _writeBitmap(Bitmap back, int timestamp);

    private native void _writeImageData(byte[] buffer, int width, int height, int pad, int timestamp);

}
