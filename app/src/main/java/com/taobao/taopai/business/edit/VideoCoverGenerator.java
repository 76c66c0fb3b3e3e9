/*
 * Produces a cover image file for a video at a chosen time. getCover picks APNG frame extraction
 * or a keyframe saved as JPEG, and wraps either in a lazy Single, so the work starts only when
 * subscribed.
 */
package com.taobao.taopai.business.edit;

import android.graphics.Bitmap;

import com.alibaba.shortvideo.video.frame.ApngFrameLoader;
import com.taobao.tixel.android.media.MediaMetadataSupport;

import io.reactivex.Single;

import java.io.File;
import java.io.FileOutputStream;

public class VideoCoverGenerator {

    public static Single<File> getCover(String videoPath, File outPath, int selectTimeMs, boolean isApng) {
        return isApng ?
                Single.fromCallable(() -> ApngFrameLoader.getFrameByTime(videoPath, outPath, selectTimeMs)) :
                Single.fromCallable(() -> savePosterImage(videoPath, outPath, selectTimeMs));
    }

    public static File savePosterImage(String inputFilePath, File outputFilePath, int timeMs) throws Exception {
        // Fetches the frame for timeMs.
        Bitmap bitmap = MediaMetadataSupport.getKeyFrame(inputFilePath, timeMs, -1);
        FileOutputStream ost = new FileOutputStream(outputFilePath);
        try {
            // Writes at full JPEG quality; the finally block closes the stream even if compress
            // throws, so the file handle is never left open.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ost);
        } finally {
            ost.close();
        }
        return outputFilePath;
    }
}
