/*
 * Drawable that shows a document node through a CanvasDocumentRenderer. setNode builds animators
 * for the node, and setCurrentPlayTime, given seconds, seeks those animators and stores the time
 * for draw. draw then hands the bounds size to the renderer as its viewport and renders the node
 * at that stored time. The Animatable methods are stubs, so playback is driven only from outside
 * through setCurrentPlayTime.
 */
package com.taobao.tixel.android.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.android.drawable.DocumentDrawable;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.impl.graphics.AnimationInstantiator;

public class DefaultDocumentDrawable extends DocumentDrawable implements Animatable {

    private final CanvasDocumentRenderer renderer = new CanvasDocumentRenderer();

    private Node node;
    private float currentPlayTime;
    private ValueAnimator[] animators;

    public DefaultDocumentDrawable() {
    }

    public void setTypefaceResolver(TypefaceResolver typefaceResolver) {
        renderer.setTypefaceResolver(typefaceResolver);
    }

    @Override
    public void setShardMask(int shardMask) {
    }

    @Override
    public void setDrawText(boolean value) {
        // drawing kind 2 is text
        renderer.setDrawingKind(2, value);
    }

    @Override
    public void setNode(Node node) {
        this.node = node;

        if (null != node) {
            // Each call builds a fresh animator set, and the previous set is dropped.
            this.animators = new AnimationInstantiator().instantiate(node);
        } else {
            this.animators = null;
        }

        invalidateSelf();
    }

    @Override
    public void setCurrentPlayTime(float time) {
        this.currentPlayTime = time;

        if (null != animators) {
            // Seconds become whole milliseconds, e.g. 1.5 gives 1500; an animator with delay 1000
            // and duration 1000 is then seeked to 500. Animators outside their window keep the
            // last value they were seeked to.
            final long playTime = (long) (time * 1000);
            for (ValueAnimator animator : animators) {
                long start = animator.getStartDelay();
                long end = start + animator.getDuration();

                if (start <= playTime && playTime < end) {
                    animator.setCurrentPlayTime(playTime - start);
                }
            }
        }

        invalidateSelf();
    }

    public boolean hasAnimation() {
        return null != animators && 0 < animators.length;
    }

    @Override
    public void draw(Canvas canvas) {
        if (null == node) {
            return;
        }

        // The outer save and restore keep the renderer's transforms from leaking into the caller's
        // canvas.
        canvas.save();

        renderer.setCanvas(canvas);
        final Rect bounds = getBounds();
        // The bounds' width and height become the viewport, so view box units scale with the
        // drawable's size.
        final int w = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(bounds);
        final int h = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(bounds);
        renderer.setViewport(w, h);

        renderer.drawNode(node, currentPlayTime);

        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        // not supported
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // not supported
    }

    @Override
    public int getOpacity() {
        // Only the shapes are painted, so areas between them stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // A 1x1 intrinsic size leaves the real size to the bounds that the host sets.
        return 1;
    }

    @Override
    public int getIntrinsicHeight() {
        return 1;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
