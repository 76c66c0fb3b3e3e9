/*
 * Describes one video entry by id, path, cover url, duration and an integer data type. Three
 * constructors create an empty entry, a type-only entry, or an entry with id, path and cover.
 * Constructors assign fields directly and never consult the hook. Every getter and setter first
 * checks InstrumentAPI for its key, from "1" to "10" in getter/setter pairs, and when that key is
 * supported it hands the call to surgeon$dispatch instead of using the field.
 */
package com.alibaba.wireless.pick.publish.videopicker.sdk.pojo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class VideoItemData {

    /**
     * Leaves id, duration and dataType at 0 and path and coverUrl null.
     */
    public VideoItemData() {
    }

    /**
     * Sets only dataType, so new VideoItemData(2) gives id 0, path null, coverUrl null, duration 0
     * and dataType 2.
     */
    public VideoItemData(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Sets id, path and cover url but leaves duration 0 and dataType 0 unless setDuration and
     * setDataType are called afterwards.
     */
    public VideoItemData(long id, String path, String coverUrl) {
        this.id = id;
        this.path = path;
        this.coverUrl = coverUrl;
    }

    public long getId() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")) {
            // The result is cast to Long and then auto-unboxed to long, so a null result from the
            // hook would throw.
            return (Long)surgeon.surgeon$dispatch("1", new Object[] {
                this
            });
        }
        return id;
    }

    public void setId(long id) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[] {
                this, Long.valueOf(id)
            });
            return;
        } else {
            this.id = id;
            return;
        }
    }

    public String getPath() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")) {
            return (String)surgeon.surgeon$dispatch("3", new Object[] {
                this
            });
        }
        return path;
    }

    public void setPath(String path) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[] {
                this, path
            });
            return;
        } else {
            this.path = path;
            return;
        }
    }

    public String getCoverUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")) {
            return (String)surgeon.surgeon$dispatch("5", new Object[] {
                this
            });
        }
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[] {
                this, coverUrl
            });
            return;
        } else {
            this.coverUrl = coverUrl;
            return;
        }
    }

    public long getDuration() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")) {
            return (Long)surgeon.surgeon$dispatch("7", new Object[] {
                this
            });
        }
        // No unit is fixed by this class; it returns whatever setDuration stored, or 0 by default.
        return duration;
    }

    public void setDuration(long duration) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[] {
                this, Long.valueOf(duration)
            });
            return;
        } else {
            this.duration = duration;
            return;
        }
    }

    public int getDataType() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "9")) {
            return ((Integer)surgeon.surgeon$dispatch("9", new Object[] {
                this
            })).intValue();
        }
        return dataType;
    }

    public void setDataType(int dataType) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[] {
                this, Integer.valueOf(dataType)
            });
            return;
        } else {
            // Overwrites any value the int constructor assigned.
            this.dataType = dataType;
            return;
        }
    }

    private long id;
    private String path;
    private String coverUrl;
    /**
     * No constructor assigns this field; setDuration is the only way to change it.
     */
    private long duration;
    private int dataType;
    // Hot-patch hook; when set, supported methods are dispatched through it
    private static transient ISurgeon $surgeonFlag;
}
