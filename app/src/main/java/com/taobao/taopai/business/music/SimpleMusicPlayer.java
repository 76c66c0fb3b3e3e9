/*
 * Plays a single audio path on its own MediaPlayer and reports to one listener, always using index
 * 0. playAudio reuses the player for the same path or rebuilds it for a new one and prepares it
 * asynchronously. Seek, start and looping requests made before preparation are stored and applied
 * in onPrepared. start also begins a handler loop that posts a progress message every 16 ms and
 * forwards the position while the player is playing. The handler is bound to the looper of the
 * thread that builds the object.
 */
package com.taobao.taopai.business.music;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.logging.Log;

import java.io.IOException;

public class SimpleMusicPlayer
        implements  MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, Handler.Callback {

    private static final String TAG = "SimpleMusicPlayer";
    private IAudioPlayListener audioPlayListener;
    private Handler mHandler;
    private MediaPlayer mediaPlayer;
    private static final int WHAT_MUSIC_PROGRESS = 0;
    /**
     * Delay in milliseconds between progress messages.
     */
    private static final int PROGRESS_INTERVAL = 16;
    private boolean prepared = false;
    private int seekMs;
    private String mPath;
    /**
     * Defaults to true, so a freshly prepared track starts unless setAutoStart(false) was called.
     */
    private boolean autoStart = true;
    private boolean looping;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public SimpleMusicPlayer(IAudioPlayListener audioPlayListener) {
        this.audioPlayListener = audioPlayListener;
        // The handler uses the constructing thread's looper, so that thread must have one, or
        // construction throws.
        mHandler = new Handler(this);
    }

    public void setAutoStart(boolean autoStart){
        this.autoStart = autoStart;
    }
    /**
     * Unlike setSpeed, this does not wait for prepared and logs any exception the player throws;
     * below API 23 (M) it does nothing.
     */
    public void setPlaybackSpeed(float speed){
        try{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mediaPlayer != null){
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                params.setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);
            }
        }catch (Exception ex){
            Log.e(TAG,"setPlaybackSpeed",ex);
        }
    }

    public MediaPlayer getMediaPlayer(){
        return mediaPlayer;
    }

    public void seekTo(int ms){
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(ms);
        }else{
            // The stored offset is applied in onPrepared and is not cleared, so later prepares
            // seek to it as well.
            this.seekMs = ms;
        }
    }


    public boolean isPlaying(){
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void reset(){
        if(mediaPlayer != null){
            mediaPlayer.reset();
            prepared = false;
        }
    }


    public void setSpeed(float speed){
        if (mediaPlayer != null && prepared) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                params.setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);
            }
        }
    }
    public void release(){
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        if(audioPlayListener != null){
            audioPlayListener.audioReleased(0);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mediaPlayer = null;
    }

    public int getDuration() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getDuration();
        }
        // 0 rather than -1 when nothing is prepared, which getDurationS turns into 1 second.
        return 0;
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void pause(){
        if (mediaPlayer != null && prepared) {
            mediaPlayer.pause();
        }
    }

    public void start(){
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }else{
            // Marks the request so that onPrepared starts the track once it is ready.
            autoStart = true;
        }
        // The check keeps a second start call from running two progress loops at once.
        if (!mHandler.hasMessages(WHAT_MUSIC_PROGRESS)) {
            mHandler.sendEmptyMessageDelayed(WHAT_MUSIC_PROGRESS, PROGRESS_INTERVAL);
        }
    }
    public void stop(){
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
        }
    }

    public void playAudio(String path,boolean looping){
        try {
            if(TextUtils.isEmpty(path)){
                Log.e(TAG,"mediaPlayer playAudio path = "+path);
                return;
            }
            // Kept for onPrepared, which applies looping after a new player is prepared.
            this.looping = looping;
            // Same path and an existing player: reuse it instead of reloading. If preparation is
            // still running, onPrepared starts playback instead.
            if (mediaPlayer != null && TextUtils.equals(path, mPath)) {
                Log.e(TAG, "mediaPlayer.isPlaying() = " + mediaPlayer.isPlaying());
                if (prepared) {
                    mediaPlayer.start();
                }
                mediaPlayer.setLooping(looping);
            } else {
                mPath = path;
                prepared = false;
                // A player for a different path is torn down before the new one is built; prepared
                // stays false until onPrepared.
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(mPath);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnCompletionListener(this);
            }
        } catch (IOException e) {
            // Forgetting the path means a retry with the same path builds a new player instead of
            // reusing the failed one.
            mPath = null;
            Log.e(TAG, "playAudio setDataSource", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion, which does nothing here.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Guards against a prepare callback that lands after release.
        if (mediaPlayer == null) {
            return;
        }
        prepared = true;
        if(audioPlayListener != null){
            audioPlayListener.audioPrepared(0);
        }
        if (seekMs != 0) {
            mediaPlayer.seekTo(seekMs);
        }
        if(autoStart){
            mediaPlayer.start();
        }
        mediaPlayer.setLooping(looping);
    }




    // 1秒钟之内的时长，当作1秒处理
    public long getDurationS() {
        // Rounds to the nearest second with a floor of one: 2400 ms gives 2, 2600 ms gives 3, 400
        // ms or an unprepared 0 gives 1.
        return  Math.max(1, Math.round(getDuration() / 1000.0));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_MUSIC_PROGRESS:
                // The loop re-posts only while playing; once paused or stopped it ends, and only
                // start() begins it again.
                if (isPlaying()) {
                    mHandler.sendEmptyMessageDelayed(WHAT_MUSIC_PROGRESS, PROGRESS_INTERVAL);
                    dispatchProgress();
                }
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * 调度进度
     */
    private void dispatchProgress() {
        int progress = getCurrentPosition();
        dispatchProgress(progress);
    }

    private void dispatchProgress(int ss) {
        // The millisecond position is scaled by 1000, so 1500 reaches the listener as 1500000; the
        // int product wraps once the position passes 2147483.
        int progress_ms = ss* 1000;
        if(audioPlayListener != null){
            audioPlayListener.audioProgress(0,progress_ms);
        }
    }
}
