/*
 * Wraps a native event detector. The constructor creates the native handle from a base and a
 * period, the Get methods query voice and music activity from it, and Release frees it. The static
 * block instantiates LibLoader, so the native libraries load before any native method runs.
 */
package com.taobao.android.audio;

public class TaoAudioEventDetector {
    private static final String TAG="EventDetector";
    public TaoAudioEventDetector(long registerBase, float registerPeriod){
        CreateNativeHandle(registerBase, registerPeriod);
    }
    public void Release(){
        ReleaseNativeHanle();
    }

    public int GetVoiceActivityResult(){
        return GetVoiceActivity();
    }

    public int GetMusicActivityResult(){
        return GetMusicActivity();
    }

    private native void CreateNativeHandle(long registerBase, float registerPeriod);
    private native void ReleaseNativeHanle();
    private native int GetVoiceActivity();
    private native int GetMusicActivity();

    static{
        new LibLoader();
    }
}
