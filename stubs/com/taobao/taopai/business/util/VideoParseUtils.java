// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.VideoParseUtils: reads a video
// file's media info with the platform's MediaMetadataRetriever.
package com.taobao.taopai.business.util;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.taobao.taopai.business.ut.TpVideoInfo;

import java.io.File;

public class VideoParseUtils {
    public VideoParseUtils() { }

    /**
     * The media info of the video at path; for a missing or unreadable file only what could be read (maybe
     * nothing) is filled in.
     */
    public static TpVideoInfo.Info getVideoInfo(String path) {
        TpVideoInfo.Info info = new TpVideoInfo.Info();
        if (TextUtils.isEmpty(path)) {
            return info;
        }
        File file = new File(path);
        info.fileSize = file.length();
        if (!file.isFile()) {
            return info;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info.duration = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            info.width = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.rotation = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            info.bitrate = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            String frameRate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
            if (!TextUtils.isEmpty(frameRate)) {
                try {
                    info.frameRate = Float.parseFloat(frameRate);
                } catch (NumberFormatException ignored) {
                }
            }
            info.mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        } catch (RuntimeException e) {
            // not a media file the platform can read
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    private static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
