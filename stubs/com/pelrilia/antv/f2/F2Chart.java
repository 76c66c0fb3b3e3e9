// Stand-in for the outside class F2Chart (com.pelrilia.antv.f2, not served): the members that the app calls, with plain default answers.
package com.pelrilia.antv.f2;

public class F2Chart {
    public F2Chart() {
    }

    public void animate(boolean a0) {
    }

    public <T> T area() {
        return null;
    }

    public void clear() {
    }

    public <T> T destroy() {
        return null;
    }

    public <T> T getPosition(Object a0) {
        return null;
    }

    public F2Chart guide() {
        return this;
    }

    public void interaction(Object a0) {
    }

    public <T> T line() {
        return null;
    }

    public void padding(double a0, double a1, double a2, double a3) {
    }

    public void padding(int a0, int a1, int a2, int a3) {
    }

    public <T> T point() {
        return null;
    }

    public void render() {
    }

    public void setCanvas(F2CanvasView a0) {
    }

    public void source(Object a0) {
    }

    public void tooltip(Object a0) {
    }

    public static class AxisConfigBuilder {
        public AxisConfigBuilder() {
        }
    }

    public static class AxisLabelConfigBuilder {
        public AxisLabelConfigBuilder() {
        }
    }

    public static class AxisLineConfigBuilder {
        public AxisLineConfigBuilder() {
        }
    }

    public static class ScaleConfigBuilder {
        public ScaleConfigBuilder() {
        }
    }

    public static class ToolTipConfigBuilder {
        public ToolTipConfigBuilder() {
        }
    }
}
