/*
 * Collects statistics for a video export: it times the export, counts rendered frames and the
 * video samples written by the muxer. On completion it probes the output file, reports the result
 * to MediaModuleTracker and closes the "export" function of a TixelMission created from the
 * session. getMediaMuxerTracker returns this object, so muxer callbacks land on the same counters.
 * onExportBegin must come before onExportEnd; otherwise startTime is 0 and the elapsed time equals
 * the time since boot.
 */
package com.taobao.taopai.business.ut;

import android.media.MediaFormat;
import android.os.SystemClock;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaFormatSupport;
import com.taobao.taopai.tracking.MediaMuxerTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.taopai.utils.TrackingSupport;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.HashMap;
import java.util.Map;

public class VideoExportTracker implements VideoExportStatisticsCollector, MediaMuxerTracker {
    private static final String TAG = "VideoExportTracker";

    private static long now() {
        return SystemClock.elapsedRealtime();
    }

    private final TaopaiParams params;

    private long startTime;

    private int videoDecodeFrameCount;

    private int videoRenderFrameCount;

    private long mTotalFrameCount;

    private TixelMission mTixelMission;

    public VideoExportTracker(TaopaiParams params, SessionClient sessionClient) {
        this.params = params;
        // One mission per tracker, created from the session's bootstrap; the begin and end calls
        // pair on the name "export".
        mTixelMission = sessionClient.getBootstrap().createMission(sessionClient);
    }

    @Override
    public void onVideoDecodeFrameBegin() {

    }

    @Override
    public void onVideoDecodeFrameEnd(long compositionTime) {
        ++videoDecodeFrameCount;
    }

    @Override
    public void onVideoRenderFrameBegin() {

    }

    @Override
    public void onVideoRenderFrameEnd() {
        ++videoRenderFrameCount;
    }

    @Override
    public void onExportBegin(int outputWidth, int getOutputHeight) {
        this.startTime = now();
        MediaModuleTracker.TRACKER.onVideoExportStart(params);
        mTixelMission.functionStart("export");
    }

    @Override
    public void onExportEnd(String path, int status, Throwable exception) {
        MediaFormat info;
        try {
            // A failed probe yields an empty MediaFormat, which has no frame rate or duration, so
            // the estimate below is skipped.
            info = MediaUtil.getMediaFileInfo(path);
        } catch (Throwable throwable) {
            info = new MediaFormat();
        }

        if (info != null) {
            float frameRate = MediaFormatSupport.getFrameRateF(info, 0.f);

            if (0 >= frameRate) {
                long duration = MediaFormatSupport.getDuration(info, 0);
                // With duration in microseconds, as the 1E6 factor implies, 300 rendered frames
                // over 10,000,000 µs give 30 fps.
                if (duration > 0) {
                    //info 中的 frame-rate 可能为 0，此时用渲染帧数和时长估算帧率
                    float sysFrameRate =  videoRenderFrameCount * 1E6f / duration;
                    info.setFloat(MediaFormat.KEY_FRAME_RATE, sysFrameRate);
                }
            }

        }

        // Measured after probing the output file, so the probe time is included in the reported
        // duration.
        long elapsedMillis = now() - startTime;

        MediaModuleTracker.TRACKER.onVideoExportResult(params, status, exception, elapsedMillis, info);
        Log.i(TAG, "time = " + elapsedMillis + "  path = " + path);

        if (null != exception) {
            mTixelMission.functionEnd("export", false, exception);
        } else {
            // Only on success is the muxed video sample count written as the frame count before
            // the format is turned into a track tree.
            MediaFormatSupport.setFrameCount(info, mTotalFrameCount);
            TrackGroup trackGroup = TrackingSupport.toTrackTree(info);

            Map<String, Object> properties = new HashMap<>();
            properties.put("mediaTrack", trackGroup);
            mTixelMission.functionEnd("export", properties);
        }
    }

    @Override
    public void onStart() {
        // Reset when the muxer starts, so each muxing run is counted from zero.
        mTotalFrameCount = 0;
    }

    @Override
    public void onWriteMediaSimple(MediaFormat mediaFormat) {
        // Only samples whose MIME starts with "video/" count: "video/avc" does, "audio/mp4a-latm"
        // does not.
        if (mediaFormat.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
            ++mTotalFrameCount;
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public MediaMuxerTracker getMediaMuxerTracker() {
        return this;
    }
}
