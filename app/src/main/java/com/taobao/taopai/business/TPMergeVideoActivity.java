/*
 * Shows the progress of a video merge export for the current session and, once the exporter
 * finishes, sends the merged file to one follow-up step: returning to the caller with a cover
 * image, queuing an upload task, uploading right away, or submitting to a content platform.
 * onCreate checks the params, shows a cover (a supplied path or a poster generated from the
 * session), then starts VideoMergeExporter with this activity as its IExportCallBack, so
 * onProgress, onComplete and onError arrive here. The flags mMergeComplete and mHasBack decide
 * what back handling and completion do. The content-platform submission is kept as a reusable
 * Single so the error snackbar's retry can subscribe to it again.
 */
package com.taobao.taopai.business;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.wireless.R;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.charge.TpBillingHelper;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ReturnType;
import com.taobao.taopai.business.common.TPBusinessStat;
import com.taobao.taopai.business.draft.DraftService;
import com.taobao.taopai.business.module.upload.UploadObservables;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.share.PublishExceptionSupport;
import com.taobao.taopai.business.share.model.PublishInfoBuilder;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.ut.UTLabStatHelper;
import com.taobao.taopai.business.ut.VideoMergeActivityTracker;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.videomerge.IExportCallBack;
import com.taobao.taopai.business.videomerge.VideoMergeExporter;
import com.taobao.taopai.business.view.RectangleOutlineProgressDrawable;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.tracking.impl.PublishTrackerImpl;
import com.taobao.taopai.ui.FailureMapper;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.session.SessionUsage;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class TPMergeVideoActivity extends BaseActivity implements IExportCallBack {

    private static final String TAG = "VideoExportActivity";
    /**
     * Obtained and started at the end of onCreate; the back button and back key both cancel it.
     */
    private VideoMergeExporter mVideoMergeExporter;
    /**
     * Set only in onComplete when the user has not pressed back; onKeyDown reads it to skip
     * disposing the poster job once the merge is done.
     */
    private boolean mMergeComplete;
    /**
     * Set when the back key is pressed before the merge completes, so a later onComplete only
     * finishes instead of continuing to upload or return results.
     */
    private boolean mHasBack;
    private ImageView mVideoCoverImg;
    /**
     * Pending poster subscription; onPosterImageResult resets it to null, so the back handlers
     * dispose only a job that has not yet delivered.
     */
    private Disposable mPosterImageJob;
    private RectangleOutlineProgressDrawable mProgressDrawable;

    private PublishTracker mUploadTracker;
    /**
     * Kept so a retry can subscribe to the same chain again; subscribing again runs cover
     * generation (when needed) and the submission once more.
     */
    private Single<ShareVideoInfo> mSubmitVideoAction;
    /**
     * Non-null while a submission counts as in flight; doError clears it, and onPublishRetryClick
     * subscribes again only when it is null, so repeated taps cannot start two submissions.
     */
    private Disposable mSubmitVideoJob;
    /**
     * Read from the "tp_share_info" intent extra and may be null; doShareVideo then returns early
     * and syncUpload falls back to the base class.
     */
    private ShareVideoInfo shareVideoInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sub-mission and usage hint are set on the session before the project is read and the
        // export starts.
        session.setSubMission(SubMission.VIDEOMERGE);
        session.setUsageHint(SessionUsage.VIDEO_EXPORT);

        Project project = session.getProject();
        mUploadTracker = new PublishTrackerImpl(
            session
        );

        // UT
        TPUTUtil.VideoExport.onActivityCreate(this);

        // Window
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        shareVideoInfo = (ShareVideoInfo) getIntent().getSerializableExtra("tp_share_info");
        // UI
        setContentView(R.layout.tp_merge_video_layout);
        // Unlike the back key, this button does not set mHasBack, so the flag stays false when
        // leaving this way.
        findViewById(R.id.tp_merge_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoMergeExporter.cancel();
                if (mPosterImageJob != null) {
                    mPosterImageJob.dispose();
                    mPosterImageJob = null;
                }
                finish();
            }
        });
        mVideoCoverImg = findViewById(R.id.tp_merge_video_play);

        // Progress
        mProgressDrawable = new RectangleOutlineProgressDrawable(this, R.style.Drawable_Taopai_RectangleOutlineProgress);
        ImageView progressImg = findViewById(R.id.tp_merge_progress);
        progressImg.setImageDrawable(mProgressDrawable);
        // The progress image gets the project's width-to-height ratio so the outline drawable
        // traces a frame of the video's shape; for example, a 720x1280 project gives a 9:16 frame.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) progressImg.getLayoutParams();
        TPViewUtil.setConstraintRatio(layoutParams, project.getWidth(), project.getHeight());
        progressImg.setLayoutParams(layoutParams);

        // Data
        boolean isInitDataSuccess = initData();
        // Without params, the snackbar is shown and the activity finishes, returning before the
        // exporter is obtained or started.
        if (!isInitDataSuccess) {
            Snackbar.make(findViewById(R.id.tp_merge_root), R.string.taopai_export_error,
                BaseTransientBottomBar.LENGTH_INDEFINITE).show();
            MediaModuleTracker.TRACKER.onVideoExportDataError();
            finish();
            return;
        }

        // The cover is requested before the export starts, so it is on screen while the merge
        // runs.
        generateVideoCover();

        // Task
        mVideoMergeExporter = VideoMergeExporter.obtain(this);
        mVideoMergeExporter.start(bootstrap, session, mTaopaiParams, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // UT
        VideoMergeActivityTracker.ACTIVITY_TRACKER.onActivityResume(this, mTaopaiParams);
    }

    @Override
    protected void onPause() {
        // UT
        VideoMergeActivityTracker.ACTIVITY_TRACKER.onActivityPause(this);
        super.onPause();
    }

    /**
     * The only check is that mTaopaiParams is non-null.
     */
    private boolean initData() {
        return null != mTaopaiParams;
    }

    private void generateVideoCover() {
        // A non-empty supplied cover path is loaded through the image adapter; otherwise a poster
        // is built asynchronously from the session and delivered to onPosterImageResult.
        if (!TextUtils.isEmpty(mTaopaiParams.coverImagePath)) {
            TPAdapterInstance.mImageAdapter.setImage(mTaopaiParams.coverImagePath, mVideoCoverImg);
        } else {
            mPosterImageJob = bootstrap.getPosterImage(session).subscribe((bitmap, throwable) -> onPosterImageResult(bitmap, throwable));
        }
    }

    private void onPosterImageResult(Bitmap bitmap, Throwable throwable) {
        mPosterImageJob = null;
        if (throwable != null) {
            Log.e(TAG, "thumbnail not created", throwable);
        } else {
            mVideoCoverImg.setImageBitmap(bitmap);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key on API 16 and above is handled here. Before completion it cancels the
        // export, marks mHasBack and drops the poster job; after completion it only cancels. Both
        // cases finish and consume the event, and all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if (!mMergeComplete) {
                mVideoMergeExporter.cancel();
                mHasBack = true;
                if (mPosterImageJob != null) {
                    mPosterImageJob.dispose();
                    mPosterImageJob = null;
                }
            } else {
                mVideoMergeExporter.cancel();
            }
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void doShareVideo(String path) {
        // videoPath is updated even when there is no share info and the method returns early.
        mTaopaiParams.videoPath = path;
        // 读取上传信息
        if (shareVideoInfo == null) {
            return;
        }
        shareVideoInfo.mLocalVideoPath = path;
        // The value from getVideoDuration is divided by 1000 and truncated to int, so 15800
        // becomes 15.
        shareVideoInfo.mDuration = (int) (MediaUtil.getVideoDuration(path) * 1.0/1000);
        // The upload is queued on the upload client with the tracker, and the page returns to the
        // edit page without waiting for it.
        getUploadClient().addLocalTask(shareVideoInfo, mUploadTracker);

        mTaopaiParams.returnPage = ReturnType.EDIT;
        returnValid = true;
        finish();
        // UT
        TPUTUtil.VideoExport.onConfirmPublish();
    }

    /**
     * The controller-scene path. The supplied cover is used as is when its path is non-empty and
     * either supplied posters are allowed outside the uni-publish type, or cover selection is
     * enabled for the biz scene. Otherwise a key frame of the merged video is saved on a
     * background thread, and its path is recorded on the main thread before continuing.
     */
    private void newGoBack(String videoPath) {
        //1、直接使用封面
        if (!TextUtils.isEmpty(mTaopaiParams.coverImagePath) && (
                (mTaopaiParams.useSuppliedPosterImage() && !mTaopaiParams.isUniPublishBizType()) ||
                        OrangeUtil.isEnableSelectCover(mTaopaiParams.bizScene))) {
            checkIfNeedUploadCoverAndNext(new File(mTaopaiParams.coverImagePath), videoPath);
        } else {
            final File videoCoverPath = ProjectCompat.getVideoCoverPath(this, session.getProject(), false);
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    Bitmap bitmap = MediaUtil.getKeyFrame(videoPath, -1, -1);
                    MediaUtil.saveToFile(videoCoverPath, bitmap);
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    mTaopaiParams.coverImagePath = videoCoverPath.getAbsolutePath();
                    checkIfNeedUploadCoverAndNext(videoCoverPath, videoPath);
                }
            }.execute();
        }
    }

    private void checkIfNeedUploadCoverAndNext(File file, String videoPath) {
        // When cover sync upload is on, the cover is sent with the params' bizCode, or
        // "m_tb_svideo_preimg" when that is empty. A non-empty CDN URL is stored, and completion
        // continues after success or failure alike, so a failed cover upload never blocks the
        // result.
        if (mTaopaiParams.syncUploadVideoCover) {
            DataService dataService = DataService.newInstance();
            String bizCode = TextUtils.isEmpty(mTaopaiParams.bizCode) ? "m_tb_svideo_preimg" : mTaopaiParams.bizCode;
            UTLabStatHelper.statImageUploadUsage(mTaopaiParams.bizScene, mTaopaiParams.bizLine, bizCode, getClass().getSimpleName());
            dataService.sendImage(file.getAbsolutePath(), bizCode, null)
                    .subscribe(imageResult -> {
                        String cdnUrl = imageResult.getFileUrl();
                        if (!TextUtils.isEmpty(cdnUrl)) {
                            mTaopaiParams.coverImageCdnUrl = cdnUrl;
                        }
                        newCompleteInternal(videoPath);
                    }, throwable -> {
                        Log.e("TaoPai", "error upload cover:" + throwable.toString());
                        newCompleteInternal(videoPath);
                    });
        } else {
            newCompleteInternal(videoPath);
        }
    }


    /**
     * The route used without a controller scene or when that route is downgraded. A usable
     * supplied cover completes at once without any cover upload. A generated cover is uploaded
     * without a biz code when sync upload is on, and completion again proceeds whether or not the
     * upload succeeds.
     */
    private void goBack(String videoPath) {
        //1、直接使用封面
        if (!TextUtils.isEmpty(mTaopaiParams.coverImagePath) &&
                mTaopaiParams.useSuppliedPosterImage() && !mTaopaiParams.isUniPublishBizType()) {
            completeInternal(videoPath);

        } else {
            final File videoCoverPath = ProjectCompat.getVideoCoverPath(this, session.getProject(), false);
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    Bitmap bitmap = MediaUtil.getKeyFrame(videoPath, -1, -1);
                    MediaUtil.saveToFile(videoCoverPath, bitmap);
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    mTaopaiParams.coverImagePath = videoCoverPath.getAbsolutePath();
                    if (mTaopaiParams.syncUploadVideoCover) {
                        DataService dataService = DataService.newInstance();
                        dataService.sendImage(videoCoverPath.getAbsolutePath(), null)
                                .subscribe(imageResult -> {
                                    String cdnUrl = imageResult.getFileUrl();
                                    if (!TextUtils.isEmpty(cdnUrl)) {
                                        mTaopaiParams.coverImageCdnUrl = cdnUrl;
                                    }
                                    completeInternal(videoPath);
                                }, throwable -> {
                                    Log.e("TaoPai", "error upload cover:" + throwable.toString());
                                    completeInternal(videoPath);
                                });
                    } else {
                        completeInternal(videoPath);
                    }
                }
            }.execute();
        }

    }

    /**
     * Hands the result bundle to the scene controller's next step, whereas completeInternal ends
     * the session with finishSession; both then check whether to report a charge.
     */
    private void newCompleteInternal(String videoPath) {
        Bundle bundle = new SessionResult.Builder()
                .setProject(mTaopaiParams)
                .setSession(session)
                .setVideoPath(videoPath)
                .get();
        TPControllerInstance.getInstance(this).next(bundle);

        checkIfNeedCharge();
    }

    private void completeInternal(String videoPath) {
        Bundle bundle = new SessionResult.Builder()
                .setProject(mTaopaiParams)
                .setSession(session)
                .setVideoPath(videoPath)
                .get();
        finishSession(bundle);

        checkIfNeedCharge();
    }

    @Override
    public void onProgress(float progress) {
        // Export progress goes straight to the outline drawable.
        mProgressDrawable.updateProgress(progress);
    }

    @Override
    public void onComplete(String outputPath) {
        TPBusinessStat.statVideoMergeFinish(mTaopaiParams);
        // A draft named by the "draftKey" extra is deleted once the merge produces its output.
        if (null != getIntent()) {
            String draftKey = getIntent().getStringExtra("draftKey");
            if (!TextUtils.isEmpty(draftKey)) {
                DraftService.runDeleteDraft(this, draftKey);
            }
        }
        if (mHasBack) {
            finish();
        } else {
            mMergeComplete = true;
            TextView textView = findViewById(R.id.tp_merge_tips);
            if (null != textView) {
                textView.setVisibility(View.GONE);
            }

            mTaopaiParams.videoPath = outputPath;
            // With a controller scene that is not downgraded: sync upload either posts to the
            // content platform (when syncPublish is set and the params allow it) or uploads
            // directly; without sync upload, newGoBack returns the result. Without that controller
            // route: a return page without sync upload goes to goBack, a return page with it
            // uploads, and anything else queues a share upload via doShareVideo.
            if (TPControllerInstance.getInstance(this).hasScene() && !OrangeUtil.getUpdateArchRoundOneDowngrade()) {
                if (mTaopaiParams.syncUpload) {
                    boolean isPostContentPlatform = mTaopaiParams.syncPublish && mTaopaiParams.shouldPostToContentPlatform();
                    if (isPostContentPlatform) {
                        postToContentPlatform(outputPath);
                    } else {
                        syncUpload();
                    }
                } else {
                    newGoBack(outputPath);
                }
            } else {
                if (isReturnPage() && !mTaopaiParams.syncUpload) {
                    goBack(outputPath);
                } else if (isReturnPage()) {
                    syncUpload();
                } else {
                    doShareVideo(outputPath);
                }
            }

        }
    }

    @Override
    public void onError(Exception exception) {
        // The mapped failure message replaces the tip text, and the activity stays open on the
        // error.
        String errorMsg = FailureMapper.getFailureMessage(this, exception, R.string.taopai_export_error_with_code);
        ((TextView) findViewById(R.id.tp_merge_tips)).setText(errorMsg);

        MediaModuleTracker.TRACKER.onVideoExportError(exception);
    }


    @Override
    protected void syncUpload() {
        // With share info, the base class's three-argument overload is called with true and this
        // activity's tracker; without it, the no-argument base version runs.
        if (null != shareVideoInfo) {
            syncUpload(shareVideoInfo, true, mUploadTracker);
        } else {
            Log.w(TAG, "no share info");
            super.syncUpload();
        }
    }

    private void postToContentPlatform(String outputPath) {
        String coverPath;
        Completable coverCompletable;
        // A non-null coverImagePath counts as "cover ready", and that local cover file is the path
        // sent.
        if (mTaopaiParams.coverImagePath != null) {
            // 封面不为null，使用该封面
            coverPath = mTaopaiParams.coverImagePath;
            coverCompletable = Completable.complete();
        } else {
            // 需要创建新封面
            final File videoCoverPath = ProjectCompat.getVideoCoverPath(this, session.getProject(), false);
            // The cover path is fixed now, but the key frame is only written when the chain is
            // subscribed, and andThen makes sure it is saved before submission starts. The publish
            // info is built once here, so a retry resends the same info.
            coverPath = videoCoverPath.getAbsolutePath();
            coverCompletable = Completable.fromAction(() -> {
                Bitmap bitmap = MediaUtil.getKeyFrame(outputPath, -1, -1);
                MediaUtil.saveToFile(videoCoverPath, bitmap);
            });
        }
        mSubmitVideoAction = coverCompletable
                .andThen(
                        UploadObservables.submitVideoToContentPlatform(
                                new PublishInfoBuilder().initialize(mTaopaiParams)
                                        .setVideoPosterPath(coverPath)
                                        .get(),
                                mUploadTracker
                        )
                );
        // Subscribing starts the chain; onVideoSubmitResult receives either the info or the error.
        mSubmitVideoJob = mSubmitVideoAction
                .subscribe((info, throwable) -> onVideoSubmitResult(info, throwable));
    }

    /**
     * On success the controller is asked for a next step, and when it returns false the session is
     * finished with the same bundle. On failure the error is tracked and logged, and a retry
     * snackbar is shown.
     */
    private void onVideoSubmitResult(ShareVideoInfo info, Throwable exception) {
        if (null != info) {
            Bundle bundle = new SessionResult.Builder()
                    .setProject(mTaopaiParams)
                    .setSession(session)
                    .setUploadInfo(info)
                    .get();
            boolean isNext = TPControllerInstance.getInstance(this).next(bundle);
            if (!isNext) {
                finishSession(bundle);
            }
            Log.fd(TAG, "video submit: video=%s poster=%s", info.mLocalVideoPath, info.mLocalVideoCoverPath);
        } else if (null != exception) {
            MediaModuleTracker.TRACKER.sendError(exception);
            Log.e(TAG, "video submit error", exception);
            doError(exception);
        }
    }

    private void doError(Throwable throwable) {
        // Clearing the job before showing the snackbar is what lets onPublishRetryClick subscribe
        // again.
        mSubmitVideoJob = null;
        Snackbar.make(findViewById(R.id.tp_merge_root),
                PublishExceptionSupport.getExceptionMessage(throwable),
                BaseTransientBottomBar.LENGTH_INDEFINITE)
                .setAction(R.string.taopai_publish_retry, view -> onPublishRetryClick(view))
                .show();
    }

    private void onPublishRetryClick(View view) {
        // Retry is possible only after a content-platform submission was built and its last
        // attempt failed.
        if (mSubmitVideoAction != null && mSubmitVideoJob == null) {
            mSubmitVideoJob = mSubmitVideoAction
                    .subscribe((info, throwable) -> onVideoSubmitResult(info, throwable));
        }
    }

    private void checkIfNeedCharge() {
        // A charge is reported only when the "from_record_page" extra is true; both completion
        // paths call this after handing off the result.
        if (getIntent().getBooleanExtra("from_record_page", false)) {
            TpBillingHelper.chargeReport("video");
        }
    }
}
