// Stand-in for the Taopai short-video SDK class com.taobao.taopai.media.android.MediaMetadataSupport: media file metadata
// read with the platform's MediaMetadataRetriever and MediaExtractor; an unreadable file or key answers the default.
package com.taobao.taopai.media.android;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class MediaMetadataSupport {

    /** The duration, or -1 when the file cannot be read. */
    public static long getDurationMillis(String path) {
        return getDurationMillis(path, -1);
    }

    public static long getDurationMillis(String path, long defVal) {
        return getLong(path, MediaMetadataRetriever.METADATA_KEY_DURATION, defVal);
    }

    public static int getWidth(String path, int defVal) {
        return (int) getLong(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, defVal);
    }

    public static int getHeight(String path, int defVal) {
        return (int) getLong(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, defVal);
    }

    /** The format of the file's first video track, or null when it has none. */
    public static MediaFormat getMediaFormat(String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    return format;
                }
            }
            return null;
        } finally {
            extractor.release();
        }
    }

    private static long getLong(String path, int key, long defVal) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Long.parseLong(retriever.extractMetadata(key));
        } catch (Exception e) {
            return defVal;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }
}
