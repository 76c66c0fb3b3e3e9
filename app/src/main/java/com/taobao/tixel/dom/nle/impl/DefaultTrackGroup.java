/*
 * Groups tracks under one node with its own mute flag and volume. It gives fastjson a "tracks"
 * property that mirrors the node's children. Writing builds a list from the children, and reading
 * appends each listed track as a child.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨道分组
 */
@JSONType(serialzeFeatures = {
        SerializerFeature.WriteClassName,
        SerializerFeature.DisableCircularReferenceDetect
}, typeName = DefaultTrackGroup.TYPE_NAME)
public class DefaultTrackGroup extends AbstractTrack implements TrackGroup {

    static final String TYPE_NAME = "track";

    private boolean mute;
    // Starts at 1, not 0, so a group that is built or read without a volume value keeps 1.
    private float volume = 1;

    @Override
    public void setMute(boolean mute) {

        this.mute = mute;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }


    @JSONField(name = "tracks")
    public List<AbstractTrack> getTracks() {
        // Builds a new list on each call, so editing the returned list leaves the children
        // unchanged.
        ArrayList<AbstractTrack> list = new ArrayList<>();
        for (Node node : this) {
            // A child that is not an AbstractTrack makes this cast throw.
            list.add((AbstractTrack) node);
        }
        return list;
    }

    // Appends after any children already present and does not replace them; a null list adds
    // nothing.
    public void setTracks(List<AbstractTrack> chidTracks) {
        if (chidTracks != null) {
            for (AbstractTrack chidTrack : chidTracks) {
                appendChild(chidTrack);
            }
        }
    }


}
