// Stand-in for the AGenUI (A2UI renderer) SDK class DateTimeInputMeasurer: the component's size from its "width"/"height" (dp) when
// given, else its natural size (120x40 dp), within the constraints.
package com.amap.agenui.render.measurement;

import android.content.Context;
import java.util.Map;

public final class DateTimeInputMeasurer {
    private DateTimeInputMeasurer() {}

    public static float[] measure(Context context, Map<String, Object> data, float width, int widthMode, float height, int heightMode) {
        float density = context.getResources().getDisplayMetrics().density;
        float w = dp(data, "width", 120f) * density;
        float h = dp(data, "height", 40f) * density;
        return new float[]{IMeasurer.resolve(w, width, widthMode), IMeasurer.resolve(h, height, heightMode)};
    }

    private static float dp(Map<String, Object> data, String key, float dflt) {
        Object v = data == null ? null : data.get(key);
        if (v instanceof Number) return ((Number) v).floatValue();
        if (v instanceof String) {
            try { return Float.parseFloat((String) v); } catch (NumberFormatException ignored) { }
        }
        return dflt;
    }
}
