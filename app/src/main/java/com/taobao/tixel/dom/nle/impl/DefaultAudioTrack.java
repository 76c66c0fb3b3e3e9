/*
 * Holds one audio track's settings (source path, start time, volume, mute flag and an optional
 * time edit) and exposes each through the AudioTrack accessors, storing values as given with no
 * checks or conversion. Fastjson writes the type name with each instance.
 */
package com.taobao.tixel.dom.nle.impl;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TimeEdit;

/**
 * Serialized with type "audio". Volume defaults to 1.0 and mute to false, so a freshly created
 * track plays at its unchanged level.
 */
@JSONType(typeName = DefaultAudioTrack.TYPE_NAME
    , serialzeFeatures = SerializerFeature.WriteClassName
)
public final class DefaultAudioTrack extends AbstractTrack implements AudioTrack
{
    /**
     * Also used as the JSON type tag, so changing it changes the tag written into saved documents.
     */
    static final String TYPE_NAME = "audio";
    private boolean mute = false;
    private float volume = 1.0f;
    /**
     * Kept separately from the inherited in and out points.
     */
    private float startTime;
    private String filePath;
    /**
     * Null until set, and getTimeEdit returns it as is.
     */
    private TimeEdit timeEdit;

    @Override
    public float getStartTime() {
        return startTime;
    }

    @Override
    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    @Override
    public boolean isMute() {
        return this.mute;
    }

    @Override
    public void setMute(boolean mute) {
        // Muting is a separate flag and leaves the stored volume unchanged.
        this.mute = mute;
    }

    @Override
    public void setVolume(float volume) {
        // Stored without clamping, so any float, including negatives, is kept.
        this.volume = volume;
    }

    @Override
    public float getVolume() {
        return this.volume;
    }

    @Override
    public String getPath() {
        return filePath;
    }

    @Override
    public void setPath(String path) {
        // Stored in filePath, but the accessors expose it as path.
        this.filePath = path;
    }

    @Override
    public @Nullable TimeEdit getTimeEdit() {
        return this.timeEdit;
    }

    @Override
    public void setTimeEdit(@Nullable TimeEdit timeEdit) {
        this.timeEdit = timeEdit;
    }
}
