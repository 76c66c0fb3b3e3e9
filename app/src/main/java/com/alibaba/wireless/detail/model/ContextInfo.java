package com.alibaba.wireless.detail.model;

import android.graphics.RectF;

import java.io.Serializable;

/**
 * What the page that opens the SKU panel tells it about itself, passed as the "context_info"
 * intent extra: where on screen the add-to-cart animation ends.
 */
public class ContextInfo implements Serializable {
    private AnimInfo animInfo;

    public AnimInfo getAnimInfo() {
        return animInfo;
    }

    public void setAnimInfo(AnimInfo animInfo) {
        this.animInfo = animInfo;
    }

    /**
     * The target rectangle in window coordinates; kept as four floats so that it travels in the
     * intent.
     */
    public static class AnimInfo implements Serializable {
        private float left;
        private float top;
        private float right;
        private float bottom;

        public void setLeft(float left) {
            this.left = left;
        }

        public void setTop(float top) {
            this.top = top;
        }

        public void setRight(float right) {
            this.right = right;
        }

        public void setBottom(float bottom) {
            this.bottom = bottom;
        }

        public RectF getRect() {
            return new RectF(left, top, right, bottom);
        }
    }
}
