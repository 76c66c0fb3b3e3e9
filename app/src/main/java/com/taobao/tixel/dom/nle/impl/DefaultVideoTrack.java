package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.VideoTrack;

/**
 * The type name "video" is written with the class name so JSON reads back as this class.
 */
@JSONType(serialzeFeatures = {SerializerFeature.WriteClassName}, typeName = DefaultVideoTrack.TYPE_NAME)
final public class DefaultVideoTrack extends AbstractTrack implements VideoTrack {
    final static String TYPE_NAME = "video";

    private float startTime;

    String originalPath;

    private boolean mute;

    // Defaults to 1 so a freshly made or deserialized track without a volume is audible.
    private float volume = 1;

    private String localPath;

    @Override
    public float getStartTime() {
        return this.startTime;
    }

    @Override
    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    // Returns the local path field; the original path is kept separately.
    @Override
    public String getPath() {
        return localPath;
    }

    @Override
    public void setPath(String path) {
        this.localPath = path;
    }

    @Override
    public String getOriginalPath() {
        return originalPath;
    }

    @Override
    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

}
