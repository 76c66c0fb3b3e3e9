/*
 * Plays one audio track at a time on a single shared MediaPlayer held by a lazily created
 * singleton, reporting each state change to one listener along with the track index. A new source
 * resets the player, tells the listener the previous index was reset, and prepares asynchronously.
 * onPrepared then starts playback and a Handler loop that reports position every 100 ms. Pausing
 * sets a flag so the next auto-play call resumes instead of reloading. release tears the player
 * down and drops the singleton, so the next getInstance builds a new manager.
 */
package com.taobao.taopai.business.music.play;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;

public class MusicPlayManager implements Handler.Callback, MediaPlayer.OnErrorListener , MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
       /**
        * True from onPrepared until the next reset; position and duration read -1 while it is
        * false.
        */
       private boolean prepared = false;
        /**
         * Set by pause and cleared on start or reset; it lets playAudio resume instead of
         * reloading.
         */
        private boolean pauseCalled = false;
        /**
         * Index of the loaded track, -1 when none; it is passed to every listener callback.
         */
        private int index = -1;
        private IAudioPlayListener audioPlayListener;

        /**
         * The outgoing listener is told its current track was reset before being replaced, even
         * when index is -1.
         */
        public void setAudioPlayListener(IAudioPlayListener listener) {
            if (audioPlayListener != null) {
                audioPlayListener.audioReset(index);
            }
            this.audioPlayListener = listener;
        }

        private static volatile MusicPlayManager INSTANCE;


        /**
         * Double-checked locking on the volatile INSTANCE creates one manager until release drops
         * it. The Handler built with the manager binds to the calling thread's Looper, so the
         * first call must come from a thread that has one.
         */
        public static MusicPlayManager getInstance() {
            if(INSTANCE == null) {
                synchronized (MusicPlayManager.class) {
                    if(INSTANCE == null) {
                        INSTANCE = new MusicPlayManager();
                    }
                }
            }
            return INSTANCE;
        }

        private static final int MSG_WHAT_PROGRESS = 10;

        /**
         * One player, reused across tracks through reset and set to null by release.
         */
        private MediaPlayer mCurrentMediaPlayer = new MediaPlayer();
        private Handler mProgressHandler = new Handler(this);

        public boolean isPlaying() {
            return mCurrentMediaPlayer.isPlaying();
        }

        private void playAudio() {
            mCurrentMediaPlayer.start();
            updatePauseState(false);
            if (audioPlayListener != null) {
                audioPlayListener.audioPlay(index);
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_PROGRESS) {
                if (audioPlayListener != null) {
                    audioPlayListener.audioProgress(index, getCurrentPosition());
                    // The loop reschedules itself only while a listener is set, and it keeps
                    // ticking through pauses; reset removes the pending tick.
                    mProgressHandler.sendEmptyMessageDelayed(MSG_WHAT_PROGRESS, 100);
                }
            }
            return true;
        }

        /**
         * Returns -1 before preparation or if the player throws. For example, a call from inside
         * audioPrepared sees -1, because prepared is set only after that callback.
         */
        public long getCurrentPosition() {
            if (prepared) {
                try {
                    return mCurrentMediaPlayer.getCurrentPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return -1;
        }

        public long getDuration() {
            if (prepared) {
                return mCurrentMediaPlayer.getDuration();
            }
            return -1;
        }

        public void playAudio(String path, boolean autoPlay, int index) {
            // After a pause, an auto-play call resumes the current source without looking at path
            // or index; otherwise the source is reloaded, even for the same path.
            if (autoPlay && pauseCalled) {
                playAudio();
                return;
            }
            setDataSourceImpl(path, index);
        }

        private void updatePauseState(boolean pauseCalled) {
            this.pauseCalled = pauseCalled;
        }

        public void pause() {
            // The pause is recorded before pausing so the next auto-play call resumes.
            updatePauseState(true);
            mCurrentMediaPlayer.pause();
            if (audioPlayListener != null) {
                audioPlayListener.audioPause(index);
            }
        }

        public void seekTo(long ms) {
            // The long position is narrowed to int for MediaPlayer.seekTo.
            mCurrentMediaPlayer.seekTo((int) ms);
        }

        public void release() {
            // The order matters: reset stops the progress loop before the player is released, and
            // the listener gets the old index before the singleton and the player are dropped.
            reset();
            mCurrentMediaPlayer.release();
            if (audioPlayListener != null) {
                audioPlayListener.audioReleased(index);
            }
            INSTANCE = null;
            mCurrentMediaPlayer = null;
        }

        private void reset() {
            pauseCalled = false;
            prepared = false;
            mCurrentMediaPlayer.reset();
            mProgressHandler.removeMessages(MSG_WHAT_PROGRESS);
        }

        public void resetVideo() {
            reset();
            // When no listener is set, index stays as it is; only a notified reset clears it to
            // -1.
            if (index != -1 && audioPlayListener != null) {
                audioPlayListener.audioReset(index);
                index = -1;
            }
        }

        private boolean setDataSourceImpl(String url, int index) {
            // An empty URL returns false without touching the current track.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            try {
                reset();
                // The listener reset for the previous track is sent after the player reset and
                // before index moves to the new track.
                if (this.index != -1 && audioPlayListener != null) {
                    audioPlayListener.audioReset(this.index);
                }
                this.index = index;
                mCurrentMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mCurrentMediaPlayer.setOnPreparedListener(this);
                mCurrentMediaPlayer.setDataSource(url);
                mCurrentMediaPlayer.prepareAsync();
                mCurrentMediaPlayer.setOnCompletionListener(this);
                mCurrentMediaPlayer.setOnErrorListener(this);
            } catch (IOException e) {
                // On a bad source, resetVideo notifies a reset for the new index and returns index
                // to -1.
                resetVideo();
                return false;
            } catch (IllegalArgumentException e) {
                resetVideo();
                return false;
            }
            mCurrentMediaPlayer.setOnErrorListener(this);
            return true;
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (audioPlayListener != null) {
                audioPlayListener.audioComplete(index);
            }
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // When the media server dies, the whole manager is released and the error is reported
            // as handled. Any other error only resets the player and returns false, leaving the
            // error unhandled.
            if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                prepared = false;
                release();
                return true;
            }
            reset();
            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // The listener hears about preparation before the flag is set; playback then starts,
            // and the first progress tick is scheduled 100 ms later.
            if (audioPlayListener != null) {
                audioPlayListener.audioPrepared(index);
            }
            prepared = true;
            playAudio();
            mProgressHandler.sendEmptyMessageDelayed(MSG_WHAT_PROGRESS, 100);
        }
}
