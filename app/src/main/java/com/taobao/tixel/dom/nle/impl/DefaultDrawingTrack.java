/*
 * Visual track that holds a list of AbstractDrawing2D children and a view box of four floats. In
 * JSON, the children are read and written under the key tracks, and the view box as a four-element
 * array. The keyed setFloatProperty updates single view box values. Circular reference detection
 * is disabled when it is serialized.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.impl.nle.AbstractVisualTrack;
import com.taobao.tixel.dom.v1.DrawingTrack;

import java.util.ArrayList;
import java.util.List;

@JSONType(
        serialzeFeatures= {
                SerializerFeature.WriteClassName,
                SerializerFeature.DisableCircularReferenceDetect
        },
        typeName= DefaultDrawingTrack.TYPE_NAME
)
public class DefaultDrawingTrack extends AbstractVisualTrack implements DrawingTrack {

    static final String TYPE_NAME = "drawing";
    private float viewBoxX;
    private float viewBoxY;
    private float viewBoxWidth;
    private float viewBoxHeight;

    public DefaultDrawingTrack() {
    }

    // Builds a new list on each call by walking the child nodes. Each child is cast, so a child
    // that is not an AbstractDrawing2D throws ClassCastException.
    @JSONField(name = "tracks")
    public List<AbstractDrawing2D> getTracks() {
        // for serialization

        ArrayList<AbstractDrawing2D> out = new ArrayList<>();

        for (Node node : this) {
            AbstractDrawing2D obj = (AbstractDrawing2D)node;
            out.add(obj);
        }

        return out;
    }

    @JSONField(name = "tracks")
    public void setTracks(final AbstractDrawing2D[] tracks) {
        if (null == tracks) {
            return;
        }

        for (AbstractDrawing2D element : tracks) {
            appendChild(element);
        }
    }

    @JSONField(name = "viewBox")
    public void setViewBox(final float[] viewBox) {
        if (null == viewBox) {
            return;
        }
        if (viewBox.length != 4) {
            return;
        }

        this.viewBoxX = viewBox[0];
        this.viewBoxY = viewBox[1];
        this.viewBoxWidth = viewBox[2];
        this.viewBoxHeight = viewBox[3];
    }

    @JSONField(name = "viewBox")
    public float[] getViewBox() {
        return new float[] {
            this.viewBoxX, this.viewBoxY, this.viewBoxWidth, this.viewBoxHeight
        };
    }

    @Override
    public float getViewBoxX() {
        return this.viewBoxX;
    }

    @Override
    @JSONField(deserialize = false)
    public float getViewBoxY() {
        return this.viewBoxY;
    }

    @Override
    @JSONField(deserialize = false)
    public float getViewBoxWidth() {
        return this.viewBoxWidth;
    }

    @Override
    @JSONField(deserialize = false)
    public float getViewBoxHeight() {
        return this.viewBoxHeight;
    }

    @Override
    public boolean setFloatProperty(int key, float value) {
        switch (key) {
            case 11: // viewBoxX
                this.viewBoxX = value;
                break;
            case 12: // viewBoxY
                this.viewBoxY = value;
                break;
            case 13: // viewBoxWidth
                this.viewBoxWidth = value;
                break;
            case 14: // viewBoxHeight
                this.viewBoxHeight = value;
                break;
            default:
                return super.setFloatProperty(key, value);
        }
        return true;
    }
}
