/*
 * Holds the settings of one video track: start time in seconds, mute flag, volume, local and
 * original paths, and the size and fit of the content. fastjson writes it with its class name
 * under the type name "video". The content size can be set through the integer-property switch or
 * through its plain setters.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.VideoTrack;

@JSONType(serialzeFeatures = {SerializerFeature.WriteClassName}, typeName = DefaultVideoTrack.TYPE_NAME)
final public class DefaultVideoTrack extends AbstractTrack implements VideoTrack {
    final static String TYPE_NAME = "video";

    private float startTime;

    // Package-private, unlike the other fields, so code in this package can reach it without the
    // accessor.
    String originalPath;

    private boolean mute;

    // Starts at 1, not 0, so a track that is built or read without a volume value keeps 1.
    private float volume = 1;

    // Backs getPath and setPath and is kept apart from originalPath.
    private String localPath;

    private int contentWidth;

    private int contentHeight;

    private int objectFit;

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

    /** Integer properties 39 and 40 are the width and height of the video's content. */
    @Override
    public boolean setIntegerProperty(int key, int value) {
        // For example, setIntegerProperty(39, 1920) stores 1920 as contentWidth and returns true.
        // Any other key goes to the superclass, and its result is returned as it is.
        switch (key) {
            case 39:
                this.contentWidth = value;
                break;
            case 40:
                this.contentHeight = value;
                break;
            default:
                return super.setIntegerProperty(key, value);
        }
        return true;
    }

    // These getter and setter pairs let fastjson write and read the content size directly, besides
    // the integer-property route.
    public int getContentWidth() {
        return contentWidth;
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    /** How the content is fitted into the document (0 unless a saved document says otherwise). */
    public int getObjectFit() {
        return objectFit;
    }

    public void setObjectFit(int objectFit) {
        this.objectFit = objectFit;
    }
}
