// Stand-in for the AntV F2 class com.pelrilia.antv.f2.F2Guide (not served): the guides of a chart (texts at data positions, points at offsets), drawn by the canvas view.
package com.pelrilia.antv.f2;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class F2Guide {
    final List<GuideTextConfigBuilder> texts = new ArrayList<>();
    final List<GuidePointConfigBuilder> points = new ArrayList<>();

    public F2Guide() {
    }

    public F2Guide text(GuideTextConfigBuilder text) {
        texts.add(text);
        return this;
    }

    public F2Guide point(GuidePointConfigBuilder point) {
        points.add(point);
        return this;
    }

    public static class GuidePointConfigBuilder {
        String fill = "#000000";
        float size = 3f, offsetX, offsetY;

        public GuidePointConfigBuilder() {
        }

        public GuidePointConfigBuilder fill(String color) { fill = color; return this; }
        public GuidePointConfigBuilder size(float s) { size = s; return this; }
        public GuidePointConfigBuilder offsetX(float x) { offsetX = x; return this; }
        public GuidePointConfigBuilder offsetY(float y) { offsetY = y; return this; }
    }

    public static class GuideTextConfigBuilder {
        JSONArray position;
        double[] margin = {0, 0};
        String content = "";
        String textColor = "#000000";

        public GuideTextConfigBuilder() {
        }

        /** The data position [x value, y value] the text stands at. */
        public GuideTextConfigBuilder position(JSONArray position) { this.position = position; return this; }
        public GuideTextConfigBuilder margin(double[] margin) { this.margin = margin; return this; }
        public GuideTextConfigBuilder content(String content) { this.content = content; return this; }
        public GuideTextConfigBuilder textColor(String color) { this.textColor = color; return this; }
    }
}
