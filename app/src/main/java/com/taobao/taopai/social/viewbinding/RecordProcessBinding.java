/*
 * Binds the recorder screen's bottom controls: the record button, the import, preview, done and
 * delete-last-clip buttons, the clip timeline and the import thumbnail. Taps and touches become
 * string actions sent to the RecordActionCallback, while the recorder reports its events back
 * through the on* methods, which change the record button's checked, selected, activated and
 * clickable states. The import thumbnail is loaded in the background from the device gallery: the
 * first image or the first long-enough video, depending on the current record mode. Loaded Uris
 * are cached, and onDestroy stops any load still running.
 */
package com.taobao.taopai.social.viewbinding;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.taopai.business.SocialRecordVideoActivityV2;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.album.loader.ImageCursorHelper;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.util.permission.Manifest;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.recordline.SocialRecorderTimeline;
import com.taobao.taopai.business.record.videopicker.LocalVideoScanner;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.dsl.existView.ViewInfo;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.provider.ThumbnailCache;
import com.taobao.taopai.social.SocialRecordTracker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RecordProcessBinding extends BasicViewBinding implements View.OnClickListener {
    /**
     * Runs after the record button has been held for 1000 ms in long-touch mode. It re-checks the
     * model, because recording may have started some other way while the delay was pending.
     */
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mModel.isRecording()) {
                if (mRecordActionCallback != null) {
                    mRecordActionCallback.onAction("record_action_cap_start", null);
                }
            }
        }
    };
    /**
     * Its placeholder resource is shown on the import icon whenever no gallery thumbnail Uri is
     * available.
     */
    private final ImageOptions imageOptions;
    private Context mContext;
    private boolean longTouchMode;
    private View viewImported;
    private View ivPreview;
    private View mRecordOKImg;
    private CheckedTextView mRecordImg;
    private View mTimelineContainer;
    private TextView mDeleteLastClipCb;
    private TaopaiParams mParams;
    private RecorderModel mModel;
    private TPClipManager mClipManager;
    private RecordActionCallback mRecordActionCallback;
    /**
     * Set by onRecordLimitReached and cleared by onClipListChanged. While it is true, a press on
     * the record button sends the complete action instead of start or pause.
     */
    private boolean mIsRecorderComplete = false;

    private SocialRecorderTimeline recorderTimeline;

    private Handler handler;
    private ImageCursorHelper mImageCursorHelper;
    private LocalVideoScanner mVideoScanner;
    /**
     * Cached thumbnail Uris, one per mode. Once set, switching back to that mode reuses the Uri
     * instead of querying the gallery again.
     */
    private Uri mImagePathFromGallery;
    private Uri mVideoThumbnailUri;
    private ImageView viewImportedIcon;
    /**
     * Async load callbacks read this, so a result that arrives after the mode has changed does not
     * overwrite the other mode's icon.
     */
    private String currentRecordMode;

    public RecordProcessBinding(View view, TaopaiParams mParams, RecorderModel mModel,
                                TPClipManager mClipManager,
                                RecordActionCallback mRecordActionCallback) {
        super(view.getContext(), view);
        mContext = view.getContext();
        this.mParams = mParams;
        this.mModel = mModel;
        this.mClipManager = mClipManager;
        this.mRecordActionCallback = mRecordActionCallback;
        this.imageOptions = new ImageOptions.Builder()
                .placeholder(R.drawable.taopai_social_upload)
                .setSizeLimit(mContext.getResources(), R.dimen.taopai_recorder_import_thumb_size)
                .build();
        // A no-argument Handler binds to the constructing thread's Looper, so this binding must be
        // built on a thread that has one, normally the main thread.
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
        // A touch listener rather than a click listener, so the press down and the release can be
        // handled separately for long-touch recording.
        mRecordImg.setOnTouchListener(recordOnTouchListener);
        mDeleteLastClipCb = (TextView) findViewById(R.id.taopai_recorder_video_delete_last_clip_cb);
        mDeleteLastClipCb.setActivated(true);

        recorderTimeline = new SocialRecorderTimeline(findViewById(R.id.taopai_record_video_timeline), mModel);

        viewImported.setOnClickListener(this);
        ivPreview.setOnClickListener(this);
        mRecordOKImg.setOnClickListener(this);
        mDeleteLastClipCb.setOnClickListener(this);
    }

    public void bind(ViewInfo info, JSONObject json) {
        switch (info.id) {

        }

    }

    @Override
    public void onClick(View v) {
        // Preview, import and done each send an action only when a callback is present. Preview
        // and import both send the same action and differ only in the "class" value in the map.
        if (v.getId() == R.id.taopai_recorder_preview) {
            SocialRecordTracker.recordPreview(mParams);
            if(mRecordActionCallback != null) {
                Map<String, Object> map = new ArrayMap<String, Object>();
                map.put("class", "activity_preview");
                mRecordActionCallback.onAction("record_action_callactivity", map);
            }
        } else if (v.getId() == R.id.v_add_local_video) {
            if(mRecordActionCallback != null) {
                Map<String, Object> map = new ArrayMap<String, Object>();
                map.put("class", "activity_upload");
                mRecordActionCallback.onAction("record_action_callactivity", map);
            }
        } else if (v.getId() == R.id.taopai_record_video_ok_img) {
            if(mRecordActionCallback != null) {
                mRecordActionCallback.onAction("record_action_cap_complate", null);
            }
        }

        // A separate if from the chain above. The view ids differ, so at most one branch runs for
        // any click.
        if (v.getId() == R.id.taopai_recorder_video_delete_last_clip_cb) {
            // Asks before deleting the last clip. The activity must be a
            // SocialRecordVideoActivityV2, or both casts throw, and 3 is the request code passed
            // to get. showAllowingStateLoss lets the dialog show even after the activity's state
            // has been saved.
            AlertDialogFragment f = new AlertDialogFragment.Builder()
                    .setMessage(R.string.taopai_delete_last_clip_query)
                    .setPositiveButton(R.string.taopai_delete_last_confirm)
                    .setNegativeButton(R.string.taopai_delete_last_cancel)
                    .setCanceledOnTouchOutside(true)
                    .requestWindowFeature(Window.FEATURE_NO_TITLE)
                    .get((SocialRecordVideoActivityV2)getActivity(), 3);
            f.showAllowingStateLoss(((SocialRecordVideoActivityV2)getActivity()).getSupportFragmentManager(), null);
        }
    }

    /**
     * Hidden views use GONE, not INVISIBLE, so they give up their layout space.
     */
    private void setVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setViewImportVisibility(boolean visibile) {
        setVisibility(viewImported, visibile);
    }

    public void setViewPreviewVisibility(boolean visibile) {
        setVisibility(ivPreview, visibile);
    }

    public void setViewRecordOKVisibility(boolean visibile) {
        setVisibility(mRecordOKImg, visibile);
    }

    public void setTimeLineVisibility(boolean visibile){
        setVisibility(mTimelineContainer, visibile);
    }

    public void setDeleteCbVisibility(boolean visibile) {
        setVisibility(mDeleteLastClipCb, visibile);
    }

    /**
     * Changes only the enabled state. Visibility is controlled separately by
     * setDeleteCbVisibility.
     */
    public void setDeleteCbEnable(boolean visibile) {
        mDeleteLastClipCb.setEnabled(visibile);
    }

    public void onSwitchCamera() {
        // The touch listener ignores ACTION_DOWN while the button is not clickable, so presses
        // during a camera switch are dropped until onCameraConfigure runs.
        mRecordImg.setClickable(false);
    }

    public void onCameraConfigure() {
        mRecordImg.setClickable(true);
    }

    public void onRecordStart() {
        onRecordingStateChanged();
    }

    public void onRecordStop() {
        onRecordingStateChanged();
    }

    /**
     * Checked mirrors the model's recording flag. Selected and activated are reset here, so a
     * start or stop clears any limit-reached or state-change mark.
     */
    public void onRecordingStateChanged() {
        boolean isRecording = mModel.isRecording();
        mRecordImg.setSelected(false);
        mRecordImg.setChecked(isRecording);
        mRecordImg.setActivated(false);
    }

    public void onRecordLimitReached() {
        mIsRecorderComplete = true;
        mRecordImg.setSelected(true);//表示已经完成录制,并且无法再录制
    }

    /**
     * Any change to the clip list, such as deleting a clip, allows recording again after the limit
     * was reached.
     */
    public void onClipListChanged() {
        mIsRecorderComplete = false;
        mRecordImg.setSelected(false);
    }

    /**
     * The activated mark lasts only until the next start or stop, which resets it in
     * onRecordingStateChanged.
     */
    public void onStateChange() {
        mRecordImg.setActivated(true);
    }

    private final View.OnTouchListener recordOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN makes exactly one decision, in priority order: long-touch arming, then
            // complete, then start, then pause. For example, a press while recording with the
            // limit not reached and long-touch off sends "record_action_cap_pause".
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (!v.isClickable()) {
                        break;
                    }
                    if(longTouchMode && !mModel.isRecording()) {//长按的时候准备录制
                        // Arms the delayed start. A release within 1000 ms removes it in the
                        // ACTION_UP branch, so recording never begins.
                        handler.postDelayed(longPressRunnable, 1000);
                    }else if(mIsRecorderComplete) {//录制结束
                        if(mRecordActionCallback != null) {
                            mRecordActionCallback.onAction("record_action_cap_complate", null);
                        }
                    }else if(!mModel.isRecording()) {//开始录制
                        if(mRecordActionCallback != null) {
                            mRecordActionCallback.onAction("record_action_cap_start", null);
                        }
                    }else {//录制暂停
                        if(mRecordActionCallback != null) {
                            mRecordActionCallback.onAction("record_action_cap_pause", null);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // In long-touch mode, releasing or cancelling the touch pauses any recording
                    // that the hold started. Outside that mode a release does nothing, and each
                    // press toggles the recording.
                    if(longTouchMode) {
                        handler.removeCallbacks(longPressRunnable);
                        if (mModel.isRecording()) {
                            if(mRecordActionCallback != null) {
                                mRecordActionCallback.onAction("record_action_cap_pause", null);
                            }
                        }
                    }
                    break;
            }
            // Always consumes the event, so the view's own click and long-click handling never run
            // for this button.
            return true;
        }
    };

    public void updateImportIcon(String recordMode) {
        // The thumbnail logic runs only for parameter sets where isOnionOrRate is true. In every
        // other case the icon is left untouched.
        if (mParams == null || !mParams.isOnionOrRate()) return;

        currentRecordMode = recordMode;
        switch (recordMode) {
            case "record_mode_pic":
                if (mImagePathFromGallery == null) {
                    loadFirstImageFromGallery();
                } else {
                    updateImportedIcon(mImagePathFromGallery);
                }
                break;
            case "record_mode_video":
                if (mVideoThumbnailUri == null) {
                    loadFirstVideoThumbnailFromGallery();
                } else {
                    updateImportedIcon(mVideoThumbnailUri);
                }
                break;
            // Any other mode string shows the placeholder.
            default:
                updateImportedIcon(null);
                break;
        }
    }

    private boolean hasReadExternalStoragePermission() {
        // API 23 and above uses the runtime permission check. API 18 to 22 uses the Manifest
        // helper. Below 18 the permission is assumed granted.
        if (Build.VERSION.SDK_INT >= 23) {
            return ActivityCompat.checkSelfPermission(mContext, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        } else if (Build.VERSION.SDK_INT >= 18) {
            return Manifest.Permission.isPermissionGranted(mContext, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        }
        return true;
    }

    private void loadFirstImageFromGallery() {
        // if we do not have permissions, just ignore this function.
        if (!hasReadExternalStoragePermission()) {
            // Without read access, the placeholder is shown and no query runs.
            updateImportedIcon(null);
            return;
        }
        // The context must be a FragmentActivity, or this cast throws. The callbacks check
        // currentRecordMode, so they update the icon only while picture mode is still current.
        mImageCursorHelper = new ImageCursorHelper((FragmentActivity) mContext, new ImageCursorHelper.LoaderCallback() {

            @Override
            public void onLoadFinished(List<MediaImage> images) {
                if (images != null && images.size() > 0) {
                    // Only the first image's id is used, turned into a thumbnail Uri and cached
                    // for later calls in picture mode.
                    mImagePathFromGallery = ThumbnailCache.getImageThumbnailUri(mContext, images.get(0).getId());
                    if(currentRecordMode.equals("record_mode_pic")) {
                        updateImportedIcon(mImagePathFromGallery);
                    }
                }
            }

            @Override
            public void onLoaderReset() {
                if(currentRecordMode.equals("record_mode_pic")) {
                    updateImportedIcon(null);
                }
            }
        });
        // Only the first entry is read in onLoadFinished, so a size of 1 is all that is requested.
        mImageCursorHelper.setMaxImageSize(1);
        mImageCursorHelper.start(null);
    }

    private void loadFirstVideoThumbnailFromGallery() {
        // if we do not have permissions, just ignore this function.
        if (!hasReadExternalStoragePermission()) {
            updateImportedIcon(null);
            return;
        }

        // An anonymous subclass sends the finished result to onVideoScannerFinish. AsyncTask runs
        // onPostExecute on the main thread, so updating the icon there is allowed.
        mVideoScanner = new LocalVideoScanner(mContext) {

            @Override
            protected void onPostExecute(List<VideoInfo> videoInfos) {
                super.onPostExecute(videoInfos);
                onVideoScannerFinish(videoInfos, getTotalVideoCount());
            }

            @Override
            protected void onProgressUpdate(VideoInfo... values) {
            }
        };
        //set min duration.
        int videoImportMinDurationS = mParams.getVideoImportMinDurationS();
        mVideoScanner.setLimit(1);
        // The minimum duration is converted from seconds to milliseconds: 3 s becomes 3000 ms.
        // Videos shorter than this are not offered as the import thumbnail.
        mVideoScanner.setMinDuration(TimeUnit.SECONDS.toMillis(videoImportMinDurationS));
        // Running on the thread pool keeps the scan from queuing behind other AsyncTasks on the
        // default serial executor.
        mVideoScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private void onVideoScannerFinish(List<VideoInfo> videoInfos, int totalVideoCount) {
        // With no result, the placeholder replaces any stale icon, but only while video mode is
        // still current. mVideoThumbnailUri stays null, so the next switch to video mode scans
        // again.
        if (videoInfos == null || videoInfos.isEmpty()) {
            if(currentRecordMode.equals("record_mode_video")) {
                updateImportedIcon(null);
            }
            return;
        }
        VideoInfo videoInfo = videoInfos.get(0);
        mVideoThumbnailUri = ThumbnailCache.getVideoThumbnailUri(mContext, videoInfo.videoId);
        if(currentRecordMode.equals("record_mode_video")) {
            updateImportedIcon(mVideoThumbnailUri);
        }
    }

    /**
     * A null Uri falls back to the placeholder resource from imageOptions.
     */
    private void updateImportedIcon(@Nullable Uri imageUri) {
        if (viewImportedIcon != null) {
            if (imageUri != null) {
                ImageSupport.setImageUri(viewImportedIcon, imageUri);
            } else {
                ImageSupport.setImageResource(viewImportedIcon, imageOptions.placeholderResId);
            }
        }
    }

    /**
     * Stops any pending gallery load. A cancelled AsyncTask does not call onPostExecute, so no
     * late icon update can follow. The fields are nulled, which makes a second call do nothing.
     */
    public void onDestroy() {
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
