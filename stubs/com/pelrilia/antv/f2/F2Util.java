// Stand-in for the outside class F2Util (com.pelrilia.antv.f2, not served): the members that the app calls, with plain default answers.
package com.pelrilia.antv.f2;

public class F2Util {
    public F2Util() {
    }

    public static class ColorLinearGradient {
        public ColorLinearGradient() {
        }
    }
}
