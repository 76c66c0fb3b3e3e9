/*
 * Defines the extra keys of a session's result and the code that fills, checks and forwards them.
 * Builder accumulates a Bundle from launch params, the session's project, upload info and
 * durations. sanitizeResult checks the video, cover and image paths held in an Intent and reports
 * each problem through the Tracker with a JSON dump of the extras; it also removes video or cover
 * paths that fail. copy moves the known extras into a WVResult.
 */
package com.taobao.taopai.business.session;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.Tracker;
import com.taobao.taopai.media.android.MediaMetadataSupport;
import com.taobao.taopai.util.MathUtil;
import com.taobao.taopai.utils.TPVideoUtil;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SessionResult {
    static final String KEY_LAUNCH_URI = "launchUri";
    static final String KEY_TP_RETURN_MISSION_ID = "missionId";

    /**
     * Holds one of the two SOURCE_TYPE values, chosen by Builder.setFileResource.
     */
    static final String KEY_TP_RETURN_FILE_SOURCE_TYPE = "fileSource";
    static final String SOURCE_TYPE_RECORD = "record";
    static final String SOURCE_TYPE_IMPORT = "import";

    /**
     * 视频封面图地址
     */
    public static final String KEY_TP_RETURN_VIDEO_COVER_URL = "coverUrl";

    /**
     * Shares the literal "duration" key with setDuration and setVideoPath, so whichever writer
     * runs last wins; KEY_DURATION_MS is kept separately.
     */
    public static final String KEY_TP_RETURN_DURATION_S = "duration";
    static final String KEY_TP_RETURN_VIDEO_FILE_URL = "fileURL";
    static final String KEY_TP_RETURN_VIDEO_FILE_ID = "fileId";
    static final String KEY_TP_RETURN_VIDEO_VIDEO_ID = "videoId";
    public static final String KEY_DURATION_MS = "duration_ms";
    static final String KEY_TP_RETURN_VIDEO_COVER_PATH = "videoCoverPath";
    static final String KEY_TP_RETURN_MUSIC_PATH = "musicPath";
    /**
     * Holds a JSON array of Image objects, which sanitizeImageResult parses.
     */
    static final String KEY_IMAGE_PATH = "IMAGE_PATH";
    public static final String KEY_BIND_STATE = "bindState";
    public static final String KEY_TP_RETURN_MATERIAL_ID = "materialId";

    public static final String MESSAGE_FAILURE = "publish error";

    /**
     * Reads the same literal "videoURL" key that Builder writes in setProject, setVideoPath and
     * setUploadInfo.
     */
    public static String getVideoPath(Bundle bundle) {
        return bundle.getString("videoURL");
    }

    public static String getVideoCoverPath(Bundle data) {
        return data.getString("coverImage");
    }

    public static void copy(Intent src, WVResult dst) {
        dst.addData(KEY_TP_RETURN_VIDEO_COVER_URL, src.getStringExtra(KEY_TP_RETURN_VIDEO_COVER_URL));
        dst.addData(KEY_TP_RETURN_VIDEO_FILE_ID, src.getStringExtra(KEY_TP_RETURN_VIDEO_FILE_ID));
        dst.addData(KEY_TP_RETURN_VIDEO_FILE_URL, src.getStringExtra(KEY_TP_RETURN_VIDEO_FILE_URL));
        dst.addData(KEY_TP_RETURN_VIDEO_VIDEO_ID, src.getStringExtra(KEY_TP_RETURN_VIDEO_VIDEO_ID));
        // Integer extras absent from the Intent are copied as 0, so a missing value reads the same
        // as zero; absent string extras come across as null.
        dst.addData("height", src.getIntExtra("height", 0));
        dst.addData("width", src.getIntExtra("width", 0));
        dst.addData("duration", src.getIntExtra("duration", 0));
        dst.addData(KEY_DURATION_MS, src.getIntExtra(KEY_DURATION_MS, 0));
        dst.addData("message", src.getStringExtra("message"));

        // normal path
        copyString(dst, src, KEY_LAUNCH_URI);
        copyString(dst, src, KEY_TP_RETURN_MISSION_ID);
        copyString(dst, src, KEY_TP_RETURN_FILE_SOURCE_TYPE);
        copyString(dst, src, KEY_BIND_STATE);

        copyString(dst, src, KEY_IMAGE_PATH);
        copyString(dst, src, KEY_TP_RETURN_VIDEO_COVER_PATH);
        copyString(dst, src, KEY_TP_RETURN_VIDEO_COVER_URL);
    }

    private static void copyString(WVResult dst, Intent src, String key) {
        dst.addData(key, src.getStringExtra(key));
    }

    /**
     * Works in place on data: a bad video or cover path is removed, while bad image entries and a
     * missing mission id are only reported.
     */
    public static void sanitizeResult(Intent data, Tracker tracker) {
        sanitizeVideoResult(data, tracker);
        sanitizeImageResult(data, tracker);
        sanitizeSessionMetadata(data, tracker);
    }

    private static void sanitizeSessionMetadata(Intent data, Tracker tracker) {
        if (TextUtils.isEmpty(data.getStringExtra(KEY_TP_RETURN_MISSION_ID))) {
            sendMessage(tracker, "MISSING_SESSION_ID", data);
        }
    }

    private static void sanitizeVideoResult(Intent data, Tracker tracker) {
        sanitizeVideoPath(data, "videoURL", "INVALID_RESULT_VIDEO", tracker);
        sanitizeImagePath(data, "coverImage", "INVALID_RESULT_VIDEO_POSTER", tracker);
    }

    /**
     * An absent or empty extra is left alone; only a present path is verified, and on failure the
     * extra is dropped after the report, so later readers see no cover instead of a broken one.
     */
    private static void sanitizeImagePath(Intent data, String name, String label, Tracker tracker) {
        final String path = data.getStringExtra(name);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            verifyImagePath(path);
        } catch (Throwable fatal) {
            tracker.sendMessage(label, "", fatal, () -> {
                return JSON.toJSONString(toMap(data));
            });
            // remove the problem result
            data.removeExtra(name);
        }
    }

    private static void sanitizeVideoPath(Intent data, String name, String label, Tracker tracker) {
        final String path = data.getStringExtra(name);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            // Same flow as sanitizeImagePath, but the check reads the video's duration instead of
            // its image bounds.
            verifyVideoPath(path);
        } catch (Throwable fatal) {
            sendMessage(tracker, label, fatal, data);
            // remove the problem result
            data.removeExtra(name);
        }
    }

    private static void sanitizeImageResult(Intent data, Tracker tracker) {
        final String arrayText = data.getStringExtra(KEY_IMAGE_PATH);
        if (TextUtils.isEmpty(arrayText)) {
            return;
        }
        Image[] images;
        try {
            // Unparsable JSON ends the check silently, without any report.
            images = JSON.parseObject(arrayText, Image[].class);
        } catch (Throwable fatal) {
            return;
        }
        if (null == images) {
            return;
        }
        // Each invalid image sends its own report, but the array extra stays in the Intent
        // unchanged.
        for (int i = 0; i < images.length; ++i) {
            Image image = images[i];
            if (null == image) {
                continue;
            }
            try {
                verifyImagePath(image.getPath());
            } catch (Throwable fatal) {
                sendMessage(tracker, "INVALID_RESULT_IMAGE", fatal, data);
            }
        }
    }

    private static void verifyImagePath(String imagePath) throws Throwable {
        final File file = new File(imagePath);
        // isFile rejects both missing paths and directories.
        if (!file.isFile()) {
            throw new FileNotFoundException(imagePath);
        }

        final BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decodes only the header to fill outWidth and outHeight without allocating pixels; a file
        // that cannot be decoded leaves them non-positive, which the next check rejects.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            throw new RuntimeException("invalid image size: " + opts.outWidth + "x" + opts.outHeight);
        }
    }

    private static void verifyVideoPath(String videoPath) throws Throwable {
        final File file = new File(videoPath);
        if (!file.isFile()) {
            throw new FileNotFoundException(videoPath);
        }

        final long duration = MediaMetadataSupport.getDurationMillis(videoPath);
        // Only a negative duration is rejected; zero passes.
        if (duration < 0) {
            throw new RuntimeException("invalid video duration: " + duration);
        }
    }

    private static Map<String, Object> toMap(Intent intent) {
        // Nests the extras under one "extras" key for the JSON report; an Intent without extras
        // becomes {}.
        final Map<String, Object> map = new HashMap<>(1);
        final Bundle extras = intent.getExtras();
        if (null != extras) {
            map.put("extras", toMap(extras));
        }
        return map;
    }

    private static Map<String, Serializable> toMap(Bundle extras) {
        final Map<String, Serializable> map = new HashMap<>(extras.size());
        for (String key : extras.keySet()) {
            // Every extra value must be Serializable or null, since each is cast.
            map.put(key, (Serializable) extras.get(key));
        }
        return map;
    }

    private static void sendMessage(Tracker tracker, String label, Intent intent) {
        // A fresh RuntimeException is used as the cause so the report still carries a stack trace
        // taken at this call.
        sendMessage(tracker, label, new RuntimeException(), intent);
    }

    private static void sendMessage(Tracker tracker, String label, Throwable cause, Intent intent) {
        tracker.sendMessage(label, "", cause, () -> JSON.toJSONString(toMap(intent)));
    }

    public static class Builder {
        /**
         * One Bundle per Builder; get hands out this same instance, so setters called later still
         * change a Bundle the caller already holds.
         */
        private final Bundle result = new Bundle();

        public Bundle get() {
            return this.result;
        }

        /**
         * Null params leave the Bundle untouched. videoURL is written only when non-null, so an
         * earlier value survives, but coverImage, coverUrl and materialId are overwritten even
         * with null.
         */
        public Builder setProject(final TaopaiParams params) {
            if (null == params) {
                return this;
            }
            result.putString(KEY_LAUNCH_URI, params.uri);
            // Reset to an empty string on every call that has non-null params.
            result.putString("selected_pose_id", "");
            if (params.videoPath != null) {
                result.putString("videoURL", params.videoPath);
            }
            result.putString("coverImage", params.coverImagePath);
            result.putString(KEY_TP_RETURN_VIDEO_COVER_URL, params.coverImageCdnUrl);
            result.putString(KEY_TP_RETURN_MATERIAL_ID, params.materialId);
            TaopaiParams.RecordingGuide recordingGuide = params.getRecordingGuide();
            if (recordingGuide != null) {
                result.putInt("index", recordingGuide.index);
            }

            return this;
        }

        public Builder setSession(final SessionClient session) {
            // session must be non-null with a project. The mission id is set first, then the file
            // source, then the size and music from setProject(Project), whose returned Builder is
            // this one.
            final Project project = session.getProject();
            this.setMissionId(session.getId());
            this.setFileResource(project);
            return this.setProject(project);
        }

        public Builder setVideoPath(final String videoPath) {
            result.putString("videoURL", videoPath);
            // the reported video duration is in microseconds
            result.putInt("duration", (int) Math.round(TPVideoUtil.getVideoDuration(videoPath) * 1.0 / 1E06));
            return this;
        }

        public Builder setError(final String message) {
            result.putString("message", message);
            return this;
        }

        /**
         * A null throwable leaves any earlier message in place; a throwable without a message
         * stores null.
         */
        public Builder setError(final Throwable throwable) {
            if (null != throwable) {
                result.putString("message", throwable.getMessage());
            }
            return this;
        }

        public Builder setUploadInfo(final ShareVideoInfo info) {
            // The local video path is skipped when null, as in setProject, but every other field
            // overwrites even with null.
            if (null != info) {
                if (null != info.mLocalVideoPath) {
                    result.putString("videoURL", info.mLocalVideoPath);
                }
                result.putString(KEY_TP_RETURN_VIDEO_FILE_ID, info.fileId);
                result.putString(KEY_TP_RETURN_VIDEO_FILE_URL, info.fileUrl);
                result.putString(KEY_TP_RETURN_VIDEO_VIDEO_ID, info.videoId);
                result.putString(KEY_TP_RETURN_VIDEO_COVER_PATH, info.mLocalVideoCoverPath);
                result.putString(KEY_TP_RETURN_VIDEO_COVER_URL, info.coverUrl);
                result.putInt(KEY_TP_RETURN_DURATION_S, info.mDuration);

            }
            return this;
        }

        public Builder setFileId(String fileId) {
            result.putString(KEY_TP_RETURN_VIDEO_FILE_ID, fileId);
            return this;
        }

        /**
         * Example: 2500 with setSeconds stores 2500 under duration_ms and MathUtil.divRound(2500,
         * 1000) under "duration"; without setSeconds only duration_ms is written.
         */
        public Builder setDurationMillis(final int durationMillis, boolean setSeconds) {
            this.setDurationMillis(durationMillis);
            if (setSeconds) {
                this.setDuration(MathUtil.divRound(durationMillis, 1000));
            }
            return this;
        }

        public Builder setDurationMillis(final int durationMillis) {
            result.putInt(KEY_DURATION_MS, durationMillis);
            return this;
        }

        public Builder setDuration(final int durationSeconds) {
            result.putInt("duration", durationSeconds);
            return this;
        }

        public Builder setProject(final Project project) {
            // project must be non-null. The music path and start time are written only when the
            // audio track is non-empty; height and width are written every time.
            AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
            if (!ProjectCompat.isEmpty(audioTrack)) {
                result.putString(KEY_TP_RETURN_MUSIC_PATH, audioTrack.getPath());
                float startMillis = ProjectCompat.getAudioTimeRangeStartMillis(audioTrack);
                result.putFloat("musicStartMs", startMillis);
            }

            result.putInt("height", project.getHeight());
            result.putInt("width", project.getWidth());

            return this;
        }

        public Builder setMissionId(final String missionId) {
            result.putString(KEY_TP_RETURN_MISSION_ID, missionId);
            return this;
        }

        public Builder setFileResource(final Project project) {
            final Document document = project.getDocument();

            final VideoTrack videoTrack = ProjectCompat.getVideoTrackByIndex(project, 0);

            // Example cases: first video track with an original path → import, without one →
            // record; no video track but an image track with an original path → import, without
            // one → record; neither track → import.
            String type = SOURCE_TYPE_RECORD;
            if (null != videoTrack) {
                if (!TextUtils.isEmpty(videoTrack.getOriginalPath())) {
                    type = SOURCE_TYPE_IMPORT;
                }
            } else {
                final ImageTrack imageTrack = ProjectCompat.findByType(document.getDocumentElement(), ImageTrack.class);
                if (null != imageTrack) {
                    if (!TextUtils.isEmpty(imageTrack.getOriginalPath())) {
                        type = SOURCE_TYPE_IMPORT;
                    }
                } else {
                    type = SOURCE_TYPE_IMPORT;
                }
            }
            result.putString(KEY_TP_RETURN_FILE_SOURCE_TYPE, type);
            return this;
        }
    }
}
