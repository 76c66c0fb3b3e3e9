// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.v1.TrackGroup: a track holding other tracks as its children, with
// a shared volume and mute; the app's DefaultTrackGroup implements it.
// It extends the v1 Track, which builds on the tree's nle.Track, so it sits beside those classes here rather than in stubs/.
package com.taobao.tixel.dom.v1;

public interface TrackGroup extends Track {
    boolean isMute();

    void setMute(boolean mute);

    float getVolume();

    void setVolume(float volume);
}
