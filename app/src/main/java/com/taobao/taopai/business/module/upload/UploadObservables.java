/*
 * Builds RxJava Singles that upload a video file and its cover image through DataService, copy the
 * returned ids and URLs into the caller's ShareVideoInfo, and then publish it. forWeitao zips the
 * video and cover uploads and, only after both have emitted, subscribes to saveVideo, whose
 * videoId is written back into the same object. The video and cover steps each report to
 * PublishModuleTracker and, when one is given, to an UploadCallback. UploadCallbackImpl merges the
 * video and cover progress into one percentage for TaskManager. submitVideoToContentPlatform
 * instead hands both paths to a single submitVideo call and maps all the result fields at once.
 */
package com.taobao.taopai.business.module.upload;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.share.UnifiedPublishResult;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.ut.UTLabStatHelper;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai2.common.UTHelper;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

public class UploadObservables {
    private static final String TAG = "TaoPai_mj";

    /**
     * The zip function returns a Single rather than a value, so the trailing flatMap subscribes to
     * it. That is what makes saveVideo run only after both uploads succeed. If either upload
     * fails, zip errors and saveVideo is never subscribed.
     */
    public static Single<ShareVideoInfo> forWeitao(final TaskManager taskManager, final ShareVideoInfo video, PublishTracker tracker) {
        UTHelper.statCodeHit("UploadObservables_forWeitao");
        final DataService dataService = DataService.newInstance(null);
        // One callback instance is shared by both uploads so that its two progress fields can be
        // combined in updateProgress.
        UploadCallbackImpl uploadCallback = new UploadCallbackImpl(taskManager, video,tracker) ;
        return Single.zip(videoObservable(video, uploadCallback), coverObservable(video, uploadCallback),
                (o, o2) -> dataService.saveVideo(video)
                        .map(result -> {
                            // Mutates the same ShareVideoInfo that was passed in, so the caller's
                            // object carries the server videoId as well as the emitted one.
                            video.videoId = result.videoId;
                            return video;
                        })
                        .doOnSubscribe(disposable -> {
                            // Publish tracking starts when the inner Single is subscribed, which
                            // is after both uploads have finished, not when forWeitao is called.
                            PublishModuleTracker.TRACKER.onPublishStart(video, "Weitao");
                            if (tracker != null) {
                                tracker.publishBegin();
                            }
                        })
                        .doOnError(throwable -> {
                            PublishModuleTracker.TRACKER.onPublishError(video, "Weitao",  throwable);

                            if (tracker != null) {
                                tracker.publishFailed( throwable);
                            }
                        })
                        .doOnSuccess(video1 -> {
                            PublishModuleTracker.TRACKER.onPublishSuccess(video1, "Weitao");
                            if (tracker != null) {
                                tracker.publishSuccess(video1.videoId);
                            }
                        })
        ).flatMap(shareVideoInfoSingle -> shareVideoInfoSingle);
    }

    public static Single<ShareVideoInfo> videoObservable(ShareVideoInfo video, UploadCallback callback) {
        return videoUploadObservable(video, false, callback);
    }

    /**
     * The start callback and usage stat fire while the Single is being built, before anyone
     * subscribes. Only the network upload, the mapping and the tracker hooks wait for
     * subscription.
     */
    public static Single<ShareVideoInfo> videoUploadObservable(  ShareVideoInfo video,boolean wrapCancel, UploadCallback callback) {
        Observer<Integer> progressObserver = null;
        if (callback != null) {
            // A PublishSubject serves as the Observer handed to sendVideo, so progress values are
            // forwarded to onVideoProgress and an error pushed into it reaches onVideoError.
            progressObserver = PublishSubject.create();
            ((PublishSubject<Integer>) progressObserver)
                    .subscribe(percent -> callback.onVideoProgress(percent), throwable -> callback.onVideoError(throwable));
        }
        if (callback != null) {
            callback.onVideoStart();
        }
        UTLabStatHelper.statVideoUploadUsage(video.bizScene, "", video.mBizType, "videoUploadObservable");
        return DataService.newInstance(null).sendVideo(video.mLocalVideoPath, video.mUploadVideoBizCode,
                progressObserver)
                .map(result -> {
                    // The biz result is JSON text. If parsing yields null, fileId becomes null
                    // while fileUrl is still taken from the task result.
                    UploadBizResult bizResult = JSON.parseObject(result.getBizResult(), UploadBizResult.class);
                    video.fileId = bizResult != null ? bizResult.mediaCloudFileId : null;
                    video.fileUrl = result.getFileUrl();
                    return video;
                })
                .doOnSubscribe(disposable -> PublishModuleTracker.TRACKER.onVideoUploadStart(video))
                .doOnSuccess(video1 -> {
                    if (callback != null) {
                        callback.onVideoUploadCompleted(video1.fileId, video1.fileUrl);
                    }
                    // Passes the outer video, which is the same instance as video1 because the map
                    // step returns it.
                    PublishModuleTracker.TRACKER.onVideoUploadSuccess(video);

                })
                .doOnError(throwable -> {
                    PublishModuleTracker.TRACKER.onVideoUploadError(video, throwable);

                    if (callback != null) {
                        callback.onVideoError(throwable);
                    }
                });
    }

