/*
 * A FrameLayout that clips its drawing to a rounded rectangle with a separate radius for each
 * corner. setRadius stores the radii and whether clipping is on, then invalidates. onDraw then
 * builds the rounded path from the view's current size and clips the canvas.
 */
package com.alibaba.wireless.home.newb.v2.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class RoundLayout extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Four x/y pairs, one per corner: top-left, top-right, bottom-right, bottom-left, the layout
     * Path.addRoundRect expects. Each corner gets equal x and y, so corners are circular.
     */
    private final float[] radii = new float[8];
    boolean shouldClip = false;

    public RoundLayout(@NonNull Context context) {
        super(context);
    }

    public RoundLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoundLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setRadius(float lt, float rt, float rb, float lb) {
        ISurgeon surgeon = $surgeonFlag;
        // When the key is supported, the call goes to surgeon$dispatch and the body below is
        // skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, lt, rt, rb, lb});
            return;
        }
        // Clipping turns off only when all four radii are zero. For example, setRadius(8, 0, 0, 0)
        // still clips.
        if (lt == 0 && rt == 0 && rb == 0 && lb == 0) {
            shouldClip = false;
        } else {
            shouldClip = true;
        }
        // ViewGroups skip onDraw by default, so without this the clip below would never be
        // applied.
        setWillNotDraw(false);
        radii[0] = radii[1] = lt;
        radii[2] = radii[3] = rt;
        radii[4] = radii[5] = rb;
        radii[6] = radii[7] = lb;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, canvas});
            return;
        }
        // The clip is set after super.onDraw, so it limits only what is drawn on this canvas
        // afterward.
        super.onDraw(canvas);

        if (shouldClip) {
            Path clippedPath = new Path();
            RectF rect = new RectF();
            clippedPath.reset();
            rect.set(0, 0, getWidth(), getHeight());
            clippedPath.addRoundRect(rect, radii, Path.Direction.CCW);
            clippedPath.close();
            canvas.clipPath(clippedPath);
        }
    }
}
