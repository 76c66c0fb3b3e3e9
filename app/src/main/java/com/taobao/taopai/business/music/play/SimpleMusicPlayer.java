/*
 * Plays one audio file per instance, building a fresh MediaPlayer for each new path and restarting
 * the current one when the same path is played again. Requests made before asynchronous
 * preparation finishes are kept: a seek goes into seekMs and start sets autoStart, and onPrepared
 * applies both along with looping. While the player is playing, a Handler loop reports progress to
 * the listener every 16 ms, and callbacks always use index 0. release frees the player and the
 * handler; a later playAudio rebuilds the player and start rebuilds the handler.
 */
package com.taobao.taopai.business.music.play;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.taopai.logging.Log;

import java.io.IOException;

public class SimpleMusicPlayer implements Handler.Callback, MediaPlayer.OnPreparedListener,
                                            MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener
{
    private final static String TAG = "SimpleMusicPlayer";
    /**
     * Delay between progress ticks, in milliseconds as taken by sendEmptyMessageDelayed.
     */
    private static final int PROGRESS_INTERVAL = 16;
    private String mPath;
    private MediaPlayer mediaPlayer;
    private boolean prepared = false;
    /**
     * When true, onPrepared starts playback; it is on by default, and start before preparation
     * sets it.
     */
    private boolean autoStart = true;
    private IAudioPlayListener audioPlayListener;
    private boolean looping;
    private Handler mHandler;
    /**
     * Seek requested before preparation, where 0 means none; it is reset to 0 only when an old
     * player is replaced.
     */
    private int seekMs;

    public SimpleMusicPlayer(IAudioPlayListener listener) {
        this.audioPlayListener = listener;
        mHandler = new Handler(this);
    }

    private final static int WHAT_MUSIC_PROGRESS = 0;

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    /**
     * Works on any non-null player on API 23 and above, prepared or not, and logs errors instead
     * of throwing. setSpeed below needs a prepared player and lets exceptions through.
     */
    public void setPlaybackSpeed(float speed){
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mediaPlayer != null){
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                params.setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);
            }
        } catch (Exception e) {
            Log.e(TAG, "setPlaybackSpeed", e);
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Before preparation, the position is stored and applied in onPrepared. For example,
     * seekTo(3000) right after playAudio seeks to 3000 once the player is ready.
     */
    public void seekTo(int ms) {
        if (mediaPlayer!=null&&prepared) {
            mediaPlayer.seekTo(ms);
        } else {
            seekMs = ms;
        }
    }

    public boolean isPlaying(){
        if(mediaPlayer!=null){
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public void reset(){
        if(mediaPlayer!=null){
            mediaPlayer.reset();
            prepared = false;
        }
    }

    public void setSpeed(float speed){
        if(mediaPlayer!=null&&prepared) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                playbackParams.setSpeed(speed);
                mediaPlayer.setPlaybackParams(playbackParams);
            }
        }
    }

    public void release(){
        // A second call finds no player and returns.
        if(mediaPlayer==null){
            return;
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        if (audioPlayListener != null) {
            audioPlayListener.audioReleased(0);
        }
        if(mHandler!=null){
            // After release mHandler is null; start() creates it again.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // mPath stays set, but with the player null the next playAudio of that path still builds a
        // new player.
        mediaPlayer = null;
    }

    /**
     * Returns 0 until the player is prepared.
     */
    public int getDuration(){
        if(mediaPlayer!=null&&prepared){
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void pause(){
        if(mediaPlayer!=null&&prepared){
            mediaPlayer.pause();
        }
    }

    public void start(){
        // Before preparation, this only arms autoStart. The tick scheduled below then finds
        // nothing playing and stops, and onPrepared restarts the loop.
        if(mediaPlayer!=null&&prepared){
            mediaPlayer.start();
        }else{
            autoStart = true;
        }
        // Recreates the handler dropped by release; the hasMessages check keeps a second loop from
        // starting.
        if (mHandler == null) {
            mHandler = new Handler(this);
        }
        if (!mHandler.hasMessages(WHAT_MUSIC_PROGRESS)) {
            mHandler.sendEmptyMessageDelayed(WHAT_MUSIC_PROGRESS, PROGRESS_INTERVAL);
        }
    }

    public void stop(){
        if(mediaPlayer!=null&&prepared) {
            mediaPlayer.stop();
        }
    }

    public void playAudio(String path, boolean loop) {
        try {
            if(TextUtils.isEmpty(path)){
                Log.e(TAG, "mediaPlayer playAudio path = " + path);
                return;
            }
            looping = loop;
            // With the same path and a live player, this restarts the player and updates looping
            // without preparing again.
            if(mediaPlayer!=null&& TextUtils.equals(path,mPath)){
                Log.e(TAG, "mediaPlayer.isPlaying() = " + mediaPlayer.isPlaying());
                mediaPlayer.start();
                mediaPlayer.setLooping(loop);
            }else{
                mPath = path;
                prepared = false;
                // Any old player is reset and released, and its pending seek is dropped, before a
                // new player is built for the path.
                if(mediaPlayer!=null){
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    seekMs = 0;
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(path);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnCompletionListener(this);
            }
        } catch (IOException e) {
            // Clearing mPath makes a retry with the same path take the new-player branch.
            mPath = null;
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Ignores a preparation that completes after release.
        if (mediaPlayer == null) {
            return;
        }
        prepared = true;
        if (audioPlayListener != null) {
            audioPlayListener.audioPrepared(0);
        }
        // A pending seek from seekTo is applied before playback starts.
        if (seekMs != 0) {
            mediaPlayer.seekTo(seekMs);
        }
        if (autoStart) {
            mediaPlayer.start();
            if (mHandler != null && !mHandler.hasMessages(WHAT_MUSIC_PROGRESS)) {
                mHandler.sendEmptyMessageDelayed(WHAT_MUSIC_PROGRESS, PROGRESS_INTERVAL);
            }
        }
        // Looping is applied after preparation, using the flag saved by playAudio.
        mediaPlayer.setLooping(looping);
    }

    public long getDurationS() {
        // Rounds milliseconds to the nearest second and never reports less than 1: 2499 ms gives
        // 2, 2500 gives 3, and an unprepared player, which reads 0, gives 1.
        return Math.max(1, Math.round(getDuration() / 1000D));
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == WHAT_MUSIC_PROGRESS) {
            // The loop reschedules only while playing, so it ends on pause or completion until
            // start or onPrepared schedules it again.
            if (isPlaying()) {
                mHandler.sendEmptyMessageDelayed(WHAT_MUSIC_PROGRESS, PROGRESS_INTERVAL);
                dispatchProgress();
            }
        }
        return false;
    }

    private void dispatchProgress() {
        dispatchProgress(getCurrentPosition());
    }

    private void dispatchProgress(int progress) {
        long milliSecond = progress * 1000l;
        if (audioPlayListener != null) {
            audioPlayListener.audioProgress(0, milliSecond);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }
}
