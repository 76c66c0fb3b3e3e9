// Stand-in for the Tixel media SDK class com.taobao.tixel.android.camera.StreamConfigurationMapCompat: the output
// formats and sizes a camera supports (sizes as {width, height} pairs); Camera1 and Camera2 maps extend it.
package com.taobao.tixel.android.camera;

public abstract class StreamConfigurationMapCompat {
    public abstract int[] getOutputFormats();

    public abstract int[][] getOutputSizes(int format);

    /** Sizes for an output class (SurfaceTexture, SurfaceHolder, MediaRecorder...). */
    public abstract int[][] getOutputSizes(Class<?> klass);

    public abstract int[][] getHighResolutionOutputSize(int format);
}
