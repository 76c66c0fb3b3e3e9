/*
 * Builds Android ObjectAnimators for the keyframe animations in a drawing tree, which may be
 * nested inside timeline tracks. instantiate clears the list, then walks tracks recursively while
 * narrowing a start/end window held in fields. Each drawing reached through DrawingVisitor turns
 * its Animations into animators that target that drawing and play over the current window. Masks
 * are visited like children, so their animations share their owner's window.
 */
package com.taobao.tixel.dom.impl.graphics;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.taobao.tixel.content.drawing.Animation;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.Reference;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.nle.Track;

import java.util.ArrayList;

public class AnimationInstantiator implements DrawingVisitor {

    /**
     * Current window in seconds, relative to the node passed to instantiate.
     */
    private float startTime;
    private float endTime;

    private final ArrayList<ValueAnimator> animators = new ArrayList<>();

    public ValueAnimator[] instantiate(Node node) {
        animators.clear();
        startTime = 0;

        // Nodes that are neither a Track nor a drawing produce an empty array.
        if (node instanceof Track) {
            visitTrack((Track) node);
        } else if (node instanceof AbstractDrawing2D) {
            visitDrawing2D((AbstractDrawing2D) node);
        }

        return animators.toArray(new ValueAnimator[0]);
    }

    private void visitTrack(Track track) {
        // Saves the outer window and restores it afterwards so sibling tracks see the same window;
        // an outer start of 2, a track start of 1 and an out point of 5 give children a start of 3
        // and an end of 7.
        float startTime = this.startTime;
        float endTime = this.endTime;
        this.startTime = startTime + track.getStartTime();
        this.endTime = startTime + track.getOutPoint();

        for (Node node : track.getChildNodes()) {
            if (node instanceof AbstractDrawing2D) {
                visitDrawing2D((AbstractDrawing2D) node);
            } else if (node instanceof Track) {
                visitTrack((Track) node);
            }
        }

        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void visitGenericDrawing2D(AbstractDrawing2D drawing) {
        // Each animation drives the property named by its key on this drawing; the mask, if any,
        // is then visited with the same window.
        Animation[] animations = drawing.getAnimation();
        if (animations != null) {
            for (Animation animation : animations) {
                ValueAnimator animator = toAnimator(animation);
                animator.setTarget(drawing);
                animators.add(animator);
            }
        }

        Reference<? extends AbstractDrawing2D> maskRef = drawing.getMask();
        if (null != maskRef) {
            Drawing2D maskDrawing2D = maskRef.get();
            if (null != maskDrawing2D) {
                visitDrawing2D((AbstractDrawing2D) maskDrawing2D);
            }
        }
    }

    @Override
    public void visitDrawingGroup2D(DefaultDrawingGroup2D drawing) {
        // Children are visited first, then the group's own animations and mask.
        DrawingVisitor.super.visitDrawingGroup2D(drawing);
        visitGenericDrawing2D(drawing);
    }


    public ValueAnimator toAnimator(Animation animation) {
        PropertyValuesHolder pvh = createPropertyValuesHolder(animation);
        ObjectAnimator animator = new ObjectAnimator();
        // Seconds to milliseconds: a window from 3 to 7 gives a 3000 ms delay and a 4000 ms
        // duration, with fractions of a millisecond truncated.
        float startTimeMillis = this.startTime * 1000;
        float endTimeMillis = this.endTime * 1000;

        animator.setStartDelay((long) startTimeMillis);
        animator.setDuration((long) (endTimeMillis - startTimeMillis));
        // Time runs linearly through the window, so keyframe fractions map straight onto its
        // length.
        animator.setInterpolator(new LinearInterpolator());
        animator.setValues(pvh);

        return animator;
    }

    private static PropertyValuesHolder createPropertyValuesHolder(Animation animation) {
        // time holds fractions of the window and value the matching values; value needs at least
        // time.length entries, and an empty time array throws.
        final float[] time = animation.time;
        final float[] value = animation.value;
        // If the last keyframe falls before 1.0, one more keyframe at 1.0 holds its value: time
        // {0, 0.5} with value {10, 20} gives (0,10), (0.5,20), (1,20).
        final boolean fullCycle = 1.0f != time[time.length - 1];

        Keyframe[] kfs = new Keyframe[time.length + (fullCycle ? 1 : 0)];
        for (int i = 0; i < time.length; ++i) {
            kfs[i] = Keyframe.ofFloat(time[i], value[i]);
        }
        if (fullCycle) {
            kfs[time.length] = Keyframe.ofFloat(1.0f, value[time.length - 1]);
        }

        return PropertyValuesHolder.ofKeyframe(animation.key, kfs);
    }
}
