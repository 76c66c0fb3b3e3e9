package com.alibaba.wireless.video.tool.practice.business.base.data;

import android.media.MediaMetadataRetriever;

/**
 * Builds the practice tool's media beans from local files.
 */
public class UGCMediaGenerator {

    /**
     * A VideoBean of the video at the path, with the frame size and rotation its metadata gives;
     * an unreadable file leaves them 0.
     */
    public static VideoBean newVideoBean(String path) {
        VideoBean videoBean = new VideoBean();
        videoBean.path = path;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            videoBean.width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoBean.height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            videoBean.rotate = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return videoBean;
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
