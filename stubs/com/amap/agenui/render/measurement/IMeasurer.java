// Stand-in for the AGenUI (A2UI renderer) SDK interface IMeasurer: measures a leaf component for the layout pass. Modes
// follow the layout engine: 0 undefined, 1 exactly, 2 at most. Returns {width, height} in px.
package com.amap.agenui.render.measurement;

import android.content.Context;

import java.util.Map;

public interface IMeasurer {
    int MODE_UNDEFINED = 0;
    int MODE_EXACTLY = 1;
    int MODE_AT_MOST = 2;

    float[] measure(Context context, Map<String, Object> data, float width, int widthMode, float height, int heightMode);

    /** The size to use along one axis, from the wanted size and the constraint. */
    static float resolve(float wanted, float constraint, int mode) {
        if (mode == MODE_EXACTLY) return constraint;
        if (mode == MODE_AT_MOST) return Math.min(wanted, constraint);
        return wanted;
    }
}
