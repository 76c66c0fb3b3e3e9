/*
 * Uploads a local video through UploadVideoExecutor, then registers the uploaded file with a
 * backend service and reports the outcome to a QNBindVideoListener. uploadVideo builds
 * UploadParams from the video and an optional goods item and reuses one executor across calls. The
 * callback scales video progress and forwards it to TaskManager. When the upload finishes, it
 * stores the file id and play URL on the video and then either adds it as a standalone video (no
 * item id) or binds it to goods. Each branch reports completion or error to the listener and the
 * publish tracker, and cover events are ignored.
 */
package com.taobao.taopai.business.module.upload;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.qianniu.bind.QNBindVideoListener;
import com.taobao.taopai.business.qianniu.request.AddVideoParams;
import com.taobao.taopai.business.qianniu.upload.UploadParams;
import com.taobao.taopai.business.qianniu.upload.UploadVideoExecutor;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.util.DateUtil;
import com.taobao.taopai.embed.UserSessionSupport;
import com.taobao.taopai.logging.Log;

import java.util.List;

public class QNUploadManager {

    private final TaskManager taskManager;
    /**
     * Replaced on each uploadVideo call; every callback keeps the references it was given at
     * construction, so an earlier upload is unaffected.
     */
    private UploadParams uploadParams;
    private QNBindVideoListener taskCallback;
    private UploadVideoExecutor mUploadVideoExecutor;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public QNUploadManager(TaskManager taskManager) {
        this.taskManager = taskManager;
    }

    public void uploadVideo(GoodsListItemModel goodsListItemModel, ShareVideoInfo video, List<VideoTagInfo> tagInfos, QNBindVideoListener taskCallback) {
        this.taskCallback = taskCallback;
        uploadParams = new UploadParams();
        uploadParams.mUploadVideoBizCode = video.mUploadVideoBizCode;
        uploadParams.mBizType = video.mBizType;
        uploadParams.mLocalVideoPath = video.mLocalVideoPath;
        // With no goods item, mItemId keeps whatever UploadParams defaults to, and when it is
        // empty bindRelation takes the addVideo path instead of bindGoods.
        if (goodsListItemModel != null) {
            uploadParams.mItemId = goodsListItemModel.itemId;
            uploadParams.mCoverUrl = goodsListItemModel.picUrl;
            uploadParams.mTitle = goodsListItemModel.title;
        }
        // Created on the first upload and reused for later ones.
        if (mUploadVideoExecutor == null) {
            mUploadVideoExecutor = new UploadVideoExecutor();
        }
        mUploadVideoExecutor.execute(uploadParams, new UploadCallbackQianiuImpl(taskManager, video, uploadParams, tagInfos, taskCallback));
    }

    public static class UploadCallbackQianiuImpl implements UploadObservables.UploadCallback {
        private static final String TAG = "QNUpload";
        private final TaskManager taskManager;
        /**
         * Last raw percent from the executor, before the 0.99 scaling.
         */
        int videoProgress;
        ShareVideoInfo video;
        UploadParams uploadParams;
        QNBindVideoListener taskListener;
        private final List<VideoTagInfo> tagInfos;

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }

        public UploadCallbackQianiuImpl(@NonNull TaskManager taskManager, @NonNull ShareVideoInfo video, UploadParams uploadParams, List<VideoTagInfo> tagInfos, QNBindVideoListener taskCallback) {
            this.taskManager = taskManager;
            this.video = video;
            this.uploadParams = uploadParams;
            this.taskListener = taskCallback;
            this.tagInfos = tagInfos;
        }

        @Override
        public void onCoverStart() {
        }

        @Override
        public void onCoverProgress(int progress) {
        }

        @Override
        public void onCoverError(Throwable e) {
        }

        @Override
        public void onCoverUploadCompleted(String url) {

        }

        @Override
        public void onVideoStart() {

        }

        @Override
        public void onVideoProgress(int percent) {
            videoProgress = percent;
            updateProgress();
        }

        @Override
        public void onVideoError(Throwable e) {
            Log.d(TAG, "QNUploadManager onVideoError()", e);
            if (taskListener != null) {
                // A video upload error passes no file id, because no file id exists yet at this
                // point, but passes the cause on.
                taskListener.onError(video, null, e);
            }
        }

