// Stand-in for the outside class TaoMediaRecorder (com.taobao.av.logic.media, not served): the members that the app calls, with plain default answers.
package com.taobao.av.logic.media;

import android.content.Context;
import android.hardware.Camera;
import androidx.fragment.app.FragmentActivity;

public class TaoMediaRecorder {
    public TaoMediaRecorder() {
    }

    public TaoMediaRecorder(Context a0) {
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

    public void setOrientationHintByCameraPostion(FragmentActivity a0, Camera a1, int a2) {
    }

    public void setOutputFile(String a0) {
    }

    public void setOutputFormat(int a0) {
    }

    public void setQuality(int a0) {
    }

    public void setVideoEncoder(int a0) {
    }

    public void setVideoSize(int a0, int a1) {
    }

    public void setVideoSource(int a0) {
    }

    public void start() {
    }

    public void stop() {
    }
}
