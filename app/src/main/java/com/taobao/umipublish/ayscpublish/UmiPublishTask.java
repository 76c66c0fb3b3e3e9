/*
 * Runs an asynchronous publish as a chain of steps registered with the base task: for videos it
 * covers the cover frame, the wait for an externally reported merge, the upload and the form
 * hand-off, and for image posts just upload and hand-off. All steps share mPublishData and
 * mUmiPublishStatus. mPublishData holds fileMap, which links local paths to uploaded addresses or
 * ids, and it also holds coverPath and videoPath. mUmiPublishStatus is pushed to the TNode page on
 * the main thread after changes. The merge step blocks on a latch released by setVideoMergeState,
 * and the upload step blocks on a latch released by uploader callbacks; both use timeouts read
 * from UmiOrange. Form submission rewrites upload placeholders into the recorded addresses and
 * hands the form off by local broadcast, while cancelUploadTask stops in-flight uploads and
 * silences later page pushes.
 */
package com.taobao.umipublish.ayscpublish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.publisher.service.export.ayscpublish.PublishServiceProxy;
import com.taobao.android.publisher.service.export.ayscpublish.core.APublishTask;
import com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine;
import com.taobao.umipublish.ayscpublish.monitor.UmiPublishMonitor;
import com.taobao.umipublish.biz.service.UmiUrlService;
import com.taobao.umipublish.tnode.submit.SubmitUtStat;
import com.taobao.umipublish.tnode.submit.UploadTaskFilter;
import com.taobao.umipublish.tnode.submit.upload.MultiUploadTask;
import com.taobao.umipublish.tnode.submit.upload.TaskListenerWrapper;
import com.taobao.umipublish.tnode.submit.upload.UploadTask;
import com.taobao.umipublish.util.BitmapUtil;
import com.taobao.umipublish.util.ObjectUtil;
import com.taobao.umipublish.util.UmiLog;
import com.taobao.umipublish.util.UmiMonitor;
import com.taobao.umipublish.util.UmiOrange;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**自制发布任务,分为两类
 * 如果是视频 则依次执行
 * 1 封面初始化 获取原视频封面
 * 2 视频合成 等待视频合成结果
 * 3 封面重置 获取合成视频封面
 * 4 文件上传
 * 5 表单提交
 * <p>
 * 如果是图文 则是2步执行
 * 1 文件上传
 * 2 表单提交
 */
public class UmiPublishTask extends APublishTask<UmiPublishData> {
    public static final String TAG = "UmiPublishTask";
    /**
     * 用于视频发布通知合成完成
     */
    private volatile CountDownLatch mVideoMergeCountDownLatch;
    /**
     * 视频合成状态0 失败 1进行中 4完成
     */
    private volatile AtomicInteger mVideoMergeState = new AtomicInteger(1);
    // 预发布状态,通知给TNode页面
    private UmiPublishStatus mUmiPublishStatus;
    /**
     * Main-looper handler, so page messages are sent on the main thread whichever thread reports
     * progress or results.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private SubmitUtStat mSubmitUtStat = new SubmitUtStat();
    /**
     * Set by cancelUploadTask; once true, onPrePublishChange drops every later status push.
     */
    private AtomicBoolean isCanceled = new AtomicBoolean(false);
    private TNodeEngine mTNodeEngine;
    /**
     * In-flight uploads keyed by local file path. Each listener removes its own entry on success,
     * cancel or failure, so what remains is what cancelUploadTask has to stop; being concurrent
     * lets those removals overlap with iteration.
     */
    private Map<String, UploadTask> mUploadTaskMap = new ConcurrentHashMap<>();

    public UmiPublishTask(TNodeEngine tNodeEngine, UmiPublishData publishData) {
        super(publishData, publishData.isVideoType() ? 4 : 1);
        mUmiPublishStatus = new UmiPublishStatus();
        mTNodeEngine = tNodeEngine;
    }

    @Override
    protected void buildTask() {
        // Order matters: CoverInitStep reads the source video before the merge replaces videoPath,
        // and CoverReSetStep needs the merged path that setVideoMergeState writes. Upload and
        // submit are shared by both types and always run last.
        if (mPublishData.isVideoType()) {
            registerSteps(new CoverInitStep());
            registerSteps(new VideoMergeStep());
            registerSteps(new CoverReSetStep());
        }
        registerSteps(new FileUploadStep());
        registerSteps(new FormSubmitStep());
    }

