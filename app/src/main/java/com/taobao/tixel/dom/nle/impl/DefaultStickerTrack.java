/*
 * Holds a sticker's transform (a scale array and a rotation) together with its material path and
 * id. The File overload stores the file's path string, or null when the File is null.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.StickerTrack;

import java.io.File;

@JSONType(typeName = DefaultStickerTrack.TYPE_NAME
    , serialzeFeatures = SerializerFeature.WriteClassName
)
public class DefaultStickerTrack extends AbstractTrack implements StickerTrack {

    static final String TYPE_NAME = "sticker";

    /**
     * These are public fields, so fastjson serializes them directly alongside the getter-based
     * properties.
     */
    public float[] scale;
    public float rotation;

    private String path;

    /** Id of the sticker material the track shows. */
    private String tid;

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setPath(File dir) {
        this.path = dir != null ? dir.getPath() : null;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String getTid() {
        return tid;
    }

    @Override
    public void setTid(String tid) {
        this.tid = tid;
    }
}
