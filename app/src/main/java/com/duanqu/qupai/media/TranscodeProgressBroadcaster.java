/*
 * Turns transcoder progress and completion callbacks into broadcasts limited to this app's
 * package. Each broadcast carries the output video path and thumbnail path; progress adds the
 * percent, and completion adds a rounded duration. Receivers must match the action and extra key
 * constants below.
 */
package com.duanqu.qupai.media;

import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.util.AppUtil;

public class TranscodeProgressBroadcaster implements MediaTranscoder.Listener {

    public TranscodeProgressBroadcaster(Context cxt) {
        // The application context is kept, so the broadcaster does not retain the context it was
        // given.
        _Context = cxt.getApplicationContext();
    }

    @Override
    public void onThumbnail(MediaTranscoder tc, String thumb, int duration_ms) {
    }

    @Override
    public void onProgress(MediaTranscoder tc, int progress_percent) {
        Intent in = new Intent();
        // setPackage restricts delivery to receivers in the package that AppUtil reports.
        in.setPackage(AppUtil.getPackageName());
        in.setAction(ACTION_PROGRESS);
        in.putExtra(EXTRA_VIDEO_THUMBNAIL, tc.getThumbnailFile());
        in.putExtra(EXTRA_VIDEO_PATH, tc.getOutputFile());
        in.putExtra(EXTRA_PROGRESS, progress_percent);

        _Context.sendBroadcast(in);
    }

    @Override
    public void onCompletion(MediaTranscoder tc) {
        Intent in = new Intent();
        in.setAction(ACTION_COMPLETION);
        in.setPackage(AppUtil.getPackageName());
        in.putExtra(EXTRA_VIDEO_PATH, tc.getOutputFile());
        in.putExtra(EXTRA_VIDEO_THUMBNAIL, tc.getThumbnailFile());
        // The output duration is divided by one million in float and rounded to the nearest int,
        // so 15,400,000 gives 15 and 15,600,000 gives 16.
        in.putExtra(EXTRA_DURATION, Math.round(tc.getOutputDuration() / 1000000.f));
        _Context.sendBroadcast(in);
    }

    private final Context _Context;

    public static final String ACTION_PROGRESS = "com.qupai.action.TRANSCODE_PROGRESS";
    public static final String ACTION_COMPLETION = "com.qupai.action.ENCODE_COMPLETION";

    public static final String EXTRA_VIDEO_PATH     ="video";
    public static final String EXTRA_VIDEO_THUMBNAIL="thumb";
    public static final String EXTRA_PROGRESS       ="progress";
    public static final String EXTRA_DURATION       ="duration";
}