        @Override
        public void onVideoUploadCompleted(String fileId, String filePlayUrl) {
            Log.d(TAG, "QNUploadManager onVideoUploadCompleted: ");
            // Raw 100 becomes a reported 99; the bind step that follows sends no further progress.
            videoProgress = 100;
            updateProgress();
            // Set before binding, so the listener's onCompleted and onError receive a video that
            // already carries the uploaded file's id and URL.
            video.fileId = fileId;
            video.fileUrl = filePlayUrl;
            bindRelation(fileId, tagInfos);
        }

        @Override
        public void onSuccess() {
            Log.d(TAG, " QNUploadManager onSuccess() called with: ");
        }

        @Override
        public void onError() {
            // Reports failure with neither a file id nor a cause; bindRelation also uses this when
            // the file id is missing.
            Log.d(TAG, "QNUploadManager onError() called with: ");
            if (taskListener != null) {
                taskListener.onError(video, null, null);
            }
        }

        @Override
        public void onProgress(int progress) {
            Log.d(TAG, "QNUploadManager onProgress() called with: progress = [" + progress + "]");
            // Progress goes only to TaskManager, keyed by the video, never to taskListener.
            taskManager.updateProgress(video, progress);
        }

        /**
         * 上传进度. 去掉一个点
         */
        private void updateProgress() {
            // The fraction is truncated, for example 50 gives 49 (49.5) and 100 gives 99, so the
            // upload phase never reports 100.
            int salisfy = (int) (videoProgress * 0.99);
            onProgress(salisfy);
        }

        /**
         * 文件上传将成功,去绑定关系.
         */
        private void bindRelation(String fileId, List<VideoTagInfo> tagInfos) {
            // Missing params or an empty file id are treated as a failed upload rather than
            // attempting a bind.
            if (uploadParams == null || TextUtils.isEmpty(fileId)) {
                Log.w(TAG, "bindRelation: fileId null");
                onError();
                return;
            }
            //千牛Impl.
            DataService dataService = DataService.newInstance(null);
            // With an empty item id, the file is added as a standalone video with a fixed
            // description, group 0 and the current time as its title.
            if (TextUtils.isEmpty(uploadParams.mItemId)) {
                PublishModuleTracker.TRACKER.onPublishStart(video, "AddVideo");
                AddVideoParams addVideoParams = new AddVideoParams();
                addVideoParams.fileId = fileId;
                addVideoParams.description = "千牛-淘拍";
                addVideoParams.groupId = 0;
                addVideoParams.title = DateUtil.now();
                // On success the listener gets the file id; on failure it gets the file id and the
                // throwable, and both outcomes are sent to the tracker under "AddVideo".
                dataService.addVideo(addVideoParams).subscribe(
                        addVideoResultModel -> {
                            if (taskListener != null) {
                                taskListener.onCompleted(video, fileId);
                            }
                            PublishModuleTracker.TRACKER.onPublishSuccess(video, "AddVideo");
                        },
                        throwable -> {
                            if (taskListener != null) {
                                taskListener.onError(video, addVideoParams.fileId, throwable);
                            }
                            PublishModuleTracker.TRACKER.onPublishError(video, "AddVideo", throwable);
                        });
            } else {
                bindGoods(fileId, tagInfos);
            }
        }

        /**
         * Binds the uploaded file to the goods item in uploadParams together with the tag list and
         * the current user id. On failure the listener receives the file id with a null cause,
         * while the throwable goes only to the tracker.
         */
        private void bindGoods(String fileId, List<VideoTagInfo> tagInfos) {
            PublishModuleTracker.TRACKER.onPublishStart(video, "BindGoods");
            Log.i(TAG, "bindGoods: begin");
            DataService iQianNiuService = DataService.newInstance(null);
            String userId = UserSessionSupport.getUserId();
            iQianNiuService.bindGoods(fileId, uploadParams, tagInfos, userId).subscribe(
                    baseModel -> {
                        Log.i(TAG, "QNUploadManager onBindSuccess: ");
                        if (taskListener != null) {
                            taskListener.onCompleted(video, fileId);
                        }
                        PublishModuleTracker.TRACKER.onPublishSuccess(video, "BindGoods");
                    },
                    throwable -> {
                        Log.i(TAG, "QNUploadManager onBindError: ");
                        if (taskListener != null) {
                            taskListener.onError(video, fileId, null);
                        }
                        PublishModuleTracker.TRACKER.onPublishError(video, "BindGoods", throwable);
                    });
        }
    }
}
