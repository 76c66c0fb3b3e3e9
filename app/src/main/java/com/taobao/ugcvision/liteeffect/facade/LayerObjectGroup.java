/*
 * Stands in for several models that share one bind name and index. Its own geometry, timing and
 * content are copied from one chosen child through cloneFieldsFrom, while content and input
 * setters fan out to every child. Setters reach only the children present when they are called, so
 * LayerObjectProxy adds all children before handing the group out.
 */
package com.taobao.ugcvision.liteeffect.facade;

import android.graphics.Rect;

import com.taobao.gpuviewx.view.GPUView;
import com.taobao.ugcvision.liteeffect.LiteEffectController;

import java.util.ArrayList;
import java.util.List;

public class LayerObjectGroup extends LayerObject {

    /**
     * Every forwarded call goes to each entry; getChildren returns this list itself, not a copy.
     */
    private List<LayerObject> mChildren = new ArrayList<>();
    /**
     * Set by cloneFieldsFrom; the proxy checks it so that only the first child with a visible
     * marker is cloned.
     */
    private boolean mHasFieldAssigned = false;

    public LayerObjectGroup() {

    }

    /*
        meta data is from this method
     */
    public void cloneFieldsFrom(LayerObject object) {

        // The Size, Point and other objects are shared with the source, not copied; mTimeStretch,
        // mMinTextLength and mMaxTextLength are not copied and keep their defaults.
        this.mLayerUpdater      = object.mLayerUpdater;
        this.mSize              = object.mSize;
        this.mPosition          = object.mPosition;
        this.mAnchorPoint       = object.mAnchorPoint;
        this.mScale             = object.mScale;
        this.mRotation          = object.mRotation;
        this.mOpacity           = object.mOpacity;
        this.mBeginTime         = object.mBeginTime;
        this.mDuration          = object.mDuration;
        this.mContent           = object.mContent;
        this.mBindDataName      = object.mBindDataName;
        this.mBindDataIndex     = object.mBindDataIndex;
        this.mMarkers           = object.mMarkers;
        this.mOriginKey         = object.mOriginKey;

        mHasFieldAssigned       = true;
    }

    public void addChild(LayerObject layerObject) {
        mChildren.add(layerObject);
    }

    public boolean hasFieldAssigned() {
        return mHasFieldAssigned;
    }

    @Override
    public void setContent(LiteEffectController.BindData content) {
        // Does not call an updater directly; each child pushes the data to its own updater.
        mContent = content;
        for(LayerObject child : mChildren) {
            child.setContent(content);
        }
    }

    @Override
    public void setOnClickListener(final GPUView.OnClickListener l) {
        for(LayerObject child : mChildren) {
            child.setOnClickListener(l);
        }
    }

    @Override
    public void setOnTouchListener(final GPUView.OnTouchListener l) {
        for(LayerObject child : mChildren) {
            child.setOnTouchListener(l);
        }
    }

    @Override
    public void setOnClickListener(final LayerObject.OnClickListener l) {
        for(LayerObject child : mChildren) {
            child.setOnClickListener(l);
        }
    }

    @Override
    public void setOnTouchListener(final LayerObject.OnTouchListener l) {
        for(LayerObject child : mChildren) {
            child.setOnTouchListener(l);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        for(LayerObject child : mChildren) {
            child.setClickable(clickable);
        }
    }

    @Override
    public void setPadding(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        for(LayerObject child : mChildren) {
            child.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        }
    }

    @Override
    public void setTouchExtension(Rect rect) {
        for(LayerObject child : mChildren) {
            child.setTouchExtension(rect);
        }
    }

    public List<LayerObject> getChildren() {
        return mChildren;
    }


}
