/*
 * Collects statistics for a video import: it probes the source file and reports the start, times
 * the import and counts the video samples the muxer writes. At the end it probes the output file,
 * closes the "import" function of a TixelMission and reports the result to MediaModuleTracker. The
 * same object serves as the muxer tracker. onImportBegin must come before onImportEnd for the
 * elapsed time to mean anything.
 */
package com.taobao.taopai.business.ut;

import android.media.MediaFormat;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaFormatSupport;
import com.taobao.taopai.tracking.MediaMuxerTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.VideoImportStatisticsCollector;
import com.taobao.taopai.utils.TrackingSupport;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VideoImportTracker implements VideoImportStatisticsCollector, MediaMuxerTracker {
    private static final String TAG = "VideoImportTracker";

    private long mTotalVideoFrameCount = 0;

    private long startTimeMillis;

    private TaopaiParams mParams;

    private TixelMission mTixelMission;

    public static final String KEY_MEDIA_TRACK = "mediaTrack";

    public VideoImportTracker(TaopaiParams params, SessionClient sessionClient) {
        this.mParams = params;
        mTixelMission = sessionClient.getBootstrap().createMission(sessionClient);
    }

    @Override
    public void onImportBegin(final String filePath) {
        // Stays null when probing the source fails, and the start report then carries no format.
        MediaFormat mediaFormat = null;
        try {
            mediaFormat = MediaUtil.getMediaFileInfo(filePath);
        } catch (Throwable e) {

        }
        MediaModuleTracker.TRACKER.onVideoImportStart(mParams, filePath, mediaFormat);
        // The timer starts after the source probe and the start report, so neither is counted in
        // the import time.
        startTimeMillis = Tracker.now();
        mTixelMission.functionStart("import");
    }

    @Override
    public void onImportEnd(Throwable t, File file) {
        // Taken before probing the output, so, unlike export, the elapsed time excludes that
        // probe.
        long elapsedMillis = Tracker.now() - startTimeMillis;

        MediaFormat mediaFormat;
        try {
            mediaFormat = MediaUtil.getMediaFileInfo(file.getAbsolutePath());
        } catch (Throwable e) {
            // An empty format stands in when the output cannot be probed, so the mission and the
            // result report still get a format object.
            mediaFormat = new MediaFormat();
        }

        Log.i(TAG, "elapsedMillis = " + elapsedMillis);

        if (null != t) {
            mTixelMission.functionEnd("import", false, t);
        } else {
            // The video sample count is set as the frame count only on success.
            MediaFormatSupport.setFrameCount(mediaFormat, mTotalVideoFrameCount);
            TrackGroup trackGroup = TrackingSupport.toTrackTree(mediaFormat);

            Map<String, Object> properties = new HashMap<>();
            properties.put(KEY_MEDIA_TRACK, trackGroup);
            mTixelMission.functionEnd("import", properties);
        }

        MediaModuleTracker.TRACKER.onVideoImportResult(mParams, t, elapsedMillis, file, mediaFormat);
    }

    @Override
    public void onStart() {
        // Reset when the muxer starts, so each muxing run is counted from zero.
        mTotalVideoFrameCount = 0;
    }

    @Override
    public void onWriteMediaSimple(MediaFormat mediaFormat) {
        if (mediaFormat.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
            ++mTotalVideoFrameCount;
        }
    }

    @Override
    public void onStop() {
        Log.i(TAG, "mTotalVideoFrameCount = " + mTotalVideoFrameCount);
    }

    @Override
    public MediaMuxerTracker getMediaMuxerTracker() {
        return this;
    }
}
