/*
 * Receives camera preview frames and feeds them to the mux encoder from a background thread at
 * about the profile frame rate. onPreviewFrame stores the recorder's preview buffer in a
 * VideoBuffer and hands that buffer back to the camera. The record thread polls the VideoBuffer,
 * encodes any frame with its stored time, then sleeps out the rest of the slot. startRecord waits
 * for the previous thread to end before starting another, and stopRecord only clears the flag.
 */
package com.taobao.av.logic.media;

import android.hardware.Camera;
import android.util.Log;

/**
 * TaoVideoRecorder.java
 * Description: 视频录制线程
 */

public class TaoVideoRecorder implements Camera.PreviewCallback {

    private VideoBuffer frameBuffer = null;

    private TaoMediaRecorder mTaoMediaRecorder = null;

    private volatile boolean isRecording  = false;

    private Thread mRecordThread = null;

    private boolean hasVideoData = false;

    public TaoVideoRecorder(TaoMediaRecorder pRec){
        mTaoMediaRecorder = pRec;
        TaoMediaProfile mDefaultProfile = mTaoMediaRecorder.getTaoMediaProfile();
        if(frameBuffer == null)
            frameBuffer = new VideoBuffer(mDefaultProfile.videoFrameWidth, mDefaultProfile.videoFrameHeight);
    }

    public boolean isHasVideoData(){
        return hasVideoData;
    }


    public void onPreviewFrame(byte[] data, Camera camera) {
        if(frameBuffer != null) {
            // setFrame receives mTaoMediaRecorder's preview buffer, not the data argument.
            frameBuffer.setFrame(mTaoMediaRecorder.getPreBuffer());
        }
        // Returning the buffer lets the camera keep delivering frames through the callback-buffer
        // mechanism.
        camera.addCallbackBuffer(mTaoMediaRecorder.getPreBuffer());
    }

    public synchronized void startRecord() {
        if(isRecording) return;
        // Joining the old thread keeps a quick stop and start from leaving two threads reading the
        // same frame buffer.
        if(mRecordThread != null) {
            try {
                mRecordThread.join();
            } catch (InterruptedException e) {
                // On interrupt, the status is restored and the new thread starts anyway.
                Thread.currentThread().interrupt();
            }
        }
        hasVideoData = false;
        isRecording = true;
        mRecordThread = new Thread(new VideoRecordThread());
        mRecordThread.start();
    }

    public synchronized void stopRecord() {
        isRecording = false;
    }

    class VideoRecordThread implements Runnable {
        @Override
        public void run() {
            writeDateTOFile();
        }
    }

    private void writeDateTOFile() {
        TaoMediaProfile mDefaultProfile = mTaoMediaRecorder.getTaoMediaProfile();
        VideoBuffer.VideoFrame _fr = null;
        int nSampleTime = 1000/mDefaultProfile.videoFrameRate;
        Log.e("TaoVideoRecorder", "current :"+System.currentTimeMillis());
        while (isRecording) {
            long oldTs = System.currentTimeMillis();
            _fr = frameBuffer.getFrame();
            if(_fr!=null && _fr._frame != null){
                if(mTaoMediaRecorder.getTaoMuxEncoder() != null && _fr._frame!=null && _fr._frame.length>0)
                    mTaoMediaRecorder.getTaoMuxEncoder().encodeVideoFrame(_fr._frame,_fr._frameTime);
                _fr.cleanTime();
                hasVideoData = true;
            }
            long currentTs = System.currentTimeMillis();
            long delta        = currentTs - oldTs;
            if (delta < nSampleTime) {
                try {
                    // Sleeps 90% of the remaining slot; e.g. with a 50 ms slot and 10 ms of work
                    // it sleeps 36 ms. Interrupts are ignored, and only isRecording ends the loop.
                    Thread.sleep((nSampleTime - delta) * 9L / 10L);
                }
                catch (InterruptedException ex) {
                }
            }
        }
        // Reset on exit, so it reads true only while a thread runs and has encoded at least one
        // frame.
        hasVideoData = false;
        if(frameBuffer!=null)
            frameBuffer.cleanAllTime();
    }
}
