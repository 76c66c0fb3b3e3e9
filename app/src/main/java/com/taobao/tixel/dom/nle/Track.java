package com.taobao.tixel.dom.nle;

import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.Metadata;

import java.io.Serializable;
import java.util.Map;

/**
 * A track placed on the project timeline, with a trim range and a shard mask.
 */
public interface Track extends Element, Serializable {
    /**
     * All bits set, so the mask matches every shard.
     */
    int SHARD_MASK_ALL = ~0;

    /**
     * Track name
     */
    String getName();
    void setName(String name);

    /**
     * Additional properties
     */
    Map<String, String> getExtras();
    void setExtras(Map<String, String> extras);

    /**
     * Get the track's associated metadata
     */
    Metadata<? extends Track> getMetadata();
    void setMetadata(Metadata<? extends Track> metadata);

    /**
     * Starting trim-in point.
     */
    float getInPoint();
    /**
     * The in and out points trim the track's own media; the start time places it on the project
     * timeline.
     */
    void setInPoint(float timePoint);

    /**
     * Ending trim-out point.
     */
    float getOutPoint();
    void setOutPoint(float timePoint);

    /**
     * Starting time in the project timeline.
     */
    float getStartTime();
    void setStartTime(float startTime);

    /**
     * Shard info mask.
     */
    int getShardMask();
    void setShardMask(int mask);
}
