// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.Utils: helpers of the lite-effect
// engine: closing streams and deleting files quietly, frame to millisecond times of a composition, the first track of
// a kind in a media file, whether a file is there and not empty, a file copied to another path, an item of a list or array, or null.
package com.taobao.ugcvision.liteeffect;

public class Utils {
    private Utils() { }

    public static void close(java.io.Closeable... closeables) {
        for (java.io.Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (java.io.IOException ignored) {
            }
        }
    }

    public static void deleteFiles(String... paths) {
        for (String path : paths) {
            if (path != null) {
                new java.io.File(path).delete();
            }
        }
    }

    /**
     * The GPU view's scale type for the model's: crop stays crop, stretch stays stretch, and the
     * fitting ones (with or without the blurred background) fit inside; null fits inside too.
     */
    public static com.taobao.gpuviewx.view.GPUImageMediaView.ScaleType getConvertedScaleType(
            com.taobao.ugcvision.core.script.models.MediaModel.ScaleType scaleType) {
        if (scaleType == null) {
            return com.taobao.gpuviewx.view.GPUImageMediaView.ScaleType.CENTER_INSIDE;
        }
        switch (scaleType) {
            case CENTER_CROP:
                return com.taobao.gpuviewx.view.GPUImageMediaView.ScaleType.CENTER_CROP;
            case FIT_XY:
                return com.taobao.gpuviewx.view.GPUImageMediaView.ScaleType.FIT_XY;
            default:
                return com.taobao.gpuviewx.view.GPUImageMediaView.ScaleType.CENTER_INSIDE;
        }
    }

    public static long getInTimeMills(float frame, com.taobao.ugcvision.liteeffect.script.ae.AeComposition composition) {
        return (long) (frame * 1000f / composition.getFrameRate());
    }

    public static long getOutTimeMills(float frame, com.taobao.ugcvision.liteeffect.script.ae.AeComposition composition) {
        return (long) (frame * 1000f / composition.getFrameRate());
    }

    /** Opens the file in the extractor and selects its first track whose MIME type starts with the prefix; null when none. */
    public static android.media.MediaFormat getMediaFormat(android.media.MediaExtractor extractor, String mimePrefix, String path) {
        try {
            extractor.setDataSource(path);
        } catch (java.io.IOException e) {
            return null;
        }
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            android.media.MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(android.media.MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                extractor.selectTrack(i);
                return format;
            }
        }
        return null;
    }

    public static boolean isFileValid(String path) {
        if (path == null) {
            return false;
        }
        java.io.File file = new java.io.File(path);
        return file.isFile() && file.length() > 0;
    }

    /** Copies the file at src to dest; false when src can't be read or dest can't be written. */
    public static boolean copyToFile(String src, String dest) {
        if (src == null || dest == null) {
            return false;
        }
        try (java.io.InputStream in = new java.io.FileInputStream(src);
             java.io.OutputStream out = new java.io.FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    public static <T> T safeGet(java.util.List<T> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static <T> T safeGet(T[] array, int index) {
        return array != null && index >= 0 && index < array.length ? array[index] : null;
    }
}
