/*
 * Serializable bean that fastjson fills from a JSON object keyed markerId, destination,
 * autoRotate, rotate and duration. Each accessor only reads or writes its field with no checks, so
 * keys missing from the JSON leave Java defaults: null for markerId and destination, false for
 * autoRotate, zero for rotate and duration.
 */
package com.alibaba.triver.triver.map.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MarkerTranslation implements Serializable {
    @JSONField(name = "markerId")
    private String markerId;

    @JSONField(name = "destination")
    private Point destination;

    @JSONField(name = "autoRotate")
    private boolean autoRotate;

    @JSONField(name = "rotate")
    private float rotate;

    /**
     * Stored exactly as received; no unit conversion or range check happens here, so zero or
     * negative values pass through.
     */
    @JSONField(name = "duration")
    private long duration;

    public String getMarkerId() {
        return markerId;
    }

    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }

    public Point getDestination() {
        return destination;
    }

    public void setDestination(Point destination) {
        this.destination = destination;
    }

    public boolean isAutoRotate() {
        return autoRotate;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
