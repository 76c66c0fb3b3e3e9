// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.media.audio.AudioPlayer: plays the
// audio file of one AudioWrapper at a time through android.media.MediaPlayer, from a given offset in ms, with a volume and a
// silent mode. Written from the calls that AudioWorker makes.
package com.taobao.ugcvision.liteeffect.media.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.taobao.gpuviewx.Log;

public class AudioPlayer {
    private static final String TAG = "LiteEffectAudioPlayer";

    private final Context mContext;
    private MediaPlayer mMediaPlayer;
    private AudioWrapper mCurrentWrapper;
    private String mCurrentSrc;
    private float mVolume = 1.0f;
    private boolean mSilent;
    private boolean mPrepared;

    public AudioPlayer(Context context) {
        mContext = context;
    }

    /** Plays src, the file of wrapper, starting offsetMs into the file. */
    public synchronized void playFrom(AudioWrapper wrapper, String src, long offsetMs) {
        if (TextUtils.isEmpty(src)) {
            return;
        }
        if (wrapper != null) {
            mVolume = wrapper.volume;
        }
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            if (!src.equals(mCurrentSrc) || !mPrepared) {
                mMediaPlayer.reset();
                mPrepared = false;
                mMediaPlayer.setDataSource(src);
                mMediaPlayer.prepare();
                mPrepared = true;
                mCurrentSrc = src;
            }
            mCurrentWrapper = wrapper;
            applyVolume();
            mMediaPlayer.seekTo((int) Math.max(0, offsetMs));
            mMediaPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "playFrom failed: " + e.getMessage());
            mPrepared = false;
            mCurrentSrc = null;
        }
    }

    public synchronized boolean isPlaying() {
        try {
            return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public synchronized void seek(long timeMs) {
        if (mMediaPlayer != null && mPrepared) {
            long offset = timeMs;
            if (mCurrentWrapper != null && mCurrentWrapper.audioMode != AudioWrapper.AudioMode.FROM_MIXER) {
                offset = mCurrentWrapper.seekTime + timeMs - mCurrentWrapper.from;
            }
            mMediaPlayer.seekTo((int) Math.max(0, offset));
        }
    }

    public synchronized void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public synchronized void resume() {
        if (mMediaPlayer != null && mPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    /** Stops playback and forgets the file; the player can be used again. */
    public synchronized void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
        mPrepared = false;
        mCurrentSrc = null;
        mCurrentWrapper = null;
    }

    public synchronized void stop() {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.stop();
            mPrepared = false;
            mCurrentSrc = null;
        }
        mCurrentWrapper = null;
    }

    /** Stops only when wrapper is the one playing. */
    public synchronized void stop(AudioWrapper wrapper) {
        if (wrapper != null && wrapper == mCurrentWrapper) {
            stop();
        }
    }

    public synchronized void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mCurrentSrc = null;
        mCurrentWrapper = null;
    }

    public synchronized void setVolume(float volume) {
        mVolume = volume;
        if (mCurrentWrapper != null) {
            mCurrentWrapper.setVolume(volume);
        }
        applyVolume();
    }

    public synchronized void setSilentMode(boolean silent) {
        mSilent = silent;
        applyVolume();
    }

    /** Stops a per-element source once the timeline passes its end. */
    public synchronized void onTimeChanged(long currentTime) {
        if (mCurrentWrapper != null && mCurrentWrapper.audioMode != AudioWrapper.AudioMode.FROM_MIXER
                && mCurrentWrapper.to > 0 && currentTime > mCurrentWrapper.to) {
            stop();
        }
    }

    private void applyVolume() {
        if (mMediaPlayer != null) {
            float v = mSilent ? 0f : mVolume;
            mMediaPlayer.setVolume(v, v);
        }
    }
}