    public static Single<ShareVideoInfo> coverObservable(ShareVideoInfo video, UploadCallback callback) {
        // With cover upload off, coverUrl is set to empty and the Single succeeds at once with no
        // callback or tracker events, so the zip in forWeitao still receives a value.
        if (!video.uploadCover) {
            video.coverUrl = "";
            return Single.just(video);
        }
        Observer<Integer> progressObserver = null;
        if (callback != null) {
            progressObserver = PublishSubject.create();
            ((PublishSubject<Integer>) progressObserver)
                    .subscribe(percent -> callback.onCoverProgress(percent), throwable -> callback.onCoverError(throwable));
        }
        // Captured so the error tracker can report which local file failed.
        String coverImagePath = video.mLocalVideoCoverPath;
        if (callback != null) {
            callback.onCoverStart();
        }
        UTLabStatHelper.statImageUploadUsage(video.bizScene, "", "m_tb_svideo_preimg",
                "UploadObservable_" + video.mBizType);
        // On success only coverUrl is written; the video's file fields are left to the video
        // upload.
        return DataService.newInstance(null).sendImage(coverImagePath, progressObserver)
                .map(result -> {
                    video.coverUrl = result.getFileUrl();
                    return video;
                })
                .doOnSubscribe(disposable -> PublishModuleTracker.TRACKER.onPosterUploadStart(video))
                .doOnError(throwable -> {
                    PublishModuleTracker.TRACKER.onPosterUploadError(video, throwable, coverImagePath);
                    if (callback != null) {
                        callback.onCoverError(throwable);
                    }
                })
                .doOnSuccess(video1 -> {
                    PublishModuleTracker.TRACKER.onPosterUploadSuccess(video);
                    if (callback != null) {
                        callback.onCoverUploadCompleted(video.coverUrl);
                    }
                });
    }

    public static Single<ShareVideoInfo> submitVideoToContentPlatform(ShareVideoInfo video, PublishTracker tracker) {

        // The title falls back to contentBitCode when mTitle is null or empty.
        String videoTitle = TextUtils.isEmpty(video.mTitle) ? video.contentBitCode  : video.mTitle;
        return new DataService()
                .submitVideo(videoTitle, video.mLocalVideoPath, video.mLocalVideoCoverPath,
                        video.mUploadVideoBizCode, "m_tb_svideo_preimg",
                        video.contentBitCode
                        , createVideoProgressObserver(video, tracker), createPosterImageProgressObserver(video, tracker), createSubmitWrapper(video, tracker))
                .map(result -> {
                    video.fileId = result.videoFileId;
                    video.fileUrl = result.videoUrl;
                    video.coverUrl = result.posterImageUrl;
                    video.videoId = result.contentId;
                    return video;
                });

    }

    /**
     * Logs each upload event and forwards start, success and failure to the PublishTracker when
     * one is present. It keeps the last video and cover progress values to compute a single
     * percentage, which it reports to TaskManager for this video.
     */
    public static class UploadCallbackImpl implements UploadCallback {

        ShareVideoInfo video;
        private PublishTracker tracker;
        private final TaskManager taskManager;

        /**
         * The last value reported for each upload: 0 to 100, or one of the state codes the
         * interface documents; each is forced to 100 on completion.
         */
        int videoProgress;
        int coverProgress;

        public UploadCallbackImpl(TaskManager taskManager, ShareVideoInfo video, PublishTracker tracker) {
            this.taskManager = taskManager;
            this.video = video;
            this.tracker = tracker ;
        }

        @Override
        public void onVideoStart() {
            if (tracker != null) {
                tracker.uploadVideoBegin(video.mLocalVideoPath);
            }
        }

