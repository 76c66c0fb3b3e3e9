// Stand-in for the Taopai short-video SDK class com.taobao.taopai.audio.MP3RadioStreamPlayer: streams an MP3 from a
// URL to the audio output. There is no decoder/audio device here: play() opens the session and ends it at once with
// nothing played (state Stopped); stop() and release() close it. The URL and speed are kept and read back.
package com.taobao.taopai.audio;

public class MP3RadioStreamPlayer {
    public enum State { Retrieving, Stopped, Playing, Paused }

    private static final String TAG = "MP3RadioStreamPlayer";
    private final float mSpeed;
    private String mUrlString;
    private State mState = State.Stopped;
    private boolean mReleased;

    public MP3RadioStreamPlayer() { this(1.0f); }

    public MP3RadioStreamPlayer(float speed) { this.mSpeed = speed; }

    public float getSpeed() { return mSpeed; }

    public void setUrlString(String url) { this.mUrlString = url; }

    public String getUrlString() { return mUrlString; }

    public State getState() { return mState; }

    /** No decoder or audio device: the stream ends with nothing played. */
    public void play() throws java.io.IOException {
        if (mReleased) throw new IllegalStateException("released");
        mState = State.Retrieving;
        android.util.Log.w(TAG, "no audio decoder/output device: " + mUrlString + " not played");
        mState = State.Stopped;
    }

    public void stop() { mState = State.Stopped; }

    public void release() {
        mState = State.Stopped;
        mReleased = true;
    }
}