    @Override
    protected void onFinished(boolean success) {
        super.onFinished(success);
        // On failure the page gets the pre-publish-fail flag, and the form-submit broadcast action
        // goes out with no extras, unlike the one sent by FormSubmitStep, which carries
        // inputs_info and submit_form_bizcode.
        if (!success) {
            mUmiPublishStatus.setPrePublishFail(true);
            LocalBroadcastManager.getInstance(PublishServiceProxy.get().getPublishAdapter().getApplication())
                    .sendBroadcast(new Intent("com.taobao.umipublish.ayscpublish.asyncPublishFormSubmit"));
            onPrePublishChange();
        }
    }

    /**
     * 在主线程把预发布状态通知给TNode页面
     */
    public void onPrePublishChange() {
        // 已经cancel 不再通知mTNodeEngine
        if (isCanceled.get()) return;
        // 未cancel 通知mTNodeEngine
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // toJSONObject runs when the runnable executes, so the page sees the status as it
                // stands then, not as it was at post time; several quick posts may all deliver the
                // same latest snapshot.
                mTNodeEngine.sendMessage(0, mTNodeEngine.getRoot(),
                        "onPrePublishChange", null, mUmiPublishStatus.toJSONObject(), null);
            }
        });
    }

    /**
     * 终止task
     */
    public void cancelUploadTask() {
        // Cancelling a task can fire its onCancel listener, which removes entries from this same
        // map; the concurrent map tolerates that during iteration, and clear drops whatever is
        // left.
        if (mUploadTaskMap.size() > 0) {
            for (Map.Entry<String, UploadTask> entry : mUploadTaskMap.entrySet()) {
                UploadTask task = entry.getValue();
                if (task != null) {
                    task.cancel();
                }
            }
            mUploadTaskMap.clear();
        }
        // After this, onPrePublishChange posts nothing new, though runnables already queued still
        // run.
        isCanceled.set(true);
        cancel();
    }

    /**
     * 作为通道更新任务状态数据
     *
     * @param state
     */
    public void setVideoMergeState(VideoMergeState state) {
        // Every report, progress included, marks the page step as videoMerge and ends with a page
        // push.
        mUmiPublishStatus.setPrePublishStep("videoMerge");
        if (state.state == 0) {
            UmiPublishMonitor.logE(TAG, "视频合成失败:" + state.errMsg);
            // compareAndSet from 1 means only the first terminal report fixes the state; a later
            // success or failure leaves it as is, though its messages and monitoring still run.
            // The latch is null if VideoMergeStep has not started waiting yet; the state alone
            // then carries the result.
            mVideoMergeState.compareAndSet(1, 0);
            mUmiPublishStatus.setErrorMessage("视频合成失败 " + state.errMsg);
            // 视频合成失败
            UmiPublishMonitor.getInstance().editVideoExportFail(state.errMsg);
            if (mVideoMergeCountDownLatch != null) {
                mVideoMergeCountDownLatch.countDown();
            }
        } else if (state.state == 4) {
            UmiPublishMonitor.logE(TAG, "视频合成成功:" + state.outputPath);
            // videoPath switches to the merged output before the state change and countDown, so
            // the step wakes with the new path already in place for CoverReSetStep and the upload.
            mPublishData.videoPath = state.outputPath;
            mVideoMergeState.compareAndSet(1, 4);
            mUmiPublishStatus.setProgress(100);
            mUmiPublishStatus.setMergedVideoUrl(mPublishData.videoPath);
            if (mVideoMergeCountDownLatch != null) {
                mVideoMergeCountDownLatch.countDown();
            }
            // Recording source to merged output lets VideoMergeStep skip waiting on a rerun.
            mPublishData.updateFileMap(mPublishData.getSourceVideoUrl(), mPublishData.videoPath);
        } else if (state.state == 2) {
            // progress is a fraction truncated to a percentage: 0.5 gives 50, 0.999 gives 99. It
            // never touches mVideoMergeState, so progress reports cannot release the waiting step.
            mUmiPublishStatus.setProgress((int) (state.progress * 100));
            UmiPublishMonitor.logE(TAG, "视频合成中:" + state.progress);

        }
        onPrePublishChange();
    }

    /**
     * 替换uploadImage与uploadVideo
     *
     * @param array
     */
    private void replacePathToUrl(JSONArray array) {
        // Rewrites the array in place; each element must be a JSON object. Only string values
        // starting with one of the two placeholder prefixes are changed.
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {

                Object o = entry.getValue();
                if (o instanceof String) {
                    String v = (String) o;
                    if (v.startsWith("$uploadImage(") || v.startsWith("$uploadVideo(")) {
                        String k = entry.getKey();
                        String[] params = null;
                        if (v.startsWith("$uploadImage(")) {
                            params = UploadTaskFilter.parseUploadParams("$uploadImage(", v);
                        } else if (v.startsWith("$uploadVideo(")) {
                            params = UploadTaskFilter.parseUploadParams("$uploadVideo(", v);
                        }
                        if (params != null && params.length > 0) {
                            String path = params[0];
                            if (path.startsWith("file://")) {
                                path = path.substring("file://".length());
                            }
                            // With no recorded upload for the path, the placeholder stays as it
                            // is. Images map to the uploader's file URL, but the video maps to its
                            // mediaCloudFileId.
                            if (!TextUtils.isEmpty(mPublishData.fileMap.get(path))) {
                                jsonObject.put(k, mPublishData.fileMap.get(path));
                            }
                        }
                    }
                }
            }
        }
    }

    public class FormSubmitStep extends APublishStep {

        private static final String STEP = "formSubmit";

        @Override
        protected boolean execute() {
            UmiPublishMonitor.logE(TAG, "表单提交开始" + mPublishData.formData.toJSONString());
            mUmiPublishStatus.setPrePublishStep(STEP);
            onPrePublishChange();
            /**触发表单提交*/
            Intent intent = new Intent("com.taobao.umipublish.ayscpublish.asyncPublishFormSubmit");
            /**
             * 取出inputInfo 把本地路径替换为上传后的地址 并带上bizCode*/
            JSONObject inputsInfo = mPublishData.formData.getJSONObject("inputInfo");
            // inputInfo must be present, since entrySet is called on it directly. Only
            // array-valued entries are scanned, and their objects are rewritten in place, so
            // formData itself changes too.
            for (Map.Entry<String, Object> entry : inputsInfo.entrySet()) {
                if (entry.getValue() instanceof JSONArray) {
                    JSONArray array = (JSONArray) entry.getValue();
                    replacePathToUrl(array);
                }
            }
            // The biz code sent with the form is chosen by publish type from the URL parameters.
            String urlParam = UmiUrlService.getInstance().getUrlParam(mPublishData.isVideoType() ? "video_biz_code" : "photo_biz_code");
            intent.putExtra("inputs_info", inputsInfo.toJSONString());
            intent.putExtra("submit_form_bizcode", urlParam);
            // The step returns true as soon as this broadcast is sent; the outcome of the
            // submission is not awaited here.
            LocalBroadcastManager.getInstance(PublishServiceProxy.get().getPublishAdapter().getApplication()).sendBroadcast(intent);
            UmiPublishMonitor.logE(TAG, "表单提交结束" + inputsInfo.toJSONString());
            return true;
        }
    }

    /**
     * 上传视频和封面,或上传图片列表
     */
    private class FileUploadStep extends APublishStep {
        /**
         * failFiles collects the local paths whose upload failed. It is recreated on each run so a
         * retry starts empty, and it is volatile because upload callbacks write it.
         */
        private static final String STEP = "fileUpload";
        private CountDownLatch countDownLatch;
        private volatile JSONArray failFiles;

        @Override
        protected boolean execute() {
            UmiPublishMonitor.logE(TAG, "文件上传开始");
            failFiles = new JSONArray();
            mUmiPublishStatus.setPrePublishStep(STEP);
            onPrePublishChange();
            // Single-count latch, released once: either by the image counter reaching zero or by
            // the multi-upload listener for video.
            countDownLatch = new CountDownLatch(1);
            if (mPublishData.isVideoType()) {
                //上传封面和视频
                uploadCoverAndVideo();
            } else {
                uploadImageList();
            }
            boolean await;
            try {
                // If the latch is released with no failures, the step returns true. If it is
                // released with failures, or the timeout expires and await returns false,
                // execution falls through, the failed paths go to the status and the step returns
                // false. Interruption also sets the timeout message and calls errorNotify.
                await = countDownLatch.await(UmiOrange.getFileUploadTimeout(), TimeUnit.MILLISECONDS);
                if (await) {
                    if (failFiles.size() == 0) {
                        UmiPublishMonitor.logE(TAG, "文件上传完成");
                        return true;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                errorNotify("missing_photo_error", "文件上传超时", true);
                UmiPublishMonitor.logE(TAG, "文件上传超时");
                mUmiPublishStatus.setErrorMessage("文件上传超时");
            }
            mUmiPublishStatus.setFailFiles(failFiles);
            return false;
        }

        private void uploadImageList() {
            // Each entry of tNodeData.images supplies a local path under the key path.
            JSONArray images = mPublishData.tNodeData.getJSONArray("images");
            // The counter starts at the image count. Each image decrements it, either when it is
            // skipped right away or in its success, cancel or failure callback, and whichever call
            // brings it to zero releases the latch. For example, with 3 images of which 1 is
            // already uploaded, the loop leaves 2, and the two callbacks bring it to 0.
            final AtomicInteger imageCount = new AtomicInteger(images.size());
            for (int i = 0; i < images.size(); i++) {
                JSONObject image = images.getJSONObject(i);
                final String path = image.getString("path");
                // An empty path, or one already in fileMap from an earlier run, is not uploaded
                // again but still counts down.
                if (TextUtils.isEmpty(path) || !TextUtils.isEmpty(mPublishData.fileMap.get(path))) {
                    if (imageCount.decrementAndGet() == 0) {
                        countDownLatch.countDown();
                        UmiPublishMonitor.logE(TAG, "图片上传完毕");
                    }
                    UmiPublishMonitor.logE(TAG, "图片没变，不需要重新上传：" + path);
                    continue;
                }
                UploadTask imageUploadTask = new UploadTask();
                imageUploadTask.setFilePath(path);
                imageUploadTask.setFileType("jpg");
                imageUploadTask.setBizType("m_tb_svideo_preimg");
                imageUploadTask.setTaskListener(new TaskListenerWrapper() {
                    @Override
                    public void onSuccess(IUploaderTask task, ITaskResult result) {
                        // The address is recorded before the decrement, so when the latch opens
                        // every successful upload is already in fileMap.
                        mPublishData.updateFileMap(path, result.getFileUrl());
                        mUploadTaskMap.remove(path);
                        UmiPublishMonitor.logE(TAG, "图片上传成功" + result.getFileUrl());
                        if (imageCount.decrementAndGet() == 0) {
                            countDownLatch.countDown();
                            UmiPublishMonitor.logE(TAG, "图片上传完毕");
                        }
                    }

				@Override
				public void onCancel(IUploaderTask task) {
					super.onCancel(task);
					// A cancelled image counts as done without entering failFiles, so on its own
					// it does not fail the step.
					mUploadTaskMap.remove(path);
                        if (imageCount.decrementAndGet() == 0) {
                            countDownLatch.countDown();
                            UmiPublishMonitor.logE(TAG, "图片上传完毕");
                        }
                    }

                    @Override
                    public void onFailure(IUploaderTask task, TaskError e) {
                        super.onFailure(task, e);
                        /*log+monitor*/
                        failFiles.add(path);
                        mUploadTaskMap.remove(path);
                        UmiPublishMonitor.logE(TAG, "imageUploadTask fail: url: " + path);

                        if (imageCount.decrementAndGet() == 0) {
                            countDownLatch.countDown();
                            UmiPublishMonitor.logE(TAG, "图片上传完毕");
                        }
                        String errorMsg = "图片上传失败 " + e.code + ":" + e.info;
                        mUmiPublishStatus.setErrorMessage(errorMsg);
                        UmiPublishMonitor.logE(TAG, errorMsg);
                        mSubmitUtStat.onUploadFail(null, UmiUrlService.getInstance().getUrlParams(),
                                e.code + ",subCode=" + e.subcode, e.info);
                        UmiMonitor.monitorUploadError("2001",
                                ObjectUtil.defaultIfNull(e.code, "")
                                        + ":"
                                        + ObjectUtil.defaultIfNull(e.info, ""));
                        UmiPublishMonitor.getInstance().publishPhotoUploadFail(errorMsg);
                    }
                });
                // The task is put before start, so a callback's remove cannot run ahead of this
                // put. Two images with the same path share one key, so the later task replaces the
                // earlier one in the map.
                mUploadTaskMap.put(path, imageUploadTask);
                imageUploadTask.start();
            }
        }

        // 1.封面未上传过则添加封面上传任务
        // 2.视频未上传过则添加视频上传任务
        // 3.全部完成或失败后结束等待
        private void uploadCoverAndVideo() {
            // The multi task releases the latch through its own onSuccess or onFail; the per-file
            // listeners only record addresses, ids and failed paths.
            MultiUploadTask multiUploadTask = new MultiUploadTask();
            /**
             * 上传封面任务*/
            if (TextUtils.isEmpty(mPublishData.fileMap.get(mPublishData.coverPath))) {
                UploadTask coverUploadTask = new UploadTask();
                coverUploadTask.setFilePath(mPublishData.coverPath);
                coverUploadTask.setFileType("jpg");
                coverUploadTask.setBizType("m_tb_svideo_preimg");
                coverUploadTask.setTaskListener(new TaskListenerWrapper() {

                    @Override
                    public void onSuccess(IUploaderTask task, ITaskResult result) {
                        // coverPath is read when the callback runs, not when the listener was
                        // made.
                        mPublishData.updateFileMap(mPublishData.coverPath, result.getFileUrl());
                        mUploadTaskMap.remove(mPublishData.coverPath);
                        UmiPublishMonitor.logE(TAG, "封面上传完成");
                    }

                    @Override
                    public void onCancel(IUploaderTask task) {
                        super.onCancel(task);
                        mUploadTaskMap.remove(mPublishData.coverPath);
                    }

                    @Override
                    public void onFailure(IUploaderTask task, TaskError e) {
                        super.onFailure(task, e);
                        mUploadTaskMap.remove(mPublishData.coverPath);
                        failFiles.add(mPublishData.coverPath);
                        String errorMsg = "封面上传失败 " + e.code + ":" + e.info;
                        mUmiPublishStatus.setErrorMessage(errorMsg);
                        UmiPublishMonitor.logE(TAG, errorMsg);
                        UmiPublishMonitor.getInstance().publishVideoCoverUploadFail(errorMsg);
                    }
                });
                multiUploadTask.addTask(coverUploadTask);
                mUploadTaskMap.put(mPublishData.coverPath, coverUploadTask);
            } else {
                UmiPublishMonitor.logE(TAG, "封面没变，不需要重新上传 ");
            }
            /**
             * 上传视频任务*/
            if (TextUtils.isEmpty(mPublishData.fileMap.get(mPublishData.videoPath))) {
                UmiPublishMonitor.logE(TAG, "视频上传开始" + mPublishData.videoPath);
                UploadTask videoUploadTask = new UploadTask();
                /**视频id在 结果返回之后回填*/
                videoUploadTask.setFilePath(mPublishData.videoPath);
                // Unlike the fixed cover bizType, the video's bizType comes from the URL parameter
                // video_biz_code.
                videoUploadTask.setBizType(UmiUrlService.getInstance().getUrlParam("video_biz_code"));
                videoUploadTask.setFileType("mp4");
                videoUploadTask.setTaskListener(new TaskListenerWrapper() {
                    @Override
                    public void onSuccess(IUploaderTask task, ITaskResult result) {
                        if (result.getBizResult() == null) {
                            return;
                        }
                        // The media-cloud id, not a URL, is stored for the video path;
                        // replacePathToUrl later puts this id into $uploadVideo placeholders.
                        JSONObject bizResult = JSON.parseObject(result.getBizResult());
                        String videoId = bizResult.getString("mediaCloudFileId");
                        // An empty id marks the video as failed, so the step returns false even if
                        // the multi task reports success.
                        if (TextUtils.isEmpty(videoId)) {
                            failFiles.add(mPublishData.videoPath);
                            return;
                        }
                        mPublishData.updateFileMap(mPublishData.videoPath, videoId);
                        mUploadTaskMap.remove(mPublishData.videoPath);
                        UmiPublishMonitor.logE(TAG, "视频上传完成" + videoId);
                    }

                    @Override
                    public void onCancel(IUploaderTask task) {
                        super.onCancel(task);
                        mUploadTaskMap.remove(mPublishData.videoPath);
                    }

                    @Override
                    public void onFailure(IUploaderTask task, TaskError e) {
                        super.onFailure(task, e);
                        mUploadTaskMap.remove(mPublishData.videoPath);
                        failFiles.add(mPublishData.videoPath);
                        String errorMsg = "视频上传失败 " + e.code + ":" + e.info;
                        mUmiPublishStatus.setErrorMessage(errorMsg);
                        UmiPublishMonitor.logE(TAG, errorMsg);
                        UmiPublishMonitor.getInstance().publishVideoUploadFail(errorMsg);

                    }
                });
                multiUploadTask.addTask(videoUploadTask);
                mUploadTaskMap.put(mPublishData.videoPath, videoUploadTask);
            } else {
                UmiPublishMonitor.logE(TAG, "视频没变，不需要重新上传");
            }
            //启动上传任务
            multiUploadTask.setTaskListener(new MultiUploadTask.IMultiTaskUploadListener() {

                @Override
                public void onStart(List<UploadTask> taskList) {
                    mSubmitUtStat.onUploadStart(taskList);
                }

                @Override
                public void onSuccess() {
                    countDownLatch.countDown();
					UmiPublishMonitor.logE(TAG, "视频&封面上传成功");
				}

				@Override
				public void onFail(IUploaderTask task, TaskError e) {
					// Reports the failure to UT and the monitor, then releases the latch; the step
					// reads the per-file failures from failFiles.
					mSubmitUtStat.onUploadFail(null, UmiUrlService.getInstance().getUrlParams(),
							e.code + ",subCode=" + e.subcode, e.info);
					UmiMonitor.monitorUploadError("2001",
							ObjectUtil.defaultIfNull(e.code, "")
									+ ":"
									+ ObjectUtil.defaultIfNull(e.info, ""));
					countDownLatch.countDown();
                    UmiPublishMonitor.logE(TAG, "视频&封面上传失败");
                }
            });
            multiUploadTask.start();
        }
    }

    public class CoverReSetStep extends APublishStep {
        private static final String SUFFIX = "-cover.jpg";

        @Override
        protected boolean execute() {
            // The page is already shown the fileUpload step while the cover is being regenerated.
            mUmiPublishStatus.setPrePublishStep("fileUpload");
            // The key is the merged path plus the suffix, for example /c/out.mp4 becomes
            // /c/out.mp4-cover.jpg. If it is present, a cover was already made for this merged
            // file, so only the status is refreshed with the current coverPath.
            String coverUrl = mPublishData.fileMap.get(mPublishData.videoPath + SUFFIX);
            if (!TextUtils.isEmpty(coverUrl)) {
                mUmiPublishStatus.setMergedVideoCover(mPublishData.coverPath);
                onPrePublishChange();
                return true;
            }
            UmiPublishMonitor.logE(TAG, "封面合成开始");

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap bitmap = null;
            try {
                retriever.setDataSource(mPublishData.videoPath);
                // Takes the sync frame closest to time 0 of the merged video.
                bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                File thumbnailFile =
                        new File(BitmapUtil.getCacheDir(), "" + System.currentTimeMillis() + SUFFIX);
                boolean f = BitmapUtil.saveToFile(thumbnailFile, bitmap);
                if (!f) {
                    mUmiPublishStatus.setErrorMessage("封面获取失败");
                    return false;
                }
                // Replacing coverPath makes FileUploadStep upload this new cover, since fileMap
                // has no address for it yet.
                mPublishData.coverPath = thumbnailFile.getAbsolutePath();
                mPublishData.updateFileMap(mPublishData.videoPath + SUFFIX, mPublishData.coverPath);
                mUmiPublishStatus.setMergedVideoCover(mPublishData.coverPath);
                mUmiPublishStatus.setMergedVideoCoverWidth(bitmap.getWidth());
                mUmiPublishStatus.setMergedVideoCoverHeight(bitmap.getHeight());
                onPrePublishChange();
                UmiPublishMonitor.logE(TAG, "封面更新完成");
            } catch (Exception e) {
                UmiLog.w(TAG, "failed to generate thumbnail", e);
                mUmiPublishStatus.setErrorMessage("封面获取失败");
                return false;
            } finally {
                try {
                    // Errors from release are swallowed so they cannot replace the step's result.
                    retriever.release();
                } catch (Throwable e) {
                    /**do nothing*/
                }
            }
            return true;
        }
    }

    /**
     * 等待视频合成完成
     */
    public class VideoMergeStep extends APublishStep {

        private static final String STEP = "videoMerge";

        @Override
        public boolean execute() {
            mUmiPublishStatus.setPrePublishStep(STEP);
            final String videoUrl = mPublishData.getSourceVideoUrl();
            /**已合成过则往后走*/
            if (!TextUtils.isEmpty(mPublishData.fileMap.get(videoUrl))) {
                return true;
            }
            UmiPublishMonitor.logE(TAG, "视频合成开始");

            onPrePublishChange();
            try {
                boolean await;
                // If a terminal state was already reported, there is no wait: the result is simply
                // whether that state is success.
                if (mVideoMergeState.get() == 1) {
                    // A report that arrives before this assignment finds a null latch and only
                    // changes the state. The re-check on the next line catches that case, so the
                    // step does not wait out the full timeout for a result already in.
                    mVideoMergeCountDownLatch = new CountDownLatch(1);
                    await = mVideoMergeState.get() != 1
                            || mVideoMergeCountDownLatch.await(UmiOrange.getVideoMergeTimeout(), TimeUnit.MILLISECONDS);
                    // If the wait ended with state 0 (failure), or await timed out and returned
                    // false, the step returns false.
                    if (await && mVideoMergeState.get() == 4) {
                        UmiPublishMonitor.logE(TAG, "视频合成完成");
                        return true;
                    }
                } else {
                    return mVideoMergeState.get() == 4;
                }
            } catch (InterruptedException e) {
                mUmiPublishStatus.setErrorMessage("视频合成超时");
                UmiPublishMonitor.logE(TAG, "视频合成超时");
                errorNotify("missing_photo_error", "视频合成超时", true);
            }
            return false;
        }
    }

    public class CoverInitStep extends APublishStep {

        /**
         * Same suffix as in CoverReSetStep, but keyed off the source URL, so the two covers do not
         * collide in fileMap.
         */
        public static final String SUFFIX = "-cover.jpg";

        @Override
        protected boolean execute() {
            mUmiPublishStatus.setPrePublishStep("videoMerge");
            final String videoUrl = mPublishData.getSourceVideoUrl();
            String coverUrl = mPublishData.fileMap.get(videoUrl + SUFFIX);
            // A cover already recorded for the source video is reused, and no frame is extracted.
            if (!TextUtils.isEmpty(coverUrl)) return true;
            UmiPublishMonitor.logE(TAG, "封面初始化开始");
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoUrl);
                Bitmap bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                File thumbnailFile =
                        new File(BitmapUtil.getCacheDir(), "" + System.currentTimeMillis() + SUFFIX);
                boolean f = BitmapUtil.saveToFile(thumbnailFile, bitmap);
                // Only the status and fileMap are updated; coverPath is left alone, so the upload
                // uses the cover regenerated after the merge.
                if (f) {
                    String coverPath = thumbnailFile.getAbsolutePath();
                    mUmiPublishStatus.setMergedVideoCover(coverPath);
                    mUmiPublishStatus.setMergedVideoCoverWidth(bitmap.getWidth());
                    mUmiPublishStatus.setMergedVideoCoverHeight(bitmap.getHeight());
                    /**填充原视频对应封面*/
                    mPublishData.updateFileMap(videoUrl + SUFFIX, coverPath);
                    onPrePublishChange();
                    UmiPublishMonitor.logE(TAG, "封面初始化完成");
                } else {
                    UmiPublishMonitor.logE(TAG, "封面初始化失败");
                }
            } catch (Throwable e) {
                // Any failure here is non-fatal: the step still returns true, and the merged-video
                // cover is produced later by CoverReSetStep.
                Log.w(TAG, "failed to generate thumbnail", e);
                return true;
            } finally {
                try {
                    retriever.release();
                } catch (Throwable e) {
                    /**do nothing*/
                }
            }
            return true;
        }
    }

}
