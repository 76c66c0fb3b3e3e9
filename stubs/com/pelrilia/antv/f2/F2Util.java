// Stand-in for the AntV F2 class com.pelrilia.antv.f2.F2Util (not served): a linear colour gradient (its stops and its line) for filling a geometry.
package com.pelrilia.antv.f2;

import java.util.ArrayList;
import java.util.List;

public class F2Util {
    public F2Util() {
    }

    public static class ColorLinearGradient {
        final List<Float> offsets = new ArrayList<>();
        final List<String> colors = new ArrayList<>();
        float x0, y0, x1, y1;

        public ColorLinearGradient() {
        }

        public ColorLinearGradient addColorStop(float offset, String color) {
            offsets.add(offset);
            colors.add(color);
            return this;
        }

        /** The line the gradient runs along, in pixels. */
        public ColorLinearGradient setPosition(int x0, int y0, int x1, Object y1) {
            this.x0 = x0;
            this.y0 = y0;
            this.x1 = x1;
            this.y1 = y1 instanceof Number ? ((Number) y1).floatValue() : 0f;
            return this;
        }
    }
}
