// Stand-in for the outside class AliNNImageProcess (com.taobao.android.alinnkit.alinn, not served): AliNN kit; no neural network runs here: the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.alinn;

import android.graphics.Matrix;

public class AliNNImageProcess {
    public AliNNImageProcess() {
    }

    public static void convertBuffer(byte[] a0, int a1, int a2, Object a3, Config a4, Matrix a5) {
    }

    public static class Config {
        public Config() {
        }

        public Object dest;

        public Object mean;

        public Object normal;

        public Object source;
    }

    public static class Format {
        public Format() {
        }

        public static final String BGR = "BGR";

        public static final String YUV_NV21 = "YUV_NV21";
    }
}
