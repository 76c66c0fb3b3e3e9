/*
 * Reports media metadata for one publish session in two steps. inputVideo stores the source paths
 * under the session id in a static map. outputVideo waits ten seconds on the main thread, then
 * moves to the AsyncTask pool. There, the inputs and then the output file are parsed with
 * VideoParseUtils and sent as two custom Video events on the TaoPaiSDK page. Every public entry
 * point returns at once while LabOrangeHelper.isOpenTpVideoInfoStat() is false, and outputVideo
 * drops sessions that had no inputVideo call first.
 */
package com.taobao.taopai.business.ut;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.util.VideoParseUtils;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.orange.LabOrangeHelper;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TpMediaInfoMonitor {

    public static final String BIZ_SCENE_RECORD = "record";
    public static final String BIZ_SCENE_CLOUD = "cloud_render";
    public static final String BIZ_SCENE_IMPORT = "album";

    private static final String TAG = "TpMediaInfoMonitor";
    private static final String TP_SESSION_ID = "tp_session_";
    /**
     * This map is written by callers and read and cleared on a pool thread; it is wrapped so that
     * each access is synchronized.
     */
    private static final Map<String, VideoInfo> mInputVideos = Collections.synchronizedMap(new HashMap<String, VideoInfo>());

    private static final String PAGE = "TaoPaiSDK";
    private static final String EVENT_VIDEO = "Video";

    /**
     * Parsed info keyed by file path, so a path seen in both the input and output hits of one run
     * is parsed once. It is cleared at the end of each doStat run.
     */
    private static final Map<String, TpVideoInfo.Info> mVideoInfoCache = Collections.synchronizedMap(new HashMap<String, TpVideoInfo.Info>());

    // 输入视频信息监控
    public static void inputVideo(String umiPublishSessionId, String bizLine, String bizScene,
                                  String path, String from) {
        if (!LabOrangeHelper.isOpenTpVideoInfoStat()) {
            return;
        }
        VideoInfo videoInfo = new VideoInfo();
        TpBizInfo bizInfo = videoInfo.mBizInfo;
        bizInfo.bizLine = bizLine;
        bizInfo.bizScene = bizScene;
        bizInfo.umiPublishSessionId = umiPublishSessionId;

        TpVideoInfo tpVideoInfo = new TpVideoInfo();
        // The from field takes the biz scene, while the caller's from argument goes into Extra.
        tpVideoInfo.from = bizScene;
        tpVideoInfo.path = path;
        tpVideoInfo.extra = new TpVideoInfo.Extra(from);

        videoInfo.mTpVideoList.add(tpVideoInfo);
        // Replaces any earlier entry for the same session id, so a second inputVideo call drops
        // the first call's videos.
        mInputVideos.put(umiPublishSessionId, videoInfo);
    }

    public static void inputVideo(String umiPublishSessionId, String bizLine, String bizScene,
                                  List<String> paths, List<String> froms) {
        if (!LabOrangeHelper.isOpenTpVideoInfoStat()) {
            return;
        }
        VideoInfo videoInfo = new VideoInfo();
        TpBizInfo bizInfo = videoInfo.mBizInfo;
        bizInfo.bizLine = bizLine;
        bizInfo.bizScene = bizScene;
        bizInfo.umiPublishSessionId = umiPublishSessionId;

        // Paths must be non-null; each one becomes its own entry in the order given.
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            TpVideoInfo tpVideoInfo = new TpVideoInfo();
            tpVideoInfo.from = bizScene;
            tpVideoInfo.path = path;
            // Froms may be null or shorter than paths; entries without a matching from get no
            // Extra set here.
            if (froms != null && i < froms.size()) {
                tpVideoInfo.extra = new TpVideoInfo.Extra(froms.get(i));
            }
            videoInfo.mTpVideoList.add(tpVideoInfo);
        }
        mInputVideos.put(umiPublishSessionId, videoInfo);
    }

    // 输出视频信息监控
    public static void outputVideo(String umiPublishSessionId, String bizLine, String bizScene,
                                   final String videoFilePath, String tplPath, final String marvelFilePath) {
        if (!LabOrangeHelper.isOpenTpVideoInfoStat()) {
            return;
        }
        // Without a matching input entry there is nothing to pair with, so the output is logged
        // and not reported.
        if (!mInputVideos.containsKey(umiPublishSessionId)) {
            Log.e(TAG, "input not contains sessionId = " + umiPublishSessionId);
            return;
        }
        // 延迟一段时间后再进行统计
        final String sessionId =  umiPublishSessionId;
        final String background = bizLine;
        // Bound to the main looper, so outputVideo can be called from any thread. The delayed task
        // itself only hands work to doStat, which leaves the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doStat(sessionId, background,  videoFilePath, tplPath, marvelFilePath);
            }
        }, 10000);
    }

    /**
     * 进行统计
     */
    private static void doStat(final String sessionId, final String background, final String videoFilePath, final String tplPath, final String marvelFilePath) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    VideoInfo video;
                    // This may be null if the entry was removed after the earlier check.
                    // statVideoInfo would then throw, and the exception is caught below.
                    video = mInputVideos.get(sessionId);
                    // The input hit is sent before the output hit, and each is a separate
                    // analytics event.
                    statVideoInfo(sessionId, video, "video_inputs", marvelFilePath);

                    statOutputInfo(sessionId, background, videoFilePath, tplPath, marvelFilePath);
                    // Removes only this session's input, so other sessions still waiting on
                    // their delay keep theirs.
                    mInputVideos.remove(sessionId);
                    // Clearing here means the next session parses its files afresh.
                    mVideoInfoCache.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void statOutputInfo(String umiPublishSessionId, String bizLine,
                                       String path, String tplPath, String marvelFilePath) {
        VideoInfo videoInfo = new VideoInfo();
        TpBizInfo bizInfo = videoInfo.mBizInfo;
        // Only the biz line and session id are set; the output's biz info has no bizScene.
        bizInfo.bizLine = bizLine;
        bizInfo.umiPublishSessionId = umiPublishSessionId;

        TpVideoInfo tpVideoInfo = new TpVideoInfo();
        tpVideoInfo.path = path;
        // The template path is stored as the output video's Extra.
        tpVideoInfo.extra = new TpVideoInfo.Extra(tplPath);

        videoInfo.mTpVideoList.add(tpVideoInfo);
        statVideoInfo(umiPublishSessionId, videoInfo, "video_output", marvelFilePath);
    }

    private static void statVideoInfo(String sessionId, VideoInfo videoInfo, String key, String marvelFilePath) {
        UTHitBuilders.UTCustomHitBuilder builder =
                new UTHitBuilders.UTCustomHitBuilder(EVENT_VIDEO);
        builder.setEventPage(PAGE);
        builder.setProperty("session_id", sessionId);
        builder.setProperty("biz_info", JSONObject.toJSONString(videoInfo.mBizInfo));

        // A single video is sent as one JSON object, and any other count as a JSON array. An empty
        // list is sent as "[]" with no parsing done.
        if (videoInfo.mTpVideoList.size() == 1) {
            String path = videoInfo.mTpVideoList.get(0).path;
            if (mVideoInfoCache.containsKey(path)) {
                videoInfo.mTpVideoList.get(0).info =
                        mVideoInfoCache.get(path);
            } else {
                videoInfo.mTpVideoList.get(0).info =
                        VideoParseUtils.getVideoInfo(path);
                mVideoInfoCache.put(path, videoInfo.mTpVideoList.get(0).info);
            }
            builder.setProperty(key, JSONObject.toJSONString(videoInfo.mTpVideoList.get(0)));
        } else {
            for (TpVideoInfo info : videoInfo.mTpVideoList) {
                if (mVideoInfoCache.containsKey(info.path)) {
                    info.info = mVideoInfoCache.get(info.path);
                } else {
                    info.info = VideoParseUtils.getVideoInfo(info.path);
                    mVideoInfoCache.put(info.path, info.info);
                }
            }
            builder.setProperty(key, JSONObject.toJSONString(videoInfo.mTpVideoList));
        }
        // TextUtils.isEmpty is true for both null and "", so the marvel_draft property is added
        // only for a real path.
        if (!TextUtils.isEmpty(marvelFilePath)) {
            builder.setProperty("marvel_draft", marvelFilePath);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        Log.i(TAG, "stat video info " + builder.toString());
    }

    /**
     * Holder for one hit: the biz info is serialized as the biz_info property, and the list is
     * filled with parsed info before serialization.
     */
    public static class VideoInfo {
        TpBizInfo mBizInfo = new TpBizInfo();
        List<TpVideoInfo> mTpVideoList = new ArrayList<>();
    }
}
