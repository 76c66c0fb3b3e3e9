/*
 * Describes one replaceable video slot found in a template, exposed through ParameterizedVideo.
 * While video is null the getters fall back to the template's producer and playlist; once video is
 * set, duration and thumbnail come from the fields instead.
 */
package com.taobao.taopai.business.template.mlt.impl;

import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.template.AnimationTemplateModel;
import com.taobao.taopai.business.template.ParameterizedVideo;
import com.taobao.taopai.business.template.mlt.MLTBasicProducerElement;
import com.taobao.taopai.business.template.mlt.MLTPlaylistElement;
import com.taobao.tixel.dom.v1.TrackGroup;

public class VideoClip implements ParameterizedVideo {

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    public float duration;

    public String video;

    public String thumbnailURL;

    public int videoWidth;

    public int videoHeight;

    /**
     * Start on the template timeline in seconds; clips are ordered by it, and animation in and out
     * points are relative to it.
     */
    public float defaultInPoint;

    public float defaultDuration;

    public String resourceVideo;

    public String tag;

    public MLTBasicProducerElement targetProducer;

    public MLTPlaylistElement targetPlaylist;

    /**
     * Null when no animation list applied to the clip; animationList is then empty.
     */
    @Nullable
    public TrackGroup animationParameterSetList;

    public AnimationTemplateModel[] animationList;

    @Override
    public String getSamplePath() {
        return resourceVideo;
    }

    @Override
    public String getPath() {
        return video;
    }

    @Override
    public float getDuration() {
        // Without a chosen video, the length is the template producer's out minus in, divided by
        // 25.0f, e.g. in 0 and out 100 give 4.0.
        return null != this.video ? this.duration : (this.targetProducer.out - this.targetProducer.in) / 25.0f;
    }

    @Override
    public String getThumbnailURL() {
        // Falls back to the playlist cover; targetPlaylist is set only when the producer's parent
        // was a playlist.
        return null != video ? this.thumbnailURL : this.targetPlaylist.getCover();
    }

    @Override
    public String getDescription() {
        return this.targetPlaylist.getDescription();
    }

    @Override
    public String getGuideImage() {
        return this.targetPlaylist.getGuideImage();
    }

    @Override
    public int getWidth() {
        return this.videoWidth;
    }

    @Override
    public int getHeight() {
        return this.videoHeight;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public String getTitle() {
        // Title and tag return the same field.
        return this.tag;
    }

    @Override
    public AnimationTemplateModel[] getAnimationList() {
        return this.animationList;
    }

    @Nullable
    @Override
    public TrackGroup getAnimationParameterSetList() {
        return this.animationParameterSetList;
    }
}
