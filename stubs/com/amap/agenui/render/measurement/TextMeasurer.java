// Stand-in for the AGenUI (A2UI renderer) SDK class TextMeasurer: lays the text out (StaticLayout) within the width given.
package com.amap.agenui.render.measurement;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import java.util.Map;

public final class TextMeasurer {
    private TextMeasurer() {}

    public static float[] measureText(Context context, Map<String, Object> data, float width, int widthMode, float height, int heightMode) {
        return measure(context, text(data), data, width, widthMode, height, heightMode);
    }

    public static float[] measureRichText(Context context, Map<String, Object> data, float width, int widthMode, float height, int heightMode) {
        String t = text(data).toString();
        return measure(context, Html.fromHtml(t, Html.FROM_HTML_MODE_LEGACY), data, width, widthMode, height, heightMode);
    }

    static CharSequence text(Map<String, Object> data) {
        Object v = data == null ? null : data.get("text");
        if (v instanceof Map) v = ((Map<?, ?>) v).get("literalString");
        return v == null ? "" : String.valueOf(v);
    }

    static float[] measure(Context context, CharSequence text, Map<String, Object> data, float width, int widthMode, float height, int heightMode) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        float sp = 14f;
        Object fs = data == null ? null : data.get("fontSize");
        if (fs instanceof Number) sp = ((Number) fs).floatValue();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
        float natural = Layout.getDesiredWidth(text, paint);
        float w = IMeasurer.resolve((float) Math.ceil(natural), width, widthMode);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, (int) Math.ceil(w))).build();
        float h = IMeasurer.resolve(layout.getHeight(), height, heightMode);
        return new float[]{w, h};
    }
}
