/*
 * Track that describes an editable material: a file path, a mask, rotation, scale, position, size,
 * a follow anchor and an edit flag. Pairs of values are set together and read back as new
 * two-element arrays, so changing a returned array does not alter the track.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.EditableMaterialTrack;

import java.io.File;

@JSONType(
        serialzeFeatures= {
                SerializerFeature.WriteClassName
        },
        typeName= DefaultEditableMaterialTrack.TYPE_NAME
)
public class DefaultEditableMaterialTrack extends
        AbstractTrack implements EditableMaterialTrack {
    static final String TYPE_NAME = "editableMaterial";

    private String path;

    private String mask;

    // The numeric fields start at -1, and getters return that value unchanged until the matching
    // setter is called.
    public float rotation = -1;

    private float scaleX = -1;
    private float scaleY = -1;


    private float positionX = -1;
    private float positionY = -1;


    private int width = -1;
    private int height = -1;


    private float followAnchorX = -1;
    private float followAnchorY = -1;

    // False until setIsEdit is called; it is read through isEditState.
    private boolean isEdit;

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void setPath(File path) {
        this.path = (null != path) ? path.getPath() : null;
    }

    @Override
    public void setMask(String mask) {
        this.mask = mask;
    }

    @Override
    public String getMask() {
        return this.mask;
    }

    @Override
    public void setRotatio(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public float[] getScale() {
        return new float[] {
                scaleX, scaleY
        };
    }

    @Override
    public void setPosition(float positionX, float positionY) {
        this.positionX = positionX;
        this.positionY = positionY;
    }

    @Override
    public float[] getPosition() {
        return new float[] {
                positionX,
                positionY
        };
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int[] getSize() {
        return new int []{
                width, height
        };
    }

    @Override
    public boolean isEditState() {
        return this.isEdit;
    }

    @Override
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public void setFollowAnchor(float followAnchorX, float followAnchorY) {
        this.followAnchorX = followAnchorX;
        this.followAnchorY = followAnchorY;
    }

    @Override
    public float[] getFollowAnchor() {
        return new float[]{
                this.followAnchorX,
                this.followAnchorY
        };
    }
}
