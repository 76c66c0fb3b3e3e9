/*
 * Reads a video file's duration through MediaMetadataRetriever and returns it in microseconds,
 * with 0 for any failure.
 */
package com.alibaba.wireless.video.tool.practice.common.utils;

import android.media.MediaMetadataRetriever;

import java.util.concurrent.TimeUnit;

public class VideoRetrieverUtils {

    public static long getVideoDuration(String filePath) {
        MediaMetadataRetriever metadataRetriever = null;
        try {
            // When an exception is thrown the retriever is still released. Any failure returns 0.
            metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(filePath);
            long videoDuration = getVideoDuration(metadataRetriever);
            // The retriever is also released on the success path before the result is returned.
            metadataRetriever.release();
            return videoDuration;
        } catch (Exception e) {
            e.printStackTrace();
            if (metadataRetriever != null) {
                try {
                    metadataRetriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return 0;
    }

    private static long getVideoDuration(MediaMetadataRetriever metadataRetriever) {
        String duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            // The duration metadata is in milliseconds and is multiplied by 1000, so "5000"
            // becomes 5,000,000. A null or non-numeric value makes parseLong throw and yields 0.
            return TimeUnit.MILLISECONDS.toMicros(Long.parseLong(duration));
        } catch (Exception e) {
            return 0;
        }
    }

}
