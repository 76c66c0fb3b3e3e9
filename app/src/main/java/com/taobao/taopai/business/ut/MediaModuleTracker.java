/*
 * Records video import and export as begin and result exposure events. Each event is enriched with
 * the query parameters of the request uri and, where a MediaFormat is given, with file size,
 * bitrate, frame rate, dimensions and duration. Export errors, invalid data and content download
 * failures go to AppMonitor alarms instead. Those alarms carry an error code derived from
 * ErrnoException or MediaPipelineException. A shared TRACKER instance serves all callers.
 */
package com.taobao.taopai.business.ut;

import android.media.MediaFormat;
import android.os.Build;
import android.system.ErrnoException;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.media.MediaFormatSupport;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.util.Throwables;
import com.ut.mini.UTHitBuilders;

import java.io.File;

public class MediaModuleTracker extends ModuleTracker {

    private static final String MONITOR_POINT_VIDEO_EXPORT = "Video_Export";
    private static final String MONITOR_POINT_VIDEO_SAVE = "Video_Save";
    public static final MediaModuleTracker TRACKER = new MediaModuleTracker();

    /**
     * Every import and export event goes through here, so taopaiParams must not be null; the query
     * parameters of its uri are added to the hit.
     */
    private UTHitBuilders.UTHitBuilder onVideoIOEvent(String name, TaopaiParams taopaiParams) {
        UTHitBuilders.UTHitBuilder builder = onExposure(name);
        addQueryParameters(builder, taopaiParams.uri);
        return builder;
    }

    public void onVideoExportStart(TaopaiParams taopaiParams) {
        send(onVideoIOEvent("merge_video-begin", taopaiParams));
    }

    public void onVideoExportResult(TaopaiParams taopaiParams,
                                    int errorCode, Throwable error, long elapsedTime, MediaFormat outputFormat) {

        // Success or failure is chosen by errorCode alone; a non-null error still adds its message
        // even when errorCode is 0.
        UTHitBuilders.UTHitBuilder builder = (errorCode != 0)
        ? onVideoIOEvent("merge_video-failed", taopaiParams)
        : onVideoIOEvent("merge_video-succeed", taopaiParams);

        builder.setProperty("elapsedTime", elapsedTime + "");
        if (error != null) {
            builder.setProperty("errorMessage", Throwables.toString(error));
        }

        addMediaFormat(builder, outputFormat);

        send(builder);
    }

    public void onVideoImportStart(TaopaiParams params, String src, MediaFormat inputFormat) {
        UTHitBuilders.UTHitBuilder builder = onVideoIOEvent("importCut-begin", params);
        addMediaFormat(builder, inputFormat);
        builder.setProperty("filePath", src);
        send(builder);
    }

    public void onVideoImportResult(TaopaiParams params, Throwable error, long elapsedTime, File dst, MediaFormat format) {
        // Here the outcome follows error instead: a null error means importCut-success.
        String eventName = (error != null)
        ? "importCut-fail"
        : "importCut-success";
        UTHitBuilders.UTHitBuilder builder = onVideoIOEvent(eventName, params);
        addMediaFormat(builder, format);
        builder.setProperty("elapsedTime", elapsedTime + "");
        if (dst != null) {
            builder.setProperty("filePath", dst.getAbsolutePath());
        }

        if (error != null) {
            builder.setProperty("errorCode", getErrorCode(error) + "");
            builder.setProperty("errorMessage", Throwables.toString(error));
        }
        send(builder);
    }

    private void addMediaFormat(UTHitBuilders.UTHitBuilder builder, MediaFormat format) {
        if (format == null) {
            return;
        }
        // File length is read in bytes and reported in megabytes: 5242880 bytes gives 5.0, and a
        // missing length (-1) gives about -9.5E-7.
        long fileSize = MediaFormatSupport.getLong(format, "tp-file-length", -1L);
        float mb = (float) fileSize / (1024 * 1024);
        builder.setProperty("fileSize", mb + "");
        builder.setProperty("bitrate", MediaFormatSupport.getBitrate(format, -1) + "");
        builder.setProperty("frameRate", MediaFormatSupport.getFrameRateF(format, -1) + "");
        int w = MediaFormatSupport.getWidth(format, -1);
        int h = MediaFormatSupport.getHeight(format, -1);
        builder.setProperty("width", w + "");
        builder.setProperty("height", h + "");
        // Duration is divided by 1,000,000, so a microsecond value of 15000000 is reported as 15.0
        // seconds.
        float dur = (float) MediaFormatSupport.getDuration(format, -1L) / (1000 * 1000);
        builder.setProperty("duration", dur + "");
    }

    public void onVideoExportError(Throwable error) {
        String detail = Throwables.toString(error);
        String errorCode = getErrorCode(error) + "";
        // error must not be null; its toString is the alarm argument, and the alarm error code
        // comes from getErrorCode.
        AppMonitor.Alarm.commitFail("OrangeConfig", MONITOR_POINT_VIDEO_EXPORT, error.toString(), errorCode, detail);
    }

    public void onVideoExportDataError() {
        // Uses the overload without an error message, with the fixed argument INVALID_DATA.
        AppMonitor.Alarm.commitFail("OrangeConfig", MONITOR_POINT_VIDEO_SAVE, "INVALID_DATA", "");
    }

    public void onRecordAudioCaptureNotReady() {
        sendExposure("AudioCaptureDeviceNotReady");
    }

    private static int getErrorCode(Throwable error) {
        int errorCode = -1;
        // ErrnoException exists only from API 21, so the check is guarded by the SDK version; its
        // errno is negated, so errno 2 gives -2.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            if (error instanceof ErrnoException) {
                errorCode = -((ErrnoException) error).errno;
            }
        }
        // A MediaPipelineException code is checked last and takes precedence; any other throwable,
        // including null, gives -1.
        if (error instanceof MediaPipelineException) {
            errorCode = ((MediaPipelineException) error).getCode();
        }
        return errorCode;
    }

    /**
     * A topic's content (type 7 music, 9 sticker) could not be downloaded from url.
     */
    public void onContentDownloadFailure(int type, String tid, String url, Throwable error) {
        // tid is the alarm argument, and the message joins type and url with a space, as in 9
        // followed by the url.
        AppMonitor.Alarm.commitFail("OrangeConfig", "ContentDownload", tid, getErrorCode(error) + "", type + " " + url);
    }

    public void onReceiveItemSelectBroadcast() {
        sendExposure("ReceiveItemSelectBroadcast");
    }
}
