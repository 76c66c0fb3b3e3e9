// Stand-in for the AMap 3D map SDK class Animation: a marker animation; with no map drawn it ends at once with its end state.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;
import com.amap.api.maps.model.Marker;

public abstract class Animation {
    public static final int FILL_MODE_FORWARDS = 0;
    public static final int FILL_MODE_BACKWARDS = 1;

    protected long duration = 250;
    protected int fillMode = FILL_MODE_FORWARDS;
    protected Interpolator interpolator;
    protected AnimationListener listener;

    public void setDuration(long duration) { this.duration = duration; }
    public long getDuration() { return duration; }
    public void setFillMode(int fillMode) { this.fillMode = fillMode; }
    public int getFillMode() { return fillMode; }
    public void setInterpolator(Interpolator interpolator) { this.interpolator = interpolator; }
    public void setAnimationListener(AnimationListener listener) { this.listener = listener; }

    /** Runs the animation on the marker: applies the end state (when filling forwards) and tells the listener. */
    public void applyTo(Marker marker) {
        if (listener != null) listener.onAnimationStart();
        if (fillMode == FILL_MODE_FORWARDS) applyEnd(marker);
        if (listener != null) listener.onAnimationEnd();
    }

    protected abstract void applyEnd(Marker marker);

    public interface AnimationListener {
        void onAnimationStart();
        void onAnimationEnd();
    }
}
