// Stand-in for the Tixel media SDK class com.taobao.tixel.android.camera.v1.StreamConfigurationMap1: the output
// formats and sizes of a Camera1 device, from the lists its parameters give (preview, picture and video sizes,
// preview and picture formats, preview frame rates and fps ranges), kept as given.
package com.taobao.tixel.android.camera.v1;

public class StreamConfigurationMap1 extends com.taobao.tixel.android.camera.StreamConfigurationMapCompat {
    private final int[][] previewSizes;
    private final int[] previewFormats;
    private final int[][] pictureSizes;
    private final int[] pictureFormats;
    private final int[][] videoSizes;
    private final int[] previewFrameRates;
    private final int[][] previewFpsRanges;

    public StreamConfigurationMap1(int[][] previewSizes, int[] previewFormats, int[][] pictureSizes, int[] pictureFormats,
                                   int[][] videoSizes, int[] previewFrameRates, int[][] previewFpsRanges) {
        this.previewSizes = previewSizes;
        this.previewFormats = previewFormats;
        this.pictureSizes = pictureSizes;
        this.pictureFormats = pictureFormats;
        this.videoSizes = videoSizes;
        this.previewFrameRates = previewFrameRates;
        this.previewFpsRanges = previewFpsRanges;
    }

    private static boolean contains(int[] list, int v) {
        if (list == null) return false;
        for (int x : list) if (x == v) return true;
        return false;
    }

    /** Preview formats, then picture formats not already listed. */
    @Override
    public int[] getOutputFormats() {
        java.util.LinkedHashSet<Integer> all = new java.util.LinkedHashSet<>();
        if (previewFormats != null) for (int f : previewFormats) all.add(f);
        if (pictureFormats != null) for (int f : pictureFormats) all.add(f);
        int[] out = new int[all.size()];
        int i = 0;
        for (int f : all) out[i++] = f;
        return out;
    }

    /** Preview sizes for a preview format, else picture sizes for a picture format, else none. */
    @Override
    public int[][] getOutputSizes(int format) {
        if (contains(previewFormats, format)) return previewSizes;
        if (contains(pictureFormats, format)) return pictureSizes;
        return null;
    }

    /** Video sizes for a MediaRecorder (preview sizes when the camera lists none), preview sizes for surfaces. */
    @Override
    public int[][] getOutputSizes(Class<?> klass) {
        if (android.media.MediaRecorder.class == klass) return videoSizes != null ? videoSizes : previewSizes;
        return previewSizes;
    }

    /** Camera1 has no high-resolution-only sizes. */
    @Override
    public int[][] getHighResolutionOutputSize(int format) { return null; }

    public int[] getPreviewFrameRates() { return previewFrameRates; }

    public int[][] getPreviewFpsRanges() { return previewFpsRanges; }
}
