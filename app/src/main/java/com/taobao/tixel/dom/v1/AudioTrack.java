// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.v1.AudioTrack: an audio file placed on the timeline; the app's
// DefaultAudioTrack implements it.
// It extends the v1 Track, which builds on the tree's nle.Track, so it sits beside those classes here rather than in stubs/.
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
