// Stand-in for the outside class F2Util (com.pelrilia.antv.f2, not served): the members that the app calls, with plain default answers.
package com.pelrilia.antv.f2;

public class F2Util {
    public F2Util() {
    }

    public static class ColorLinearGradient {
        public ColorLinearGradient() {
        }

        public ColorLinearGradient addColorStop(float a0, String a1) {
            return this;
        }

        public <T> T setPosition(int a0, int a1, int a2, Object a3) {
            return null;
        }
    }
}
