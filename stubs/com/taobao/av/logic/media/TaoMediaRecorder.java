// Stand-in for the outside class TaoMediaRecorder (com.taobao.av.logic.media, not served): the members that the app calls, with plain default answers.
// It keeps a capture profile (the video size set on it goes there), a preview buffer of that size for the camera,
// and has no mux encoder: there is no encoder device here, so getTaoMuxEncoder() is null and the recorder threads
// drop their frames.
package com.taobao.av.logic.media;

import android.content.Context;
import android.hardware.Camera;
import androidx.fragment.app.FragmentActivity;

public class TaoMediaRecorder {
    private final TaoMediaProfile mProfile = new TaoMediaProfile();
    private byte[] mPreBuffer;

    public TaoMediaRecorder() {
    }

    public TaoMediaProfile getTaoMediaProfile() {
        return mProfile;
    }

    /**
     * The camera's preview callback buffer: one NV21 frame (12 bits a pixel) of the profile's video size.
     */
    public synchronized byte[] getPreBuffer() {
        int size = mProfile.videoFrameWidth * mProfile.videoFrameHeight * 3 / 2;
        if (mPreBuffer == null || mPreBuffer.length != size) {
            mPreBuffer = new byte[size];
        }
        return mPreBuffer;
    }

    /** No encoder device: null, and the audio and video recorders encode nothing. */
    public TaoMuxEncoder getTaoMuxEncoder() {
        return null;
    }

    public TaoMediaRecorder(Context context) {
    }

    public boolean canStartRecord() {
        return false;
    }

    public String getFileDir() {
        return null;
    }

    public boolean isRecording() {
        return false;
    }

    public void prepare() {
    }

    public void prepareCamera(Camera a0) {
    }

    public void setAudioEncoder(int a0) {
    }

    public void setAudioSource(int a0) {
    }

    public void setOrientationHintByCameraPostion(FragmentActivity activity, Camera a1, int a2) {
    }

    public void setOutputFile(String a0) {
    }

    public void setOutputFormat(int a0) {
    }

    public void setQuality(int a0) {
    }

    public void setVideoEncoder(int a0) {
    }

    public void setVideoSize(int width, int height) {
        mProfile.videoFrameWidth = width;
        mProfile.videoFrameHeight = height;
    }

    public void setVideoSource(int a0) {
    }

    public void start() {
    }

    public void stop() {
    }
}
