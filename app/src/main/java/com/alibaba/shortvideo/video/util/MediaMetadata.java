/*
 * Reads the width, height, duration, bitrate and rotation of a local video file once, in the
 * constructor, through MediaMetadataRetriever, and exposes them through plain getters. A null,
 * empty or nonexistent path leaves every value at zero. Any key the file does not report also
 * keeps its zero default.
 */
package com.alibaba.shortvideo.video.util;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;

public class MediaMetadata {
    private MediaMetadataRetriever mMetadataRetriever;
    private int width;
    private int height;
    /**
     * Duration in milliseconds, the unit METADATA_KEY_DURATION reports.
     */
    private long duration;
    private int bitrate;
    /**
     * Rotation in degrees, as METADATA_KEY_VIDEO_ROTATION reports it.
     */
    private int degree;

    /**
     * Each key is read as a string and parsed only when non-empty, so an absent key leaves its
     * field untouched rather than failing.
     */
    public MediaMetadata (String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        File file = new File(videoPath);
        if (!file.exists()) {
            return;
        }

        mMetadataRetriever = new MediaMetadataRetriever();
        mMetadataRetriever.setDataSource(file.getAbsolutePath());
        String widthStr = mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        if (!TextUtils.isEmpty(widthStr)) {
            width = Integer.valueOf(widthStr);
        }

        String heightStr = mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        if (!TextUtils.isEmpty(heightStr)) {
            height = Integer.valueOf(heightStr);
        }

        String durationStr = mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (!TextUtils.isEmpty(durationStr)) {
            duration = Long.valueOf(durationStr);
        }

        String bitrateStr = mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        if (!TextUtils.isEmpty(bitrateStr)) {
            bitrate = Integer.valueOf(bitrateStr);
        }

        String degreeStr = mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        if (!TextUtils.isEmpty(degreeStr)) {
            degree = Integer.valueOf(degreeStr);
        }

        // release() is declared to throw IOException. A failure there is ignored because every
        // value has already been copied into the fields.
        try {
            mMetadataRetriever.release();
        } catch (java.io.IOException ignored) {
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getDegree() {
        return degree;
    }

}