        @Override
        public void onVideoUploadCompleted(String fileId, String fileUrl) {
            Log.d(TAG, "视频上传完成 onVideoUploadCompleted: ");
            // Forcing 100 lets the combined value reach the video's full weight even if the last
            // progress event reported less.
            videoProgress = 100;
            updateProgress();
            if (tracker != null) {
                tracker.uploadVideoSuccess(video.mLocalVideoPath, fileUrl, fileId);
            }
        }

        @Override
        public void onVideoProgress(int progress) {
            Log.d(TAG, "视频上传进度 progress = [" + progress + "]");
            this.videoProgress = progress;
            updateProgress();
        }

        @Override
        public void onVideoError(Throwable throwable) {
            Log.e(TAG, "视频上传失败", throwable);
            if (tracker != null) {
                tracker.uploadVideoFailed(throwable);
            }
        }

        @Override
        public void onCoverStart() {
            if (tracker != null) {
                tracker.uploadImageBegin(video.mLocalVideoCoverPath);
            }
        }

        @Override
        public void onCoverUploadCompleted(String fileUrl) {
            Log.d(TAG, "封面上传成功 onCoverUploadCompleted: ");
            coverProgress = 100;
            updateProgress();
            if (tracker != null) {
                tracker.uploadImageSuccess(video.mLocalVideoCoverPath, fileUrl);
            }
        }

        @Override
        public void onCoverProgress(int progress) {
            Log.d(TAG, "封面上传进度 progress = [" + progress + "]");
            this.coverProgress = progress;
            updateProgress();
        }

        @Override
        public void onCoverError(Throwable throwable) {
            Log.e(TAG, "封面上传失败 onCoverError() called", throwable);
            if (tracker != null) {
                tracker.uploadImageFailed(throwable);
            }
        }

        @Override
        public void onSuccess() {
            Log.d(TAG, "上传全都 ok!");
        }

        @Override
        public void onError() {
            Log.e(TAG, "上传失败 ok!");
        }

        public void onProgress(int percent) {
            taskManager.updateProgress(video, percent);
        }

        // -1 / -2 are state codes passed through; otherwise video and cover progress are weighted together
        private synchronized void updateProgress() {
            // Only videoProgress is tested for the state codes; coverProgress always enters the
            // weighted sum as it is.
            if (videoProgress == -1 || videoProgress == -2) {
                onProgress(videoProgress);
                return;
            }
            // Worked example: video 50 and cover 20 give 34.5 + 6.0 = 40.5, and the int cast
            // truncates this to 40.
            int progress = (int) (videoProgress * 0.69 + coverProgress * 0.30);
            Log.fd(TAG, "updateProgress: %d-%d-%d", videoProgress, coverProgress, progress);
            onProgress(progress);
        }
    }

    /**
     * Receives start, progress, completion and error events for the video and cover uploads
     * separately, plus overall outcome and combined percent hooks.
     */
    public interface UploadCallback {
        void onVideoStart();

        void onVideoUploadCompleted(String fileId, String fileUrl);

        /**
         * @param progress 可以是 0 ~ 100 之间的数，也可能是 -2正在等待资源（网络恢复），-1暂停
         */
        void onVideoProgress(int progress);

        void onVideoError(Throwable throwable);

        void onCoverStart();

        void onCoverUploadCompleted(String fileUrl);

        /**
         * @param progress 可以是 0 ~ 100 之间的数，也可能是 -2正在等待资源（网络恢复），-1暂停
         */
        void onCoverProgress(int progress);

        void onCoverError(Throwable throwable);

        void onSuccess();

        void onError();

        void onProgress(int percent);
    }

    /**
     * Returns null when there is no tracker. Otherwise it returns a transformer for submitVideo's
     * publish Single that reports publishBegin on subscription, publishSuccess with the contentId,
     * and publishFailed with the error.
     */
    private static Function<Single<UnifiedPublishResult>, SingleSource<UnifiedPublishResult>>
    createSubmitWrapper(ShareVideoInfo videoInfo, PublishTracker tracker) {
        if (tracker == null) {
            return null;
        }
        return single -> single
                .doOnSubscribe(disposable -> tracker.publishBegin())
                .doOnSuccess(value -> tracker.publishSuccess(value.contentId))
                .doOnError(tracker::publishFailed);

    }

    private static Observer<Integer> createVideoProgressObserver(ShareVideoInfo videoInfo, PublishTracker tracker) {
        return null;
    }

    private static Observer<Integer> createPosterImageProgressObserver(ShareVideoInfo videoInfo, PublishTracker tracker) {
        return null;
    }
}
