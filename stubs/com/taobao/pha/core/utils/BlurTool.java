// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.utils.BlurTool. The engine itself is not here.
package com.taobao.pha.core.utils;

public class BlurTool {
    public static interface OnBlurCompleteListener {
        void onBlurComplete(android.graphics.Bitmap p0);
}

    /**
     * Blurs a copy of the bitmap (a box blur of the radius, in pixels, across and down) on a
     * background thread, and gives the result to the listener on the main thread.
     */
    public static void asyncBlur(final android.graphics.Bitmap source, final int radius, final OnBlurCompleteListener listener) {
        if (source == null || listener == null) {
            return;
        }
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final android.graphics.Bitmap result = blur(source, radius);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBlurComplete(result);
                    }
                });
            }
        }, "pha-blur").start();
    }

    private static android.graphics.Bitmap blur(android.graphics.Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius > 0) {
            int[] tmp = new int[w * h];
            boxPass(pixels, tmp, w, h, radius, true);
            boxPass(tmp, pixels, w, h, radius, false);
        }
        return android.graphics.Bitmap.createBitmap(pixels, w, h, android.graphics.Bitmap.Config.ARGB_8888);
    }

    /** One pass of the box blur, along the rows (horizontal) or the columns. */
    private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += (p >>> 24) & 0xff;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int v = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) out[line * w + i] = v; else out[i * w + line] = v;
            }
        }
    }
}
