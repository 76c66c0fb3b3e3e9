/*
 * A scene node carrying a DrawingDocument and a size. On each time update it moves every animator
 * in the document to match where the time falls between the node's in and out points.
 */
package com.taobao.taopai.scene;

import android.animation.ValueAnimator;

import com.taobao.taopai.scene.drawing.impl.DrawingDocument;

public class DrawingNode extends Node {
    public DrawingDocument drawing;
    public float width, height;

    public DrawingNode() {
        super(NodeKind.DRAWING);
    }

    @Override
    public void setTime(float time) {
        super.setTime(time);

        // Animators are moved only while the node is active; animators may be null, in which case
        // nothing is driven.
        if (this.active) {
            if (this.drawing.animators != null) {
                // 动画时长为一秒，按节点内的进度换算播放时间
                final float sourceTime = (time - this.in) / (this.out - this.in);
                int currentPlayTime = Math.round(sourceTime * 1000);

                for (ValueAnimator animator : this.drawing.animators) {
                    animator.setCurrentPlayTime(currentPlayTime);
                }
            }
        }
    }

    public void setDrawing(DrawingDocument drawing) {
        this.drawing = drawing;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
