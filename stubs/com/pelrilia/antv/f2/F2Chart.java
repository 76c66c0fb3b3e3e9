// Stand-in for the AntV F2 class com.pelrilia.antv.f2.F2Chart (not served): an F2 chart built from a JSON source and geometries (line, area, point) positioned by
// "xField*yField". The F2 native engine is not here: render() hands the chart to its canvas view, which draws the data plainly (see draw): string x values are
// spread evenly in their order, numbers by value; y runs over the scale's min/max or the data's range. Touch interaction, tooltips and animation are not drawn.
package com.pelrilia.antv.f2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class F2Chart {
    private final String name;
    private F2CanvasView canvasView;
    private JSONArray source = new JSONArray();
    private final List<Geom> geoms = new ArrayList<>();
    private final Map<String, ScaleConfigBuilder> scales = new HashMap<>();
    private final Map<String, AxisConfigBuilder> axes = new HashMap<>();
    private F2Guide guide = new F2Guide();
    private double[] padding = {0, 0, 0, 0};
    private boolean animate = true;
    /** The last drawing's area and ranges, for getPosition. */
    private RectF plot;
    private double yMin, yMax, xMin, xMax;
    private boolean categorical;

    public F2Chart() {
        this("F2Chart");
    }

    private F2Chart(String name) {
        this.name = name;
    }

    public static F2Chart create(Context context, String name, int width, int height) {
        return new F2Chart(name);
    }

    public void animate(boolean enabled) { animate = enabled; }

    public void interaction(String type) { Log.d("F2Chart", name + ": interaction " + type + " is not handled here"); }

    public void tooltip(String config) { }

    public void tooltip(ToolTipConfigBuilder config) { }

    public void padding(double left, double top, double right, double bottom) { padding = new double[]{left, top, right, bottom}; }

    public void padding(int left, int top, int right, int bottom) { padding((double) left, top, right, bottom); }

    public void setCanvas(F2CanvasView view) { canvasView = view; }

    /** The data, a JSON array of objects. */
    public void source(String json) {
        try {
            source = new JSONArray(json);
        } catch (JSONException e) {
            Log.w("F2Chart", name + ": source is not a JSON array", e);
            source = new JSONArray();
        }
    }

    public void setScale(String field, ScaleConfigBuilder config) { scales.put(field, config); }

    public void setAxis(String field, AxisConfigBuilder config) { axes.put(field, config); }

    public Geom line() { return add(new Geom("line")); }

    public Geom area() { return add(new Geom("area")); }

    public Geom point() { return add(new Geom("point")); }

    private Geom add(Geom g) {
        geoms.add(g);
        return g;
    }

    public F2Guide guide() { return guide; }

    /** Drops geometries, guides and scales; the source stays until replaced. */
    public void clear() {
        geoms.clear();
        scales.clear();
        axes.clear();
        guide = new F2Guide();
    }

    public void render() {
        if (canvasView != null) canvasView.setChart(this);
    }

    public void destroy() {
        clear();
        canvasView = null;
    }

    /** The pixel position [x, y] of a data item (its JSON text) in the last drawing; [0, 0] before one. */
    public double[] getPosition(String itemJson) {
        if (plot == null || geoms.isEmpty()) return new double[]{0, 0};
        try {
            JSONObject item = new JSONObject(itemJson);
            String[] f = geoms.get(0).fields();
            int index = -1;
            for (int i = 0; i < source.length(); i++) {
                JSONObject o = source.optJSONObject(i);
                if (o != null && String.valueOf(o.opt(f[0])).equals(String.valueOf(item.opt(f[0])))) index = i;
            }
            return new double[]{xPixel(item.opt(f[0]), Math.max(index, 0)), yPixel(item.optDouble(f[1], 0))};
        } catch (JSONException e) {
            return new double[]{0, 0};
        }
    }

    private double xPixel(Object x, int index) {
        double v = categorical ? index : (x instanceof Number ? ((Number) x).doubleValue() : 0);
        double range = xMax - xMin;
        return range == 0 ? plot.centerX() : plot.left + (v - xMin) / range * plot.width();
    }

    private double yPixel(double y) {
        return plot.bottom - (y - yMin) / (yMax - yMin) * plot.height();
    }

    static int color(String c, int fallback) {
        try {
            return c == null ? fallback : Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** Draws the chart into the canvas view. */
    void draw(Canvas canvas, F2CanvasView view) {
        if (geoms.isEmpty() || source.length() == 0) return;
        float d = view.getResources().getDisplayMetrics().density;
        plot = new RectF((float) padding[0] * d, (float) padding[1] * d, view.getWidth() - (float) padding[2] * d, view.getHeight() - (float) padding[3] * d);
        if (plot.width() <= 0 || plot.height() <= 0) return;
        String[] f = geoms.get(0).fields();
        categorical = false;
        xMin = Double.MAX_VALUE; xMax = -Double.MAX_VALUE; yMin = Double.MAX_VALUE; yMax = -Double.MAX_VALUE;
        for (int i = 0; i < source.length(); i++) {
            JSONObject o = source.optJSONObject(i);
            if (o == null) continue;
            Object x = o.opt(f[0]);
            if (!(x instanceof Number)) categorical = true;
            else { xMin = Math.min(xMin, ((Number) x).doubleValue()); xMax = Math.max(xMax, ((Number) x).doubleValue()); }
            double y = o.optDouble(f[1], Double.NaN);
            if (!Double.isNaN(y)) { yMin = Math.min(yMin, y); yMax = Math.max(yMax, y); }
        }
        if (categorical) { xMin = 0; xMax = source.length() - 1; }
        ScaleConfigBuilder ys = scales.get(f[1]);
        if (ys != null && ys.min != null) yMin = ys.min;
        if (ys != null && ys.max != null) yMax = ys.max;
        if (yMin == Double.MAX_VALUE) { yMin = 0; yMax = 1; }
        if (yMax <= yMin) yMax = yMin + 1;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        AxisConfigBuilder xa = axes.get(f[0]);
        if (xa != null && !xa.hidden && xa.line != null) {
            p.setColor(color(xa.line.color, Color.LTGRAY));
            p.setStrokeWidth(xa.line.lineWidth * d);
            canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, p);
        }
        for (Geom g : geoms) {
            String[] gf = g.fields();
            Path path = new Path();
            List<float[]> pts = new ArrayList<>();
            for (int i = 0; i < source.length(); i++) {
                JSONObject o = source.optJSONObject(i);
                if (o == null || Double.isNaN(o.optDouble(gf[1], Double.NaN))) continue;
                float px = (float) xPixel(o.opt(gf[0]), i), py = (float) yPixel(o.optDouble(gf[1]));
                if (pts.isEmpty()) path.moveTo(px, py); else path.lineTo(px, py);
                pts.add(new float[]{px, py});
            }
            if (pts.isEmpty()) continue;
            p.setShader(null);
            p.setColor(color(g.color, Color.rgb(24, 144, 255)));
            if ("area".equals(g.type)) {
                path.lineTo(pts.get(pts.size() - 1)[0], plot.bottom);
                path.lineTo(pts.get(0)[0], plot.bottom);
                path.close();
                p.setStyle(Paint.Style.FILL);
                if (g.gradient != null && g.gradient.colors.size() >= 2) {
                    int[] cs = new int[g.gradient.colors.size()];
                    float[] os = new float[cs.length];
                    for (int i = 0; i < cs.length; i++) { cs[i] = color(g.gradient.colors.get(i), Color.WHITE); os[i] = g.gradient.offsets.get(i); }
                    p.setShader(new LinearGradient(g.gradient.x0, g.gradient.y0, g.gradient.x1, g.gradient.y1 == 0 ? plot.bottom : g.gradient.y1, cs, os, Shader.TileMode.CLAMP));
                }
                canvas.drawPath(path, p);
            } else if ("line".equals(g.type)) {
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth((g.size > 0 ? g.size : 2f) * d);
                canvas.drawPath(path, p);
            } else {
                p.setStyle(Paint.Style.FILL);
                for (float[] pt : pts) canvas.drawCircle(pt[0], pt[1], (g.size > 0 ? g.size : 3f) * d, p);
            }
        }
        p.setShader(null);
        p.setStyle(Paint.Style.FILL);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(10 * d);
        for (F2Guide.GuideTextConfigBuilder t : guide.texts) {
            if (t.position == null || t.position.length() < 2) continue;
            int index = 0;
            for (int i = 0; i < source.length(); i++) {
                JSONObject o = source.optJSONObject(i);
                if (o != null && String.valueOf(o.opt(f[0])).equals(String.valueOf(t.position.opt(0)))) index = i;
            }
            p.setColor(color(t.textColor, Color.DKGRAY));
            canvas.drawText(t.content, (float) xPixel(t.position.opt(0), index) + (float) t.margin[0] * d,
                    (float) yPixel(t.position.optDouble(1, 0)) - (float) t.margin[1] * d, p);
        }
        for (F2Guide.GuidePointConfigBuilder pt : guide.points) {
            p.setColor(color(pt.fill, Color.BLACK));
            canvas.drawCircle(pt.offsetX * d, pt.offsetY * d, pt.size * d, p);
        }
    }

    /** One geometry of the chart. */
    public static class Geom {
        final String type;
        String position = "x*y";
        String color;
        F2Util.ColorLinearGradient gradient;
        String shape;
        float size;

        Geom(String type) {
            this.type = type;
        }

        String[] fields() {
            String[] f = position.split("\\*", 2);
            return f.length == 2 ? f : new String[]{f[0], f[0]};
        }

        public Geom position(String position) { this.position = position; return this; }
        public Geom fixedColor(String color) { this.color = color; return this; }
        public Geom fixedColor(F2Util.ColorLinearGradient gradient) { this.gradient = gradient; return this; }
        public Geom fixedShape(String shape) { this.shape = shape; return this; }
        public Geom fixedSize(float size) { this.size = size; return this; }
    }

    public static class AxisConfigBuilder {
        boolean hidden;
        boolean gridHidden;
        AxisLineConfigBuilder line;
        AxisLabelConfigBuilder label;

        public AxisConfigBuilder() {
        }

        public AxisConfigBuilder gridHidden() { gridHidden = true; return this; }
        public AxisConfigBuilder hidden() { hidden = true; return this; }
        public AxisConfigBuilder line(AxisLineConfigBuilder line) { this.line = line; return this; }
        public AxisConfigBuilder label(AxisLabelConfigBuilder label) { this.label = label; return this; }
    }

    public static class AxisLabelConfigBuilder {
        float labelOffset, labelMargin;

        public AxisLabelConfigBuilder() {
        }

        public AxisLabelConfigBuilder labelOffset(float offset) { labelOffset = offset; return this; }
        public AxisLabelConfigBuilder labelMargin(float margin) { labelMargin = margin; return this; }
    }

    public static class AxisLineConfigBuilder {
        float lineWidth = 1f;
        String color;

        public AxisLineConfigBuilder() {
        }

        public AxisLineConfigBuilder lineWidth(float width) { lineWidth = width; return this; }
        public AxisLineConfigBuilder color(String color) { this.color = color; return this; }
    }

    public static class ScaleConfigBuilder {
        Double min, max;
        int tickCount = 5;
        int precision = -1;
        double[] range = {0, 1};
        final Map<String, Object> options = new HashMap<>();

        public ScaleConfigBuilder() {
        }

        public ScaleConfigBuilder max(double max) { this.max = max; return this; }
        public ScaleConfigBuilder min(double min) { this.min = min; return this; }
        public ScaleConfigBuilder precision(int precision) { this.precision = precision; return this; }
        public ScaleConfigBuilder range(double[] range) { this.range = range; return this; }
        public ScaleConfigBuilder setOption(String key, Object value) { options.put(key, value); return this; }
        public ScaleConfigBuilder tickCount(int count) { tickCount = count; return this; }
    }

    public static class ToolTipConfigBuilder {
        public ToolTipConfigBuilder() {
        }
    }
}
