// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.Utils: helpers of the script models.
// Ids are the type name and a number unique in the process; texts are read as UTF-8; a video's duration is read
// with MediaMetadataRetriever (0 when it cannot be read). Sizes are not adapted (the template's size is the screen's).
package com.taobao.ugcvision.core;

public class Utils {
    private static final java.util.concurrent.atomic.AtomicLong sNextId = new java.util.concurrent.atomic.AtomicLong();

    public static int adaptSize(int size) { return size; }

    /** Text anchors are left as the script gives them. */
    public static void adjustTextAnchor(java.lang.Object textModel, android.graphics.PointF anchor, java.lang.Object textLoader) { }

    public static void close(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (java.io.IOException ignored) {
        }
    }

    public static String generateAutoId(String type) {
        return type + "_" + sNextId.incrementAndGet();
    }

    public static long getVideoDuration(String path) {
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0L : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0L;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static String readText(String path) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new java.io.File(path).toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
