/*
 * Forms the root of a document. It wraps a root track group and holds the duration, canvas size,
 * view box and metadata. It also acts as a factory: it builds new nodes by interface type, builds
 * a canvas factory, and detaches nodes from their parents for reuse. fastjson rebuilds it through
 * the constructor, which receives the "root" property. Width and height are hidden from JSON as
 * separate fields and travel instead as the two-element canvasSize array, handled by getCanvasSize
 * and setCanvasSize(int[]).
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.fx.SideBlurEffectElement;
import com.taobao.tixel.dom.graphics.DrawingGroup2D;
import com.taobao.tixel.dom.impl.fx.DefaultSideBlurEffectElement;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.nle.AnimationTrack;
import com.taobao.tixel.dom.nle.impl.canvas.DefaultCanvasMake;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.EditableMaterialTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FaceShaperTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;

import java.io.Serializable;

public class DefaultTixelDocument implements TixelDocument, Serializable {
    public int sequence;

    /**
     * Final and set once in the constructor, so every later call sees the same root group and it
     * is never null.
     */
    private final DefaultTrackGroup documentElement;
    private Metadata<? extends TixelDocument> metadata;

    private float duration;
    private int width;
    private int height;
    /**
     * Holds x, y, w and h in that order; all are zero until setViewBox is called.
     */
    private final int[] viewBox = new int[4];

    @JSONCreator
    public DefaultTixelDocument(@JSONField(name = "root") DefaultTrackGroup channel) {
        // A missing "root" in the JSON, or a null argument, gets an empty group instead, so
        // getDocumentElement never returns null.
        this.documentElement = null == channel ? new DefaultTrackGroup() : channel;
    }

    @Override
    public float getDuration() {
        return duration;
    }

    @Override
    public void setDuration(float duration) {
        this.duration = duration;
    }

    @Override
    @JSONField(
            serialize = false
    )
    public int getWidth() {
        return width;
    }

    @Override
    @JSONField(
            serialize = false
    )
    public int getHeight() {
        return height;
    }

    @Override
    public void setCanvasSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    @JSONField(
            name = "viewBox"
    )
    public int[] getViewBox() {
        // Returns null while the width or height is zero, so an unset view box reads as absent.
        // For example, setViewBox(0, 0, 720, 0) gives null and setViewBox(0, 0, 720, 1280) gives
        // the array. The array returned is the internal one, so writing into it changes the
        // document.
        return 0 != viewBox[2] && 0 != viewBox[3] ? viewBox : null;
    }

    @Override
    public void setViewBox(int x, int y, int w, int h) {
        viewBox[0] = x;
        viewBox[1] = y;
        viewBox[2] = w;
        viewBox[3] = h;
    }

    @Override
    public Metadata<? extends TixelDocument> getMetadata() {
        return metadata;
    }

    @Override
    public void setMetadata(Metadata<? extends TixelDocument> metadata) {
        this.metadata = metadata;
    }

    @Override
    @JSONField(name = "root")
    public DefaultTrackGroup getDocumentElement() {
        return documentElement;
    }

    /**
     * @return array of two int values, width and height.
     */
    public int[] getCanvasSize() {
        // Builds a new array on each call, so changing it does not touch the document.
        return new int[] {width, height};
    }

    /**
     * @param size array of two int values, width and height.
     */
    public void setCanvasSize(int[] size) {
        // Each element is applied only if present. For example, {720} sets only the width and
        // leaves the height as it was, while null or {} changes nothing.
        if (null != size && 0 < size.length) {
            width = size[0];
        }
        if (null != size && 1 < size.length) {
            height = size[1];
        }
    }

    @Override
    public <T extends Node> T createNode(Class<T> nodeType) {
        // Types are compared with ==, so only the exact interface classes listed below match; a
        // subtype or an implementation class falls through to null. Each call returns a new node
        // with no parent.
        if (TrackGroup.class == nodeType) {
            return (T)new DefaultTrackGroup();
        }
        if (EffectTrack.class == nodeType) {
            return (T)new DefaultEffectTrack();
        }
        if (StickerTrack.class == nodeType) {
            return (T)new DefaultStickerTrack();
        }
        if (TextTrack.class == nodeType) {
            return (T)new DefaultTextTrack();
        }
        if (FilterTrack.class == nodeType) {
            return (T)new DefaultFilterTrack();
        }
        if (AudioTrack.class == nodeType) {
            return (T)new DefaultAudioTrack();
        }
        if (VideoTrack.class == nodeType) {
            return (T)new DefaultVideoTrack();
        }
        if (ImageTrack.class == nodeType) {
            return (T)new DefaultImageTrack();
        }
        if (AnimationTrack.class == nodeType) {
            return (T)new DefaultAnimationTrack();
        }
        if (FaceShaperTrack.class == nodeType) {
            return (T)new DefaultFaceShaperTrack();
        }
        if (SkinBeautifierTrack.class == nodeType) {
            return (T)new DefaultSkinBeautifierTrack();
        }
        if (PasterTrack.class == nodeType) {
            return (T)new DefaultPasterTrack();
        }
        if (DrawingTrack.class == nodeType) {
            return (T)new DefaultDrawingTrack();
        }
        if (PathShape2D.class == nodeType) {
            return (T)new DefaultPathShape2D();
        }
        if (DrawingGroup2D.class == nodeType) {
            return (T)new DefaultDrawingGroup2D();
        }
        if (EditableMaterialTrack.class == nodeType) {
            return (T)new DefaultEditableMaterialTrack();
        }
        if (SideBlurEffectElement.class == nodeType) {
            return (T)new DefaultSideBlurEffectElement();
        }
        // Any type not listed above gets null, so callers must check the result.
        return null;
    }

    @Override
    public <T> T getFactory(Class<T> type) {
        // Only CanvasMake is supported, and each call returns a new DefaultCanvasMake; any other
        // type gets null.
        if (CanvasMake.class == type) {
            return (T)new DefaultCanvasMake();
        }
        return null;
    }

    @Override
    public <T extends Node> T adoptNode(T source) {
        // Takes the node out of its current parent so it can be inserted somewhere else. It does
        // not insert it into this document, and a null source throws NullPointerException.
        Node parent = source.getParentNode();
        if (null != parent) {
            parent.removeChild(source);
        }
        return source;
    }
}
