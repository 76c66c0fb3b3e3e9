// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.v1.AudioTrack: an audio file placed on the timeline; the app's
// DefaultAudioTrack implements it.
package com.taobao.tixel.dom.v1;

public interface AudioTrack extends Track {
    String getPath();

    void setPath(String path);

    float getStartTime();

    void setStartTime(float startTime);

    boolean isMute();

    void setMute(boolean mute);

    float getVolume();

    void setVolume(float volume);

    TimeEdit getTimeEdit();

    void setTimeEdit(TimeEdit timeEdit);
}
