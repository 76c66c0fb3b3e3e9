/*
 * Builds a VideoInfo for a local video from MediaMetadataRetriever metadata: it reads size,
 * duration and rotation, then sorts the width/height ratio into a ratio type. It returns null for
 * an unreadable path, a missing duration or a non-positive dimension.
 */
package com.taobao.taopai.business.util;

import android.media.MediaMetadataRetriever;

import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPVideoUtil;

public class CompletionUtils {
    private final static String TAG = "CompletionUtils";
    public static VideoInfo CompletionVideoInfo(String path) {
        if (!TPVideoUtil.videoIsReadable(path)) {
            return null;
        }
        // -1 marks a duration that was not read, and the duration < 0 check below turns it into
        // null.
        long duration = -1;
        int w = 0;
        int h = 0;
        int rotation = 0;
        MediaMetadataRetriever localMediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            localMediaMetadataRetriever.setDataSource(path);
            // extractMetadata returns null for a missing entry, and parseInt then throws. The
            // catch keeps the values parsed before that, so a missing rotation still leaves size
            // and duration set, with rotation 0.
            w = Integer.parseInt(localMediaMetadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            h = Integer.parseInt(localMediaMetadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            duration = Long.parseLong(localMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            Log.e(TAG, "doInBackground: local=" + localMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            rotation = Integer.parseInt(localMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception e) {
            Log.e(TAG, "", e);
        } finally {
            try {
                localMediaMetadataRetriever.release();
            } catch (Exception e) {
            }
        }

        if (duration < 0) {
            Log.fw(TAG, "Local video %s with duration=%d not in [%d, inf]",
                    path, duration, 0);
            return null;
        }
        int ratioType;
        if (w > 0 && h > 0) {
            double ratio = w * 1.0 / h;
            // The ratio is checked against 1, 9/16 and 16/9 within 0.023. For example, 1080x1920
            // gives 0.5625, so type 1 at rotation 0 and type 4 at rotation 90; 1920x1080 gives the
            // reverse. A 4:3 ratio gets -1 but still yields a VideoInfo.
            if (Math.abs(ratio - 1.0) < 0.023d) {
                ratioType = 2;
            } else if (Math.abs(ratio - 0.5625d) < 0.023d) {
                //竖屏画面，旋转90/270后为横屏
                if (rotation == 90 || rotation == 270) {
                    ratioType = 4;
                } else {
                    ratioType = 1;
                }
            } else if (Math.abs(ratio - 1.7777777777777777d) < 0.023d) {
                //横屏画面，旋转90/270后为竖屏
                if (rotation == 90 || rotation == 270) {
                    ratioType = 1;
                } else {
                    ratioType = 4;
                }
            } else {
                ratioType = -1;
            }
        } else {
            Log.fw(TAG, "Local video with size=%dx%d not support",
                    w, h);
            return null;
        }
        VideoInfo vi = new VideoInfo(path);
        vi.setDuration(duration);
        vi.setWidth(w);
        vi.setHeight(h);
        vi.setRatioType(ratioType);
        vi.setRotation(rotation);
        return vi;
    }
}
