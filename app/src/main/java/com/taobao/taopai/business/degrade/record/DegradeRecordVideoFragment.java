/*
 * Runs a fallback capture screen that takes a photo or records a video through CameraView and
 * passes the result to the matching edit page through TPControllerManager. On startup it reads
 * TaopaiParams from the arguments, fixes or offers the capture mode, requests permissions and
 * loads a gallery thumbnail for the import button. In photo mode the camera's JPEG bytes are
 * either cached unchanged or rotated and mirrored first, and the stored path goes to the image
 * editor. In video mode mRecordState moves between start, complete and cancel. While recording, a
 * MediaRecorder is bound to the camera and a posted runnable ticks the time label. Completion, by
 * tap or at the max-duration limit, opens the video editor.
 */
package com.taobao.taopai.business.degrade.record;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.degrade.camera.CameraView;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.album.loader.ImageCursorHelper;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.image.util.permission.Manifest;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.videopicker.LocalVideoScanner;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.util.CustomClickListener;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.workspace.DirectoryLayout;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Owns the recorder, the capture mode and the gallery thumbnail caches. It listens for mode
 * changes from RecordModeSelector, clicks on its own buttons and MediaRecorder info events. Its
 * views must be bound by onViewCreated before any listener or the public add methods run.
 */
public class DegradeRecordVideoFragment extends Fragment implements
        RecordModeSelector.ModeSelectorListener,
        View.OnClickListener,
        MediaRecorder.OnInfoListener {

    private static final String TAG = "DegradeRecordFragment";

    /**
     * Request code that links the quit dialog from processBack to onActivityResult.
     */
    private static final int REQUEST_QUIT = 0x102;
    private MediaRecorder mRecorder;
    private TextView mRecordTimeTv;
    private CameraView mCameraView;
    private CheckedTextView mRecordImg;
    private RecordModeSelector mModeSelector;
    private ImageView viewImportedIcon;

    private View viewImported;
    private ImageView mFlashImageView;
    private ImageView mFrontImageView;

    private String mVideoDir;
    /**
     * Starts as photo mode; initMode replaces it from TaopaiParams.mediaType before any capture
     * can happen.
     */
    private String mCurMode = "record_mode_pic";
    private String mVideoPath;
    /**
     * Elapsed recording seconds; the time runnable shows it and then increments it, and
     * startRecord resets it to 0.
     */
    private int mCurDuration;
    /**
     * Limit in seconds from TaopaiParams; a value of 0 or less means no limit is set on the
     * recorder.
     */
    private int mMaxDuration;
    /**
     * Null before the first recording, then one of "record_cap_start", "record_cap_complate" or
     * RECORD_CANCEL; setRecordState ignores a repeat of the current value.
     */
    private String mRecordState;
    /**
     * Cached per mode so switching back to a mode reuses the thumbnail instead of scanning again.
     */
    private Uri mVideoThumbnailUri;
    private Uri mImagePathFromGallery;

    private ImageCursorHelper mImageCursorHelper;
    private LocalVideoScanner mVideoScanner;

    public TaopaiParams mTaopaiParams;
    private FrameLayout mHeaderView;
    private FrameLayout mFooterView;
    private static final String RECORD_CANCEL = "record_cap_cancel";

    private Runnable mUpdateRecordTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Minutes and seconds of both values, for example mCurDuration 75 and mMaxDuration 90
            // give "01:15 / 01:30". The first run, posted by startRecord, shows 00:00 because the
            // increment comes after the display.
            mRecordTimeTv.setText(String.format(Locale.ROOT, "%02d:%02d / %02d:%02d", mCurDuration / 60,
                    mCurDuration % 60, mMaxDuration / 60, mMaxDuration % 60));

            mCurDuration++;
            // Reposts itself once a second until stopRecord removes it from the label's queue.
            mRecordTimeTv.postDelayed(mUpdateRecordTimeRunnable, 1000);
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.taopai_degrade_recorder_video_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs before initView, so the video directory is checked before the camera and
        // listeners are set up. If the check fails, initView still runs after finish() is called.
        initData();
        initView(view);
    }

    private void initData() {
        File videoDir = DirectoryLayout.getProcessCacheDirByType(getContext(), "video");
        // The directory is created first and only then checked, so a failed mkdirs shows a toast
        // and closes the activity instead of failing later when recording.
        videoDir.mkdirs();
        mVideoDir = videoDir.getAbsolutePath();
        if (!TPFileUtils.isDirExist(mVideoDir)) {
            ToastUtil.toastShow(getActivity(), getResources().getString(R.string.taopai_recorder_create_videodir_fail));
            getActivity().finish();
        }
    }

    private void initView(View root) {
        // The arguments must carry TaopaiParams under this key; initMode, startRecord and the
        // gallery loaders read it without a null check.
        mTaopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        // Keeps the screen awake for as long as the host window shows this page.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mCameraView = root.findViewById(R.id.camera);
        mCameraView.addCallback(mCallback);

        mRecordImg = root.findViewById(R.id.btn_record);
        mRecordImg.setOnClickListener(recordOnClickListener);

        mModeSelector = root.findViewById(R.id.mode_selector);

        viewImported = root.findViewById(R.id.v_add_local_video);
        viewImported.setOnClickListener(this);
        viewImportedIcon = root.findViewById(R.id.v_add_local_video_icon);

        mFlashImageView = (ImageView) root.findViewById(R.id.btn_toggle_flash);
        mFlashImageView.setOnClickListener(this);

        mFrontImageView = root.findViewById(R.id.taopai_record_video_camera_rotate_img);
        mFrontImageView.setOnClickListener(this);

        mRecordTimeTv = (TextView) root.findViewById(R.id.record_time);

        mHeaderView = root.findViewById(R.id.shortvideo_custom_header);
        mFooterView = root.findViewById(R.id.shortvideo_custom_footer);

        root.findViewById(R.id.btn_back).setOnClickListener(this);

        View cameraOverlay = root.findViewById(R.id.camera_overlay);
        // The binding object is created but no reference to it is kept here.
        new DegradeCameraOverlayBinding(cameraOverlay, mCameraView);

        initMode();
    }
    @Override
    public void onResume() {
        super.onResume();
        mCameraView.start();
    }
    @Override
    public void onPause() {
        // Leaving the page mid-recording cancels the recording rather than completing it, so no
        // editor opens. The recorder is stopped before the camera is stopped.
        if ("record_cap_start".equals(mRecordState)) {
            setRecordState(RECORD_CANCEL);
        }
        mCameraView.stop();
        super.onPause();
    }

    /**
     * Receives camera events. Only an opened camera and a taken picture trigger work here.
     */
    private CameraView.Callback mCallback
            = new CameraView.Callback() {

        @Override
        public void onCameraOpened(CameraView cameraView) {
            // flash value 2 is on, facing 0 is the back camera
            mFlashImageView.setSelected(mCameraView.getFlash() == 2);
            // Flash can only be toggled while the back camera is in use.
            mFlashImageView.setEnabled(mCameraView.getFacing() == 0);
        }
        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            try {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
                ExifInterface exifInterface = new ExifInterface(inputStream);
                // Orientation is read from the JPEG's EXIF data, defaulting to 0 when the tag is
                // missing.
                int rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        0);

                // Only a back-camera picture with undefined (0) or normal (1) orientation is
                // stored as raw bytes. Any other picture, including every front-camera picture, is
                // decoded and transformed first.
                if ((rotation == 0 || rotation == 1) && mCameraView.getFacing() == 0) {
                    cacheByteBufferAndGoNext(data);
                } else {
                    rotatePictureAndGoNext(data, rotation);
                }
            } catch (IOException e) {
            }
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
        }
    };

    /**
     * Only onSingleClick acts; onFastClick does nothing.
     */
    private final CustomClickListener recordOnClickListener = new CustomClickListener() {
        @Override
        protected void onFastClick() {

        }

        @Override
        protected void onSingleClick() {
            // Photo mode takes one picture, and the result arrives in mCallback.onPictureTaken.
            // Video mode toggles: a tap while recording completes the recording, and any other
            // state, including after a cancel, starts a new one.
            if ("record_mode_pic".equals(mCurMode)) {
                mCameraView.takePicture();
            } else {
                if ("record_cap_start".equals(mRecordState)) {
                    setRecordState("record_cap_complate");
                } else {
                    setRecordState("record_cap_start");
                }
            }
        }
    };

    private void rotatePictureAndGoNext(@NonNull byte[] data, int orientation) {
        int degree = 0;
        // EXIF values other than the three rotations, for example normal or the flipped variants,
        // leave degree at 0, so only the mirroring below applies.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        // mirror pictures from the front camera
        float sx = mCameraView.getFacing() == 0 ? 1.0f : -1.0f;
        matrix.postScale(sx, 1.0f);
        Bitmap rotated = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight(),
                matrix,
                true);

        // The cache key is the current time in milliseconds plus this fragment's hash code, turned
        // into a string.
        String key = String.valueOf(System.currentTimeMillis() + this.hashCode());
        final String path = DiskLruCacheHelper.syncStoreBitmap(getContext(), rotated, key);
        goNext(path);
    }
    private void cacheByteBufferAndGoNext(@NonNull byte[] data) {
        // The bytes are stored without decoding, so the cached file keeps the camera's JPEG
        // encoding and EXIF data.
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        String key = String.valueOf(System.currentTimeMillis() + this.hashCode());
        final String imagePath = DiskLruCacheHelper.syncStoreByteBuffer(getContext(), byteBuffer, key);
        goNext(imagePath);
    }

    /**
     * Both photo paths end here. The editor receives the cached file path and the same
     * TaopaiParams under the image editor's argument key.
     */
    private void goNext(final String path) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_record_page", true);
        bundle.putString("IMAGE_PATH", path);
        bundle.putSerializable("pissaro_taopai_param", mTaopaiParams);
        TPControllerManager.getInstance(getActivity()).nextTo(PageUrlConstants.DEGRADE_IMAGE_EDIT_URL, bundle);
    }

    private void setRecordState(String state) {
        if (state.equals(mRecordState)) {
            return;
        }

        // After startRecord, a null mRecorder means it failed and cleaned up, so the method
        // returns without changing the state.
        if ("record_cap_start".equals(state)) {
            startRecord();
            if (mRecorder == null) {
                return;
            }
        } else if ("record_cap_complate".equals(state)) {
            // stopRecord clears mVideoPath when the recorder's stop() throws. In that case no
            // editor opens and the state still becomes complete.
            stopRecord();
            if (mVideoPath != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_record_page", true);
                bundle.putString("VIDEO_PATH", mVideoPath);
                bundle.putSerializable("taopai_enter_param", mTaopaiParams);
                TPControllerManager.getInstance(getActivity()).nextTo(PageUrlConstants.DEGRADE_VIDEO_EDIT_URL, bundle);
            }
        } else if (RECORD_CANCEL.equals(state)) {
            // Cancelling stops and releases the recorder like completing, but never navigates and
            // keeps mVideoPath as it is.
            stopRecord();
        }
        // The state is not recorded when startRecord failed, so the next tap tries to start again.
        mRecordState = state;
    }

    private void startRecord() {
        try {
            // Each recording goes to a path from TPFileUtils.getOutputFile in the cache directory
            // made by initData.
            mVideoPath = TPFileUtils.getOutputFile(mVideoDir, "temp_merge");
            mRecorder = new MediaRecorder();
            // bindRecorder is called before any recorder setup here. MediaRecorder accepts
            // setOutputFile, setMaxDuration and prepare only after its sources and output format
            // are set.
            mCameraView.bindRecorder(mRecorder);

            mRecorder.setOutputFile(mVideoPath);
            mCurDuration = 0;
            mMaxDuration = mTaopaiParams.getMaxDurationS();
            if (mMaxDuration > 0) {
                // Seconds are converted to milliseconds for the recorder, for example 15 becomes
                // 15000. Reaching the limit fires onInfo, which completes the recording.
                mRecorder.setMaxDuration(mMaxDuration * 1000);
            }
            mRecorder.setOnInfoListener(this);
            mRecorder.prepare();
            mRecorder.start();
            // The UI switches to recording only after start() succeeds. Import, flash, camera flip
            // and mode switching are hidden until stopRecord shows them again.
            mRecordImg.setChecked(true);
            mRecordTimeTv.post(mUpdateRecordTimeRunnable);
            mRecordTimeTv.setVisibility(View.VISIBLE);
            viewImported.setVisibility(View.GONE);
            mFlashImageView.setVisibility(View.GONE);
            mFrontImageView.setVisibility(View.GONE);
            mModeSelector.setVisibility(View.GONE);
        } catch (Exception e) {
            // On any failure the partly built recorder is released and unbound and mRecorder is
            // set to null, which setRecordState reads as failure.
            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }
            mCameraView.bindRecorder(null);
        }
    }
    /**
     * The UI is restored before the recorder calls, so a failing stop() still leaves the controls
     * usable. If stop() throws, the recorder is still released and unbound, and mVideoPath is
     * cleared.
     */
    private void stopRecord() {
        try {
            mRecordImg.setChecked(false);
            mRecordTimeTv.setVisibility(View.GONE);
            mRecordTimeTv.removeCallbacks(mUpdateRecordTimeRunnable);
            viewImported.setVisibility(View.VISIBLE);
            mFlashImageView.setVisibility(View.VISIBLE);
            mFrontImageView.setVisibility(View.VISIBLE);
            mModeSelector.setVisibility(View.VISIBLE);
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded,
                // for example when stop follows start too closely.
                mRecorder.stop();
            } catch (RuntimeException e) {
                mVideoPath = null;
            }
            mRecorder.release();
            mRecorder = null;
            mCameraView.bindRecorder(null);
        } catch (Exception e) {

        }
    }

    /**
     * updateMode always runs. The selector is set up and shown only when the mode is not fixed,
     * that is when isFinal is false.
     */
    private void initMode(String mode, boolean isFinal) {
        updateMode(mode);
        if (!isFinal) {
            mModeSelector.init(this, mode, false);
            mModeSelector.setVisibility(View.VISIBLE);
        }
    }

    private void updateMode(@NonNull String mode) {
        mCurMode = mode;
        if ("record_mode_pic".equals(mode)) {
            // The activated state of the record button shows photo mode (true) or video mode
            // (false).
            mRecordImg.setActivated(true);
        } else {
            mRecordImg.setActivated(false);
        }
        // Every mode change, including one made in the selector, refreshes the import icon for the
        // new mode.
        updateImportIcon(mode);
    }

    private void initMode() {
        // The null check comes first so the startsWith calls below never run on null. Exact
        // "photo" and "video" are tested before the prefix branches, so they get a fixed mode. Any
        // other value with one of those prefixes starts in that mode with the selector shown, and
        // every other value falls back to fixed video. Video permissions are requested in every
        // branch except exact "photo".
        if (mTaopaiParams.mediaType == null) {
            initMode("record_mode_video", true);
            checkPermissions("record_mode_video");
        } else if ("photo".equals(mTaopaiParams.mediaType)) {         // 不能切换
            initMode("record_mode_pic", true);
            checkPermissions("record_mode_pic");
        } else if ("video".equals(mTaopaiParams.mediaType)) {
            initMode("record_mode_video", true);
            checkPermissions("record_mode_video");
        } else if (mTaopaiParams.mediaType.startsWith("photo")) {
            initMode("record_mode_pic", false);
            checkPermissions("record_mode_video");
        } else if (mTaopaiParams.mediaType.startsWith("video")) {
            initMode("record_mode_video", false);
            checkPermissions("record_mode_video");
        } else {
            initMode("record_mode_video", true);
            checkPermissions("record_mode_video");
        }
    }

    private void checkPermissions(String type){
        if(type.equals("record_mode_video")){
            PermissionUtil.checkTaoPaiVideoPermissions(getActivity());
        }else{
            PermissionUtil.checkTaoPaiPicPermissions(getActivity());
        }
    }

    @Override
    public void onModeSelected(String mode) {
        updateMode(mode);
    }

    private void updateImportIcon(@NonNull String mode) {
        // Mode strings other than photo and video show the placeholder.
        if (mode.equals("record_mode_pic")) {
            if (mImagePathFromGallery == null) {
                loadFirstImageFromGallery();
            } else {
                updateImportedIcon(mImagePathFromGallery);
            }
        } else if (mode.equals("record_mode_video")) {
            if (mVideoThumbnailUri == null) {
                loadFirstVideoThumbnailFromGallery();
            } else {
                updateImportedIcon(mVideoThumbnailUri);
            }
        } else {
            updateImportedIcon(null);
        }
    }
    private boolean hasReadExternalStoragePermission() {
        // API 23 and later use the runtime permission check; API 18 to 22 use the helper in
        // Manifest.Permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int ret = ActivityCompat.checkSelfPermission(getContext(), "android.permission.READ_EXTERNAL_STORAGE");
            return ret == PackageManager.PERMISSION_GRANTED;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE"};
            return Manifest.Permission.isPermissionGranted(getContext(), permissions);
        }
        // 更低版本默认有读取图片的权限
        return true;
    }
    private void loadFirstImageFromGallery() {
        if (!hasReadExternalStoragePermission()) {
            updateImportedIcon(null);
            return;
        }

        // The cast requires the host to be a FragmentActivity. Loading is limited to one image,
        // and the first one returned becomes the thumbnail.
        mImageCursorHelper = new ImageCursorHelper((FragmentActivity) getContext(), new ImageCursorHelper.LoaderCallback() {
            @Override
            public void onLoadFinished(List<MediaImage> images) {
                // The URI is cached even if the mode has changed since loading began. The icon is
                // updated only if photo mode is still current, so a late result never replaces the
                // video thumbnail.
                if (images != null && images.size() > 0) {
                    MediaImage mediaImage = images.get(0);
                    mImagePathFromGallery = ImageSupport.getImageThumbnailUri(getContext(), mediaImage.getId());
                    if (mCurMode.equals("record_mode_pic")) {
                        updateImportedIcon(mImagePathFromGallery);
                    }
                }
            }

            @Override
            public void onLoaderReset() {
                if (mCurMode.equals("record_mode_pic")) {
                    updateImportedIcon(null);
                }
            }
        });
        mImageCursorHelper.setMaxImageSize(1);
        mImageCursorHelper.start(null);
    }
    private void loadFirstVideoThumbnailFromGallery() {
        if (!hasReadExternalStoragePermission()) {
            updateImportedIcon(null);
            return;
        }

        // The scanner runs on the AsyncTask thread pool, and onPostExecute delivers its results
        // back on the main thread. Progress updates are ignored.
        mVideoScanner = new LocalVideoScanner(getContext()) {
            @Override
            protected void onPostExecute(List<VideoInfo> videoInfos) {
                super.onPostExecute(videoInfos);
                onVideoScannerFinish(videoInfos, getTotalVideoCount());
            }
            @Override
            protected void onProgressUpdate(VideoInfo... values) {

            }
        };
        // The minimum import duration is read in seconds and set in milliseconds, for example 3
        // becomes 3000. The scan is limited to one video.
        int videoMinLength = mTaopaiParams.getVideoImportMinDurationS();
        mVideoScanner.setLimit(1);
        mVideoScanner.setMinDuration(TimeUnit.SECONDS.toMillis(videoMinLength));
        mVideoScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    private void onVideoScannerFinish(List<VideoInfo> data,
                                      int totalVideoCount) {
        // An empty or null result shows the placeholder, but only while video mode is current;
        // mVideoThumbnailUri stays null, so the next switch to video mode scans again.
        if (data == null || data.isEmpty()) {
            if (mCurMode.equals("record_mode_video")) {
                updateImportedIcon(null);
            }
            return;
        }
        VideoInfo videoInfo = data.get(0);
        mVideoThumbnailUri = ImageSupport.getVideoThumbnailUri(getContext(), videoInfo.videoId);
        if (mCurMode.equals("record_mode_video")) {
            updateImportedIcon(mVideoThumbnailUri);
        }
    }
    private void updateImportedIcon(Uri uri) {

        Context context = getContext();

        // Async loader callbacks can arrive after the fragment has detached, when there is no
        // context; the icon is then left alone.
        if (context == null) {
            return;
        }

        if (viewImportedIcon != null) {
            // Only placeholderResId from these options is used, and only when there is no URI.
            ImageOptions options = new ImageOptions.Builder()
                    .asThembnail()
                    .override(Utils.dp2px(context, 30), Utils.dp2px(context, 30))
                    .build();
            if (uri != null) {
                ImageSupport.setImageUri(viewImportedIcon, uri);
            } else {
                ImageSupport.setImageResource(viewImportedIcon, options.placeholderResId);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.v_add_local_video) {
            startLocalUploadActivity();
        } else if (view.getId() == R.id.taopai_record_video_camera_rotate_img) {
            // Facing is 0 for back and 1 for front, so 1 minus the current value switches between
            // them.
            mCameraView.setFacing(1 - mCameraView.getFacing());
        } else if (view.getId() == R.id.btn_toggle_flash) {
            boolean nextState = !mFlashImageView.isSelected();
            mFlashImageView.setSelected(nextState);
            // The selected state of the flash button mirrors the flash value: selected means 2
            // (on), unselected means 0.
            mCameraView.setFlash(nextState ? 2 : 0);
        } else if (view.getId() == R.id.btn_back) {
            processBack();
        }
    }

    public void processBack() {
        // The quit message depends on the current mode. The dialog cannot be dismissed by touching
        // outside, and its result comes back to onActivityResult with REQUEST_QUIT.
        new AlertDialogFragment.Builder()
                .setMessage("record_mode_pic".equals(mCurMode) ? R.string.taopai_recorder_dlg_record_quit_image_message : R.string.taopai_recorder_dlg_record_quit_message)
                .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                .setNegativeButton(R.string.taopai_cancel)
                .setCanceledOnTouchOutside(false)
                .requestWindowFeature(Window.FEATURE_NO_TITLE)
                .get(this, REQUEST_QUIT)
                .showAllowingStateLoss(getFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case REQUEST_QUIT:
                // -1 is Activity.RESULT_OK, meaning the quit was confirmed; any other result
                // leaves the page open.
                if (- 1 == resultCode) {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    private void startLocalUploadActivity() {
        // The tracker event is sent for both modes. Photo mode opens the image gallery, and video
        // mode opens the video picker with the video editor's argument key.
        SocialRecordTracker.exportLocalVideo(mTaopaiParams);
        if (mCurMode.equals("record_mode_pic")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("pissaro_taopai_param", mTaopaiParams);
            TPControllerManager.getInstance(getActivity()).nextTo(PageUrlConstants.IMAGE_GALLERY_PAGE_URL, bundle);
            getActivity().overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_fade_out);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_record_page", true);
            bundle.putSerializable("taopai_enter_param", mTaopaiParams);
            TPControllerManager.getInstance(getActivity()).nextTo(PageUrlConstants.PICK_VIDEO_PAGE_URL, bundle);
            getActivity().overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_fade_out);
        }
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        // Only the max-duration event is handled. It completes the recording as a tap would and
        // opens the video editor.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            setRecordState("record_cap_complate");
        }
    }

    public void addHeaderView(View view) {
        // Any earlier custom view is removed first, so the header holds at most the one view
        // passed in. This works only after onViewCreated has bound the container.
        mHeaderView.removeAllViews();
        mHeaderView.addView(view);
    }

    public void addFooterView(View view) {
        // Like the header, the footer keeps only the latest view and must be bound before this
        // call.
        mFooterView.removeAllViews();
        mFooterView.addView(view);
    }
}
