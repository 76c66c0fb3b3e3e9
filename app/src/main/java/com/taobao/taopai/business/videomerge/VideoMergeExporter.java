/*
 * Chooses how a session's project becomes the output video and runs that export. start either
 * returns the original video path directly, or adjusts the project and hands it to a
 * VideoTranscoderProxy when the project is unedited or to a VideoCompositorProxy when it is
 * edited. The caller's IExportCallBack is stored and passed to the chosen proxy, which reports
 * progress, completion and errors. Size limits and the bitrate cap come from Orange configuration,
 * looked up by the params' bizScene.
 */
package com.taobao.taopai.business.videomerge;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.media.android.MediaMetadataSupport;

import java.util.concurrent.TimeUnit;

/**
 * 视频合成
 */
public class VideoMergeExporter {
    private final Context mContext;
    private VideoCompositorProxy mVideoCompositorProxy;
    private VideoTranscoderProxy mVideoTranscoderProxy;
    private IExportCallBack mCallBack;

    private VideoMergeExporter(Context context) {
        this.mContext = context;
    }

    public static VideoMergeExporter obtain(Context context) {
        return new VideoMergeExporter(context);
    }

    public void start(SessionBootstrap bootstrap, SessionClient sessionClient, TaopaiParams taopaiParams,
        IExportCallBack calBack) {
        // Null inputs end the call without any callback.
        if (bootstrap == null || sessionClient == null) {
            return;
        }
        this.mCallBack = calBack;

        Project project = sessionClient.getProject();
        // Direct export skips updateProject and all encoding.
        if (isDirectExport(taopaiParams, project)) {
            handleDirectExport(project);
            return;
        }
        // updateProject must run first because it may swap track 0 to the original video, and
        // isForceUltraFast then measures that track.
        updateProject(project, taopaiParams);
        boolean isForceUlFast = isForceUltraFast(taopaiParams, project);
        //有限码上传限码
        int maxRate = getMaxRate(project,taopaiParams);
        // 视频未编辑则转码否则合成
        if (ProjectCompat.isNotEdited(project)) {
            handleTranscoderExport(bootstrap, sessionClient, isForceUlFast,maxRate);
        } else {
            handleNormalExport(bootstrap, sessionClient, isForceUlFast,maxRate);
        }
    }

    public void cancel() {
        // Cancels whichever proxy start created, checking the compositor first. Before start, or
        // after a direct export, nothing happens.
        if (mVideoCompositorProxy != null) {
            mVideoCompositorProxy.cancel();
        } else if (mVideoTranscoderProxy != null) {
            mVideoTranscoderProxy.cancel();
        }
    }

    private boolean isDirectExport(TaopaiParams taopaiParams, Project project) {
        OrangeConfig orangeConfig = OrangeConfig.getInstance();
        long fileMaxSize = OrangeUtil.getUploadFileSizeMax(taopaiParams.bizScene, orangeConfig);
        // Direct export needs all three: ProjectCompat.isDirectExport passing with the size limit,
        // no videoPreset, and no edits to the imported video.
        return ProjectCompat.isDirectExport(project, fileMaxSize) && TextUtils.isEmpty(taopaiParams.videoPreset)
            && !ProjectCompat.isImportVideoEdited(project);
    }

    private void updateProject(Project project, TaopaiParams taopaiParams) {
        //外部预设可以改变视频发布质量
        if (taopaiParams != null) {
            project.setVideoEncodeQuality(taopaiParams.getPublishVideoQuality());
        }
        // The original video replaces track 0 only when Orange does not disable this, the project
        // asks for it and the original path is non-empty.
        if (!OrangeUtil.isCloseMergeByOrgVideo() && ProjectCompat.isMergeByOriginalVideo(project) && !TextUtils
            .isEmpty(ProjectCompat.getOrgVideoPath(project))) {
            ProjectCompat.getVideoTrackByIndex(project, 0).setPath(ProjectCompat.getOrgVideoPath(project));
        }
    }

    private void handleDirectExport(Project project) {
        notifyComplete(ProjectCompat.getOrgVideoPath(project));
    }

    private void handleTranscoderExport(SessionBootstrap bootstrap, SessionClient sessionClient, boolean isForceUltraFast,int maxRate) {
        mVideoTranscoderProxy = new VideoTranscoderProxy(mContext, mCallBack);
        mVideoTranscoderProxy
            .start(bootstrap, sessionClient, ProjectCompat.createVideoOutputPath(mContext, sessionClient.getProject()), isForceUltraFast,maxRate);
    }

    private void handleNormalExport(SessionBootstrap bootstrap, SessionClient sessionClient, boolean isForceUltraFast,int maxRate) {
        mVideoCompositorProxy = new VideoCompositorProxy(mContext, mCallBack);
        mVideoCompositorProxy
            .start(bootstrap, sessionClient, ProjectCompat.createVideoOutputPath(mContext, sessionClient.getProject()), isForceUltraFast,maxRate);
    }

    private boolean isForceUltraFast(TaopaiParams taopaiParams, Project project) {
        boolean isForceUlFast = false;
        // Worked case: a limit of 60 and a 75000 ms track give 75 s, so ultra fast is forced,
        // while 59999 ms truncates to 59 s and does not. A limit of 0 or less, or any failure
        // reading the duration, leaves it false.
        int durationS = taopaiParams.getForceUltraFastDuration();
        if (durationS > 0) {
            try {
                long videoDuration =
                    MediaMetadataSupport.getDurationMillis(ProjectCompat.getVideoTrackByIndex(project, 0).getPath());
                if (TimeUnit.MILLISECONDS.toSeconds(videoDuration) >= durationS) {
                    isForceUlFast = true;
                }
            } catch (Exception ignore) {

            }
        }
        return isForceUlFast;
    }

    //if orgVideo size is over upload max size,need limit bitRate
    private int getMaxRate(Project project,TaopaiParams taopaiParams) {
        OrangeConfig orangeConfig = OrangeConfig.getInstance();
        long fileMaxSize = OrangeUtil.getUploadFileSizeMax(taopaiParams.bizScene, orangeConfig);
        String orgVideo = ProjectCompat.getOrgVideoPath(project);
        try {
            long durationMillisOrg = MediaMetadataSupport.getDurationMillis(orgVideo);
            // The cap applies only when the original file exceeds the upload limit and the project
            // still has the original's full duration. For example, a size of 120 against a limit
            // of 100 with equal durations returns OrangeUtil's export max bitrate.
            if (FileUtil.getFileSize(orgVideo) > fileMaxSize && ProjectCompat.getDurationMillis(project) == durationMillisOrg){
                return OrangeUtil.getExportMaxBitRate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 means no cap: the proxies test maxRate > 0 and fall back to the speed flag. Read
        // failures also end here.
        return -1;
    }

    private void notifyComplete(String path) {
        if (mCallBack != null) {
            mCallBack.onComplete(path);
        }
    }

    private void notifyError(Exception e) {
        if (mCallBack != null) {
            mCallBack.onError(e);
        }
    }
}
