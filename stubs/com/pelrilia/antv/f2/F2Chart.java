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

    public static <T> T create(Object a0, String a1, Object a2, Object a3) {
        return null;
    }

    public <T> T destroy() {
        return null;
    }

    public <T> T getPosition(String a0) {
        return null;
    }

    public F2Chart guide() {
        return this;
    }

    public void interaction(String a0) {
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

    public <T> T setAxis(String a0, Object a1) {
        return null;
    }

    public void setCanvas(F2CanvasView a0) {
    }

    public void source(String a0) {
    }

    public void text(Object a0) {
    }

    public void tooltip(String a0) {
    }

    public static class AxisConfigBuilder {
        public AxisConfigBuilder() {
        }

        public <T> T gridHidden() {
            return null;
        }

        public <T> T hidden() {
            return null;
        }
    }

    public static class AxisLabelConfigBuilder {
        public AxisLabelConfigBuilder() {
        }

        public <T> T labelOffset(float a0) {
            return null;
        }
    }

    public static class AxisLineConfigBuilder {
        public AxisLineConfigBuilder() {
        }

        public <T> T lineWidth(float a0) {
            return null;
        }
    }

    public static class ScaleConfigBuilder {
        public ScaleConfigBuilder() {
        }

        public ScaleConfigBuilder max(double a0) {
            return this;
        }

        public ScaleConfigBuilder min(int a0) {
            return this;
        }

        public <T> T range(double[] a0) {
            return null;
        }

        public <T> T setOption(String a0, boolean a1) {
            return null;
        }

        public ScaleConfigBuilder tickCount(int a0) {
            return this;
        }
    }

    public static class ToolTipConfigBuilder {
        public ToolTipConfigBuilder() {
        }
    }
}
