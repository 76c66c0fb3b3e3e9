/*
 * Carries an audio attachment's path, MIME type and duration, plus an optional transcript text, a
 * flag for showing it and sound-wave samples. Each optional value may be null and is stored and
 * returned as given.
 */
package com.taobao.message.datasdk.facade.message.param;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class AudioParam extends AttachmentParam {
    private final int duration;
    @Nullable
    private String audioText;
    @Nullable
    private Boolean showAudioText;
    @Nullable
    private List<Integer> soundWave;

    public AudioParam (@NonNull String path, int duration,  @NonNull String mimeType, @Nullable String audioText, @Nullable Boolean showAudioText, @Nullable List<Integer> soundWave){
        super(mimeType,path);
        this.duration = duration;
        this.audioText = audioText;
        this.showAudioText = showAudioText;
        // The caller's list is kept by reference, so later changes to it show up through
        // getSoundWave.
        this.soundWave = soundWave;
    }

    @Nullable
    public String getAudioText() {
        return audioText;
    }

    public int getDuration() {
        return duration;
    }

    @Nullable
    public List<Integer> getSoundWave() {
        return soundWave;
    }

    @Nullable
    public Boolean isShowAudioText() {
        return showAudioText;
    }

}
