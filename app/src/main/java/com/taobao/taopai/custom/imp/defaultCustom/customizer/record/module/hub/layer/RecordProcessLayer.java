/*
 * Turns touches on a recording screen's record button into record-state strings for the session's
 * record editor, using either tap-to-toggle or press-and-hold. Clicks on the other controls post
 * commands to the media editor session, mark recording complete, or ask in a dialog whether to
 * delete the last clip; the dialog's answer comes back through onActivityResult. Outside callbacks
 * such as onRecordStart, onRecordLimitReached and onClipListChanged update the button's checked,
 * selected and activated looks and the completion flag that the touch listener reads. When the
 * params allow it, the import button shows a thumbnail of a gallery image or video, loaded in the
 * background and cached in fields, and onDestroy stops any loader still held.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.album.loader.ImageCursorHelper;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.image.util.permission.Manifest;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.SelfTimerBinding;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.recordline.SocialRecorderTimeline;
import com.taobao.taopai.business.record.videopicker.LocalVideoScanner;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.RecordEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.social.SocialRecordTracker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RecordProcessLayer extends BasicViewLayer implements View.OnClickListener {
    /**
     * Passed as the dialog's request code and matched again in onActivityResult, so the host must
     * forward the fragment's results here or a confirmed deletion never happens.
     */
    public static final int REQUEST_CODE_DELETE_CLIP_BACK = 3;
    private RecordEditor mRecordEditor;
    private VideoEditor mVideoEditor;
    private TaopaiParams mParams;
    private RecorderModel mModel;
    private Fragment mFragment;
    /**
     * Set by onRecordLimitReached and cleared by onClipListChanged; while it is true, a tap on the
     * record button sends completion instead of start or pause.
     */
    private boolean mIsRecorderComplete = false;
    private View viewImported;
    private View ivPreview;
    private CheckedTextView mRecordImg;
    private View mRecordOKImg;
    private View mTimelineContainer;
    private TextView mDeleteLastClipCb;
    private SelfTimerBinding mSelfTimerBinding;
    private MediaEditorSession mMediaEditorSession;
    private Context mContext;
    private ImageView viewImportedIcon;
    private Uri mImagePathFromGallery;
    private Uri mVideoThumbnailUri;
    private String currentRecordMode;
    private Handler handler;
    private ImageCursorHelper mImageCursorHelper;
    private LocalVideoScanner mVideoScanner;
    /**
     * True means hold-to-record: press starts and release pauses. False means each tap toggles
     * between start and pause.
     */
    private boolean longTouchMode;
    /**
     * Runs 1000 ms after a press in long-touch mode, and checks isRecording again because
     * recording may have started during the delay.
     */
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mRecordEditor.isRecording()) {
                capStart();
            }
        }
    };
    private SocialRecorderTimeline recorderTimeline;
    private final View.OnTouchListener recordOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The button is made unclickable between onSwitchCamera and onCameraConfigure,
                    // so presses are ignored while the camera is being switched, though the event
                    // is still consumed below.
                    if (!v.isClickable()) {
                        break;
                    }
                    // Recording starts only if the finger stays down for the full second; an
                    // earlier release removes the pending runnable, so nothing starts.
                    if (longTouchMode && !mRecordEditor.isRecording()) {
                        handler.postDelayed(longPressRunnable, 1000);
                    } else {
                        // In tap mode the checks run in a fixed order: completion wins over start,
                        // and pause applies only when already recording.
                        if (mIsRecorderComplete) {
                            mRecordEditor.setRecordState("record_cap_complate");
                        } else if (!mRecordEditor.isRecording()) {
                            capStart();
                        } else {
                            mRecordEditor.setRecordState("record_cap_pause");
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Release matters only in long-touch mode, where it cancels a pending start or
                    // pauses a running recording; in tap mode lifting the finger does nothing.
                    if (longTouchMode) {
                        handler.removeCallbacks(longPressRunnable);
                        if (mRecordEditor.isRecording()) {
                            mRecordEditor.setRecordState("record_cap_pause");
                        }
                    }
                    break;

            }
            // Returning true for every event keeps the button's own onTouchEvent from running, so
            // it gets no click or pressed-state handling of its own.
            return true;
        }
    };

    public RecordProcessLayer(View parent, TaopaiParams params, Fragment mFragment, RecorderModel model, MediaEditorSession mediaEditorSession) {
        super(parent.getContext(), parent);
        mContext = parent.getContext();
        mParams = params;
        mModel = model;
        this.mFragment = mFragment;
        mMediaEditorSession = mediaEditorSession;
        mRecordEditor = mMediaEditorSession.getRecordEditor();
        mVideoEditor = mMediaEditorSession.getVideoEditor();
        mSelfTimerBinding = new SelfTimerBinding(mModel, parent);
        // When the countdown ends, recording starts directly, without the checks capStart makes.
        mSelfTimerBinding.setSelfTimerBindingCallback(new SelfTimerBinding.SelfTimerBindingCallback() {
            @Override
            public void onSelfTimerReady() {
                mRecordEditor.setRecordState("record_cap_start");
            }
        });
        // Created without a Looper argument, so it binds to the constructing thread's looper; the
        // layer must be built on a thread that has one.
        handler = new Handler();
        initView();
    }

    private void initView() {
        viewImported = findViewById(R.id.v_add_local_video);
        ivPreview = findViewById(R.id.taopai_recorder_preview);
        mRecordOKImg = findViewById(R.id.taopai_record_video_ok_img);
        mTimelineContainer = findViewById(R.id.taopai_social_timeline_container);
        viewImportedIcon = (ImageView) findViewById(R.id.v_add_local_video_icon);

        mRecordImg = (CheckedTextView) findViewById(R.id.btn_record);
        mRecordImg.setOnTouchListener(recordOnTouchListener);
        mDeleteLastClipCb = (TextView) findViewById(R.id.taopai_recorder_video_delete_last_clip_cb);
        // The delete-last-clip button starts in the activated state.
        mDeleteLastClipCb.setActivated(true);
        recorderTimeline = new SocialRecorderTimeline(findViewById(R.id.taopai_record_video_timeline), mModel);
        viewImported.setOnClickListener(this);
        ivPreview.setOnClickListener(this);
        mRecordOKImg.setOnClickListener(this);
        mDeleteLastClipCb.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Preview and import both post the same plugin_callactivity command and differ only in the
        // "class" value, which picks the activity to open.
        if (view.getId() == R.id.taopai_recorder_preview) {
            SocialRecordTracker.recordPreview(mParams);
            Map<String, Object> params = new ArrayMap<>();
            params.put("class", "activity_preview");
            mMediaEditorSession.postCommand("plugin_callactivity", params);
        } else if (view.getId() == R.id.v_add_local_video) {
            Map<String, Object> params = new ArrayMap<>();
            params.put("class", "activity_upload");
            mMediaEditorSession.postCommand("plugin_callactivity", params);

        } else if (view.getId() == R.id.taopai_record_video_ok_img) {
            // record complete
            mRecordEditor.setRecordState("record_cap_complate");
        }
        // A separate check rather than another else-if; the view ids differ, so at most one branch
        // runs per click.
        if (view.getId() == R.id.taopai_recorder_video_delete_last_clip_cb) {
            // The dialog targets mFragment with request code 3, and showAllowingStateLoss lets it
            // appear even after the fragment's state has been saved.
            new AlertDialogFragment.Builder()
                    .setMessage(R.string.taopai_delete_last_clip_query)
                    .setPositiveButton(R.string.taopai_delete_last_confirm)
                    .setNegativeButton(R.string.taopai_delete_last_cancel)
                    .setCanceledOnTouchOutside(true)
                    .requestWindowFeature(Window.FEATURE_NO_TITLE)
                    .get(mFragment, REQUEST_CODE_DELETE_CLIP_BACK)
                    .showAllowingStateLoss(mFragment.getFragmentManager(), null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            default:
                break;
            // Only a positive answer deletes the last clip and logs it; cancel or any other result
            // leaves the clips untouched.
            case REQUEST_CODE_DELETE_CLIP_BACK:
                if (Activity.RESULT_OK == resultCode) {
                    mVideoEditor.deleteLastRecordClip();
                    RecordPageTracker.TRACKER.onDeleteLastClip();
                }
                break;
        }
    }

    public void setTimer(boolean open) {
        mSelfTimerBinding.setTimerVM(open);
    }

    public void startSelfTimer() {
        mSelfTimerBinding.startSelfTimer();
    }

    public void onPause() {
        mSelfTimerBinding.onPause();
    }

    private void setVisibility(View view, boolean visibility) {
        view.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setViewImportVisibility(boolean visibility) {
        setVisibility(viewImported, visibility);
    }

    public void setViewPreviewVisibility(boolean visibility) {
        setVisibility(ivPreview, visibility);
    }

    public void setViewRecordOKVisibility(boolean visibility) {
        // Whatever the caller asks, the OK button stays hidden when recordMaxLimited is set.
        visibility = visibility && !mParams.recordMaxLimited;
        setVisibility(mRecordOKImg, visibility);
    }

    public void setTimeLineVisibility(boolean visibility) {
        setVisibility(mTimelineContainer, visibility);
        // The container follows the argument, but the inner timeline also needs enableTimeLine;
        // for example true with enableTimeLine false shows the container and hides the timeline.
        boolean finalTimeLineVisibility = visibility && mParams.enableTimeLine;
        setVisibility(findViewById(R.id.taopai_record_video_timeline), finalTimeLineVisibility);
    }

    public void setDeleteCbVisibility(boolean visibility) {
        setVisibility(mDeleteLastClipCb, visibility);
    }

    public void setDeleteCbEnable(boolean enable) {
        mDeleteLastClipCb.setEnabled(enable);
    }

    private void capStart() {
        // The self-timer is used only when not recording, the timer is on, the maximum duration is
        // not reached, and the editor is in video mode; otherwise recording starts at once, so
        // photo mode with the timer on starts immediately.
        if (!mRecordEditor.isRecording()
                && mModel.isSelfTimeOpen()
                && !mModel.isMaxDurationReached()
                && mRecordEditor.isVideoMode()) {
            startSelfTimer();
        } else {
            mRecordEditor.setRecordState("record_cap_start");
        }
    }

    public void onSwitchCamera() {
        mRecordImg.setClickable(false);
    }

    public void onCameraConfigure() {
        mRecordImg.setClickable(true);
    }

    public void onRecordStart() {
        onRecordingStateChanged();
    }

    public void setLongTouchMode() {
        longTouchMode = true;
        onTouchModeChange();
    }

    public void setSingleTapMode() {
        longTouchMode = false;
        onTouchModeChange();
    }

    protected void onTouchModeChange() {
        mRecordImg.setActivated(longTouchMode);
    }

    public void onRecordStop() {
        onRecordingStateChanged();
    }

    /**
     * Clears the selected look set by onRecordLimitReached and the activated look set by the mode
     * methods, so after any start or stop the button shows only whether it is recording.
     */
    public void onRecordingStateChanged() {
        boolean recording = mRecordEditor.isRecording();
        mRecordImg.setSelected(false);
        mRecordImg.setChecked(recording);
        mRecordImg.setActivated(false);
    }

    public void onRecordLimitReached() {
        // Marks the button selected so it can show the finished state until the clip list changes.
        mIsRecorderComplete = true;
        mRecordImg.setSelected(true);
    }

    public void onClipListChanged() {
        mIsRecorderComplete = false;
        mRecordImg.setSelected(false);
    }

    public void onStateChange() {
        mRecordImg.setActivated(true);
    }

    // region 图片视频导入


    public void updateImportIcon(String recordMode) {
        // Does nothing unless the params report isOnionOrRate. The mode is stored first so the
        // background callbacks only update the icon if the mode is still the same when they
        // finish.
        if (mParams != null && mParams.isOnionOrRate()) {
            currentRecordMode = recordMode;
            if (recordMode.equals("record_mode_pic")) {
                // A cached thumbnail is reused; a null one triggers a fresh load, so after an
                // empty gallery result every call scans again.
                if (mImagePathFromGallery == null) {
                    loadFirstImageFromGallery();
                } else {
                    updateImportedIcon(mImagePathFromGallery);
                }
            } else if (recordMode.equals("record_mode_video")) {
                if (mVideoThumbnailUri == null) {
                    loadFirstVideoThumbnailFromGallery();
                } else {
                    updateImportedIcon(mVideoThumbnailUri);
                }
            } else {
                // Any mode other than picture or video shows the placeholder.
                updateImportedIcon(null);
            }
        }
    }

    private boolean hasReadExternalStoragePermission() {
        // From Android M the runtime permission is checked and a grant falls through to true; API
        // 18 to 22 defers to the Manifest helper; anything older is treated as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ActivityCompat.checkSelfPermission(mContext, "android.permission.READ_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
            return Manifest
                    .Permission
                    .isPermissionGranted(mContext, permissions);
        }
        return true;
    }

    private void loadFirstImageFromGallery() {
        if (!hasReadExternalStoragePermission()) {
            updateImportedIcon(null);
            return;
        }
        // Casts the context to FragmentActivity, so this path throws ClassCastException if the
        // layer was built inside any other kind of context.
        mImageCursorHelper = new ImageCursorHelper((FragmentActivity) mContext, new ImageCursorHelper.LoaderCallback() {

            @Override
            public void onLoadFinished(List<MediaImage> data) {
                if (data != null && data.size() > 0) {
                    // Only the first item's id is used to build a thumbnail URI; an empty or null
                    // result leaves the icon as it is.
                    mImagePathFromGallery = ImageSupport.getImageThumbnailUri(mContext, data.get(0).getId());
                    if (currentRecordMode.equals("record_mode_pic")) {
                        updateImportedIcon(mImagePathFromGallery);
                    }
                }
            }

            @Override
            public void onLoaderReset() {
                if (currentRecordMode.equals("record_mode_pic")) {
                    updateImportedIcon(null);
                }
            }
        });
        // The helper is limited to one image, since only one thumbnail is needed.
        mImageCursorHelper.setMaxImageSize(1);
        mImageCursorHelper.start(null);
    }

    private void loadFirstVideoThumbnailFromGallery() {
        if (!hasReadExternalStoragePermission()) {
            updateImportedIcon(null);
            return;
        }
        // onPostExecute of this AsyncTask subclass runs on the main thread, so the icon is updated
        // directly from it.
        mVideoScanner = new LocalVideoScanner(mContext) {
            @Override
            protected void onPostExecute(List<VideoInfo> videoInfos) {
                super.onPostExecute(videoInfos);
                onVideoScannerFinish(videoInfos, getTotalVideoCount());
            }

            @Override
            protected void onProgressUpdate(VideoInfo... values) {
                // no UI
            }
        };
        // The limit is given in seconds and turned into milliseconds, for example 3 becomes 3000,
        // so shorter videos are not picked.
        int minDurationS = mParams.getVideoImportMinDurationS();
        mVideoScanner.setLimit(1);
        mVideoScanner.setMinDuration(TimeUnit.SECONDS.toMillis(minDurationS));
        mVideoScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 本地视频加载完成
     */
    private void onVideoScannerFinish(List<VideoInfo> videos, int videoCount) {
        // The first video from the scan, limited to one result, supplies the cached thumbnail URI;
        // if there is none, the video-mode icon falls back to the placeholder.
        if (videos != null && videos.isEmpty() == false) {
            VideoInfo video = videos.get(0);
            mVideoThumbnailUri = ImageSupport.getVideoThumbnailUri(mContext, video.videoId);

            if (currentRecordMode.equals("record_mode_video")) {
                updateImportedIcon(mVideoThumbnailUri);
            }
        } else {
            if (currentRecordMode.equals("record_mode_video")) {
                updateImportedIcon(null);
            }
        }
    }

    /**
     * 更新图标
     */
    private void updateImportedIcon(Uri uri) {
        if (viewImportedIcon != null) {
            // The options are built only to read placeholderResId; the 30 dp override does not
            // affect the URI branch.
            ImageOptions options = new ImageOptions.Builder()
                    .asThembnail()
                    .override(Utils.dp2px(mContext, 30), Utils.dp2px(mContext, 30))
                    .build();
            if (uri != null) {
                ImageSupport.setImageUri(viewImportedIcon, uri);
            } else {
                ImageSupport.setImageResource(viewImportedIcon, options.placeholderResId);
            }
        }
    }

    // endregion

    public void onDestroy() {
        // Each loader is stopped and its field cleared, so calling onDestroy a second time does
        // nothing; cancel(true) may interrupt a scan that is still running.
        if (mImageCursorHelper != null) {
            mImageCursorHelper.destory();
            mImageCursorHelper = null;
        }
        if (mVideoScanner != null) {
            mVideoScanner.cancel(true);
            mVideoScanner = null;
        }
    }
}
