/*
 * Base class for timeline tracks that keeps the common track fields: numeric id, name, extras,
 * metadata, trim points, start time and shard mask. It maps fastjson's type key to the concrete
 * track classes listed in seeAlso. Values can be set through ordinary setters or through the keyed
 * property overrides, which handle a few keys and delegate the rest to AbstractElement. The id is
 * assigned once through initialize after construction.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.impl.AbstractElement;
import com.taobao.tixel.dom.v1.Track;

import java.io.Serializable;
import java.util.Map;

@JSONType(
        seeAlso={
                DefaultVideoTrack.class,
                DefaultAudioTrack.class,
                DefaultTrackGroup.class,
                DefaultStickerTrack.class,
                DefaultFilterTrack.class,
                DefaultTextTrack.class,
                DefaultEffectTrack.class,
                DefaultFaceShaperTrack.class,
                DefaultSkinBeautifierTrack.class,
                DefaultImageTrack.class,
                DefaultPasterTrack.class,
                DefaultDrawingTrack.class
        }
        , serialzeFeatures = {
                SerializerFeature.WriteClassName
        }
        , typeKey = AbstractTrack.TYPE_KEY
)

public abstract class AbstractTrack extends AbstractElement implements Serializable, Track {
    protected static final String TYPE_KEY = "type";

    // Zero means not yet initialized; initialize refuses to run again once the id is nonzero.
    private int id;

    private String name;

    private Map<String, String> extras;

    protected Metadata<? extends com.taobao.tixel.dom.nle.Track> metadata;

    private float inPoint;

    private float outPoint;

    private float startTime;

    // Starts at -1, with every bit set, the same value as Track.SHARD_MASK_ALL.
    private int shard = -1;

    @Override
    public Metadata<? extends com.taobao.tixel.dom.nle.Track> getMetadata() {
        return metadata;
    }

    @Override
    public void setMetadata(Metadata<? extends com.taobao.tixel.dom.nle.Track> metadata) {
        this.metadata = metadata;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return this.name;
    }
    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Map<String, String> getExtras() {
        return extras;
    }

    @Override
    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    @Override
    public float getInPoint() {
        return this.inPoint;
    }

    @Override
    public void setInPoint(float time) {
        this.inPoint = time;
    }

    @Override
    public float getOutPoint() {
        return this.outPoint;
    }

    @Override
    public void setOutPoint(float time) {
        this.outPoint = time;
    }

    @Override
    public float getStartTime() {
        return this.startTime;
    }

    @Override
    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    @Override
    public int getShardMask() {
        return shard;
    }

    @Override
    public void setShardMask(int mask) {
        this.shard = mask;
    }


    // Sets the id once, and a call made after a nonzero id is set throws IllegalStateException.
    // Passing 0 leaves the track uninitialized, so a later call with another id still succeeds.
    public void initialize(int id) throws IllegalStateException {
        if (0 != this.id) {
            throw new IllegalStateException("already initialized");
        }

        this.id = id;
    }

    @Override
    public boolean setFloatProperty(int key, float value) {
        switch (key) {
            case 15:
                this.outPoint = value;
                break;
            case 16:
                this.inPoint = value;
                break;
            case 20:
                this.startTime = value;
                break;
            default:
                return super.setFloatProperty(key, value);
        }

        return true;
    }

    @Override
    public boolean setObjectProperty(int key, Object value) {
        switch (key) {
            case 25: // name
                this.name = (String) value;
                break;
            default:
                return super.setObjectProperty(key, value);
        }

        return true;
    }

    // the type value is ignored
    public final void setType(String type) {
    }
}
