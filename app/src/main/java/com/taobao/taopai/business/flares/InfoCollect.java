/*
 * Gathers details of one recorded or imported video and of chosen images, then hands them to
 * listeners as JSON strings through in-process local broadcasts. A single shared instance keeps
 * the video state between calls. An initVideoInfo variant resets it, updateVideoInfo and
 * updateVideoCutInfo fill it in, apply folds the pending cut into the start and duration, and
 * sendVideoInfo publishes the result. Most steps catch and discard exceptions, so a failure leaves
 * whatever fields were set before it.
 */
package com.taobao.taopai.business.flares;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.flares.image.ImageCollectInfo;
import com.taobao.taopai.business.flares.video.VideoCollectInfo;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.util.List;

public class InfoCollect {
    public static final String ACTION_REPORT_VIDEO = "action_report_video";
    public static final String ACTION_REPORT_IMG = "action_report_img";
    public static final String KEY_REPORT_VIDEO = "key_report_video";
    public static final String KEY_REPORT_IMG = "key_report_img";

    private VideoCollectInfo mVideoCollectInfo = new VideoCollectInfo();
    private ImageCollectInfo mImageCollectInfo = new ImageCollectInfo();
    /**
     * The nested holder class creates the instance when getInstance first touches it, relying on
     * class initialisation for one-time creation.
     */
    private static final class Holder {
        private static InfoCollect instance = new InfoCollect();
    }

    public static InfoCollect getInstance() {
        return Holder.instance;
    }

    private InfoCollect() {
    }

    /**
     * Marks the video as recorded. The project's document duration is multiplied by 1000, so 12.5
     * becomes 12500, and the cut duration starts out as the whole length.
     */
    public void initVideoInfo(Project project, String videoPath) {
        try {
            mVideoCollectInfo.reset();
            mVideoCollectInfo.mType = "record";
            mVideoCollectInfo.mPath = videoPath;
            mVideoCollectInfo.mDuration = project.getDocument().getDuration() * 1000.0F;
            mVideoCollectInfo.mCutInfo.mDuration = mVideoCollectInfo.mDuration;
        } catch (Exception e) {
        }
    }

    /**
     * Marks the video as imported and keeps the source path, length and in-point; the in-point is
     * later added to the cut start when reporting.
     */
    public void initVideoInfo(VideoInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }
        try {
            mVideoCollectInfo.reset();
            mVideoCollectInfo.mType = "import";
            mVideoCollectInfo.mOriginPath = videoInfo.getPath();
            mVideoCollectInfo.mOriginDuration = videoInfo.getDuration();
            mVideoCollectInfo.mOriginStart = videoInfo.inPoint;
        } catch (Exception e) {
        }
    }

    public void updateVideoInfo(Project project) {
        try {
            // Takes the first child of the first child of the document element as the video track.
            // A differently shaped document throws here, and the catch leaves the fields
            // unchanged.
            VideoTrack videoTrack = (VideoTrack)project.getDocument().getDocumentElement().getFirstChild().getFirstChild();
            mVideoCollectInfo.mPath = videoTrack.getPath();
            mVideoCollectInfo.mDuration = project.getDocument().getDuration() * 1000.0F;
            mVideoCollectInfo.mCutInfo.mDuration = mVideoCollectInfo.mDuration;
        } catch (Exception e) {
        }
    }

    /**
     * Only stores the pending left and right times; the reported start and duration do not change
     * until apply runs.
     */
    public void updateVideoCutInfo(long leftTime, long rightTime) {
        mVideoCollectInfo.mCutInfo.update(leftTime, rightTime);
    }

    /**
     * Each call adds the stored left time to the start again, so calling it twice without a new
     * update shifts the start twice.
     */
    public void apply() {
        mVideoCollectInfo.mCutInfo.applyInfo();
    }

    public void sendVideoInfo(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("origin_path", mVideoCollectInfo.mOriginPath);
            // Every number is truncated to a long and sent as a string.
            jsonObject.put("origin_duration", String.valueOf((long)mVideoCollectInfo.mOriginDuration));
            jsonObject.put("origin_start", String.valueOf((long)mVideoCollectInfo.mOriginStart));
            jsonObject.put("path", mVideoCollectInfo.mPath);
            jsonObject.put("duration", String.valueOf((long)mVideoCollectInfo.mDuration));
            // Times are offset by the source in-point: origin start 2000, cut start 1000 and cut
            // duration 3000 give startTime 3000 and endTime 6000.
            jsonObject.put("startTime", String.valueOf((long)(mVideoCollectInfo.mCutInfo.mStartTime + mVideoCollectInfo.mOriginStart)));
            jsonObject.put("endTime", String.valueOf((long)(mVideoCollectInfo.mCutInfo.mStartTime + mVideoCollectInfo.mOriginStart + mVideoCollectInfo.mCutInfo.mDuration)));
            jsonObject.put("type", mVideoCollectInfo.mType);
            Intent intent = new Intent();
            intent.setAction(ACTION_REPORT_VIDEO);
            intent.putExtra(KEY_REPORT_VIDEO, jsonObject.toJSONString());
            // LocalBroadcastManager delivers only to receivers registered in this app process for
            // ACTION_REPORT_VIDEO.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            Log.e("InfoCollect", "sendVideoInfo", e);
        }
    }

    public void sendImageInfo(Context context, List<MediaImage> mediaImageList) {
        // A null or empty list sends nothing. Null entries are skipped, so a list holding only
        // nulls still broadcasts an empty array.
        if (mediaImageList == null || mediaImageList.size() <= 0) return;

        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = null;
            for (MediaImage mediaImage : mediaImageList) {
                if (mediaImage == null) continue;
                jsonObject = new JSONObject();
                jsonObject.put("path", mediaImage.getPath());
                jsonObject.put("width", Long.valueOf(mediaImage.getWidth()));
                jsonObject.put("height", Long.valueOf(mediaImage.getHeight()));
                jsonArray.add(jsonObject);
            }
            Intent intent = new Intent();
            intent.setAction(ACTION_REPORT_IMG);
            intent.putExtra(KEY_REPORT_IMG, jsonArray.toJSONString());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            Log.e("InfoCollect", "sendImageInfo", e);
        }
    }
}
