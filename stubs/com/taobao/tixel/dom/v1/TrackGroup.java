// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.v1.TrackGroup: a track holding other tracks as its children, with
// a shared volume and mute; the app's DefaultTrackGroup implements it.
package com.taobao.tixel.dom.v1;

public interface TrackGroup extends Track {
    boolean isMute();

    void setMute(boolean mute);

    float getVolume();

    void setVolume(float volume);
}
