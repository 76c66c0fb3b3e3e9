/*
 * Keeps one shared MediaPlayer behind a lazily created singleton and plays one indexed track at a
 * time, reporting each state change to an IAudioPlayListener with that index. playAudio either
 * resumes a paused track or resets the player, loads a new path and prepares it asynchronously;
 * onPrepared then sets prepared and starts playback unless pause came first. The prepared and
 * pauseCalled flags gate the player calls that need a prepared state. release tears the player
 * down and clears the singleton, so the next getInstance builds a fresh one.
 */
package com.taobao.taopai.business.music;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;

import java.io.IOException;

/**
 * 负责播放音乐的类
 *
 */
public class MusicPlayManager implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private IAudioPlayListener audioPlayListener;
    private MediaPlayer mCurrentMediaPlayer;
    private boolean prepared = false;
    private boolean pauseCalled = false;
    private int index = -1;
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static MusicPlayManager INSTANCE = null;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public void setAudioPlayListener(IAudioPlayListener audioPlayListener){
        this.audioPlayListener = audioPlayListener;
    }

    public static MusicPlayManager getInstance(){
        if(INSTANCE == null){
            synchronized (MusicPlayManager.class){
                if(INSTANCE == null){
                    INSTANCE = new MusicPlayManager();
                }
            }
        }
        return INSTANCE;
    }

    public boolean isPlaying(){
        return mCurrentMediaPlayer.isPlaying();
    }

    public MusicPlayManager(){
        mCurrentMediaPlayer = new MediaPlayer();
    }

    private void playAudio(){
        // Before preparation finishes, start is skipped; clearing pauseCalled below lets
        // onPrepared start playback instead.
        if(prepared){
            mCurrentMediaPlayer.start();
        }
        updatePauseState(false);
        if(audioPlayListener != null){
            audioPlayListener.audioPlay(index);
        }
    }

    public long getCurrentPosition() {
        if (prepared) {
            try {
                return mCurrentMediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // -1 means either not prepared yet or the player threw while reading its position.
        return -1;
    }

    public long getDuration() {
        if (prepared) {
            return mCurrentMediaPlayer.getDuration();
        }
        return -1;
    }

    public void playAudio(@NonNull String path,boolean resume,int index){
        // Resume only applies after pause; then path and index are ignored. For example, pause()
        // then playAudio(p, true, 2) restarts the current track and keeps the old index.
        if(resume && pauseCalled){
            playAudio();
            return;
        }
        setDataSourceImpl(path,index);
    }

    private void updatePauseState(boolean state){
        pauseCalled = state;
    }
    public void pause(){
        updatePauseState(true);
        if(prepared){
            mCurrentMediaPlayer.pause();
        }
        if(audioPlayListener != null){
            audioPlayListener.audioPause(index);
        }
    }

    public void release(){
        reset();
        mCurrentMediaPlayer.release();
        if(audioPlayListener != null){
            audioPlayListener.audioReleased(index);
        }
        // Clearing the singleton means the next getInstance call builds a new manager with its own
        // MediaPlayer.
        INSTANCE = null;
        mCurrentMediaPlayer = null;
    }

    private void reset(){
        pauseCalled = false;
        prepared = false;
        mCurrentMediaPlayer.reset();
    }

    public void resetVideo(){
        reset();
        // The listener is told only when a track was loaded, and index returns to -1 only when a
        // listener is present.
        if(index != -1){
            if(audioPlayListener != null){
                audioPlayListener.audioReset(index);
                index = -1;
            }
        }
    }

    private boolean setDataSourceImpl(String path,int index){
        if(TextUtils.isEmpty(path)){
            return false;
        }
        try {
            // reset returns the player to its idle state, the only state in which setDataSource is
            // accepted, and drops the old prepared and pause flags.
            reset();
            // The listener is told the earlier track was reset before index moves on to the new
            // one.
            if(this.index != -1 && audioPlayListener != null){
                audioPlayListener.audioReset(this.index);
            }
            this.index = index;
            mCurrentMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mCurrentMediaPlayer.setOnPreparedListener(this);
            mCurrentMediaPlayer.setDataSource(path);
            // Preparation finishes later in onPrepared, which sets prepared and starts playback.
            mCurrentMediaPlayer.prepareAsync();
            mCurrentMediaPlayer.setOnCompletionListener(this);
            mCurrentMediaPlayer.setOnErrorListener(this);
        }catch (IOException | IllegalArgumentException ex){
            // On failure index already points at the new track, but nothing will prepare.
            return false;
        }
        mCurrentMediaPlayer.setOnErrorListener(this);
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if(audioPlayListener != null){
            audioPlayListener.audioComplete(index);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // A dead media server ends with a full release, singleton included; other errors,
        // MEDIA_ERROR_UNKNOWN among them, reset the player.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                prepared = false;
                release();
                return true;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                break;
        }
        reset();
        // Returning false makes MediaPlayer call onCompletion, so the listener also receives
        // audioComplete.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if(audioPlayListener != null){
            audioPlayListener.audioPrepared(index);
        }
        prepared = true;
        // A pause that arrives during preparation wins: the track stays ready but silent until
        // playAudio is called again with resume true.
        if(!pauseCalled){
            playAudio();
        }
    }
}
