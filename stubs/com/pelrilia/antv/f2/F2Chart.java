// Stand-in for the outside class F2Chart (com.pelrilia.antv.f2, not served): the members that the app calls, with plain default answers.
package com.pelrilia.antv.f2;

public class F2Chart {
    public F2Chart() {
    }

    public void animate(boolean a0) {
    }

    public void area() {
    }

    public void clear() {
    }

    public static com.pelrilia.antv.f2.F2Chart create(Object a0, String a1, Object a2, Object a3) {
        return null;
    }

    public <T> T destroy() {
        return null;
    }

    public double[] getPosition(String a0) {
        return null;
    }

    public F2Chart guide() {
        return this;
    }

    public void interaction(String a0) {
    }

    public void line() {
    }

    public void padding(double a0, double a1, double a2, double a3) {
    }

    public void padding(int a0, int a1, int a2, int a3) {
    }

    public void point() {
    }

    public void render() {
    }

    public void setAxis(String a0, Object a1) {
    }

    public void setCanvas(F2CanvasView a0) {
    }

    public void setScale(String a0, Object a1) {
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

        public void labelOffset(float a0) {
        }
    }

    public static class AxisLineConfigBuilder {
        public AxisLineConfigBuilder() {
        }

        public void lineWidth(float a0) {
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

        public <T> T precision(int a0) {
            return null;
        }

        public <T> T range(double[] a0) {
            return null;
        }

        public void setOption(String a0, boolean a1) {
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
