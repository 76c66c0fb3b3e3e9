/*
 * Lets the user choose a cover image for a video. It loads the first video from the intent's
 * elements into a session project and samples 6 to 20 evenly spaced frames into a horizontal list.
 * A chosen frame is shown in a preview and crop view; in the iHome scene the video instead loops
 * from that time. An image picked through ImageSelector can replace the frame, and picking either
 * one clears the other through localFileCover2selectStatus. On confirm, the chosen source becomes
 * a cover file: an existing local file, a cropped bitmap, or a full-width frame regenerated at
 * mSelectTimeMs. confirmCoverFileAndExit then either uploads it or returns its path as the
 * activity result.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.crop.util.BitmapLoadUtils;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.share.VideoCoversAdapter;
import com.taobao.taopai.business.share.imgpicker.ImageConfig;
import com.taobao.taopai.business.share.imgpicker.ImageLoader;
import com.taobao.taopai.business.share.imgpicker.ImageSelector;
import com.taobao.taopai.business.ut.UTLabStatHelper;
import com.taobao.taopai.business.ut.VideoPosterPageTracker;
import com.taobao.taopai.business.util.CompletionUtils;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.taopai2.common.UTHelper;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShareVideoCoverActivity extends ShareBaseActivity implements Handler.Callback {
    private static final String TAG = "VideoCoverActivity";

    /**
     * Bounds for the number of sampled frames; getCoverCount takes one frame per whole second of
     * duration and clamps it into this range.
     */
    public final int MAX_COVER_COUNT = 20;
    public final int MIN_COVER_COUNT = 6;

    /**
     * The same code opens ImageSelector and is matched again in onActivityResult to recognise the
     * picked image.
     */
    private static final int ACTION_REQUEST_CODE_COVER_SELECT_LOCAL_FILE = 0x3;

    /**
     * Produces the strip thumbnails; its progress callback fills adapter slots by the index of
     * each time in timeList.
     */
    private TimelineThumbnailer mThumbnailer;

    private ImageView mImgCurrentCover;
    private PissarroCropView mCropView;
    private VideoCoversAdapter mVideoCoversAdapter;
    private RecyclerView mRecyclerViewCovers;
    private View mBtnSelectLocalFileMask;
    /**
     * Time in milliseconds of the chosen frame, written only by the cover-selected listener;
     * generateVideoCoverAndExit extracts this frame and onConfirmClick reports it.
     */
    private long mSelectTimeMs = -1;  // default -1 invalid value

    /**
     * First entry parsed from the elements JSON, or null when the list is empty.
     */
    private Elements element;
    private SessionClient session;

    private ImageView mImgLocalFileCover;
    private TextView mTvSelectLocalFileCover;
    /**
     * Set only in the non-template scene when the picked path is a readable regular file; when
     * non-null, confirm uses this file as-is instead of cropping.
     */
    private File mLocalCoverFile;

    /**
     * True when the picked path was not a readable file and the image was decoded through
     * loadSelectImage instead; onConfirmClick then saves the crop view via
     * generateForceVideoCoverAndExit.
     */
    private boolean isForceCoverSelected = false;

    /**
     * Static loader handed to ImageConfig.Builder so the picker loads its images through
     * ImageSupport.
     */
    private static ImageLoader sImageLoader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            ImageSupport.setImageUrl(imageView, path);
        }
    };

    private TextView mTvScrollToSelectCoverTip;

    private LoadingView mLoadingView;

    private TaopaiParams mTaopaiParams;

    private static final int MSG_SEEK_AND_PLAY_VIDEO = 1;
    /**
     * A copy of each play message is re-posted after this delay, so the video replays from the
     * same point every 3000 ms.
     */
    private static final int DELAY_TIME = 3000; // 选中帧循环播放的间隔
    /**
     * Uses this activity as its callback; all pending messages are removed in onDestroy.
     */
    private Handler mHandler;
    private VideoView mSelectFrameVideo;
    /**
     * Read from the intent extra "biz_scene", separate from mTaopaiParams.bizScene; only "iHome"
     * switches the preview from image to looping video.
     */
    private String mBizScene;

    /**
     * Creates the session client here and both thumbnailers later, so it must exist before any of
     * them.
     */
    private SessionBootstrap bootstrap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session must be created before anything below reads session.getProject().
        bootstrap = Sessions.bootstrap(this, savedInstanceState);
        session = bootstrap.createSessionClient();
        session.setUsageHint(SessionUsage.VIDEO_PREVIEW);
        mTaopaiParams = TaopaiParams.from(getIntent().getData());
        // The "template" bizScene gets its own layout; an empty or any other value uses the
        // default layout.
        if (!TextUtils.isEmpty(mTaopaiParams.bizScene)) {
            if (mTaopaiParams.bizScene.equals("template")) {
                setContentView(R.layout.taopai_activity_share_video_cover_template);
            } else {
                setContentView(R.layout.taopai_activity_share_video_cover);
            }
        } else {
            setContentView(R.layout.taopai_activity_share_video_cover);
        }

        initToolbar(R.id.toolbar_taopai_share, R.id.toolbar_taopai_share_title);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        mImgCurrentCover = findViewById(R.id.img_taopai_share_current_cover);
        mCropView = findViewById(R.id.img_taopai_share_current_crop_image);
        mCropView.getOverlayView().setFreestyleCropMode(0);
        mCropView.getCropImageView().setImageToWrapCropBounds(true);
        // Touches on the crop image are reported to the page tracker; returning false leaves the
        // event unconsumed so the crop view still handles the gesture.
        mCropView.getCropImageView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                VideoPosterPageTracker.TRACKER.onOperation(mTaopaiParams);
                return false;
            }
        });

        // Only the first element is used: the project's video tracks are cleared and replaced by
        // that file, size and ratio are taken from its video info, and the duration is set to the
        // track's out point. If the list is empty or no info is found, the project is left as it
        // was.
        if (!TextUtils.isEmpty(mTaopaiParams.elements)) {
            List<Elements> elementsList = JSONObject.parseArray(mTaopaiParams.elements, Elements.class);
            element = elementsList.isEmpty() ? null : elementsList.get(0);
            VideoInfo videoInfo = element == null ? null : CompletionUtils.CompletionVideoInfo(element.getFileUrl());
            if (videoInfo != null) {
                Project project = session.getProject();
                ProjectCompat.clearVideoTrackList(project);
                ProjectCompat.setVideoSize(project, videoInfo.getWidth(), videoInfo.getHeight());
                ProjectCompat.setRatio(project, videoInfo.getRatioType());
                VideoTrack videoTrack = ProjectCompat.addVideoTrack(project, videoInfo.getPath(), 0.0F);
                project.getDocument().setDuration(videoTrack.getOutPoint());
                // defaultAspectRatio 2 sets a square crop target (ratio 1); reset() applies this
                // again after each crop reset.
                if (mTaopaiParams.defaultAspectRatio == 2) {
                    mCropView.getCropImageView().setTargetAspectRatio(1);
                }
            }
        }

        // 更改封面预览时，设置当前封面的图像大小
        final int screenWidth = TPViewUtil.getScreenWidth(this);
        // The preview is sized to a square of screen width only when its parent is a LinearLayout,
        // because LinearLayout.LayoutParams suit only that parent.
        if (mImgCurrentCover.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth);
            mImgCurrentCover.setLayoutParams(params);
        }

        mSelectFrameVideo = (VideoView) findViewById(R.id.video_taopai_share_current_select_cover_frame);
        mHandler = new Handler(this);
        mBizScene = getIntent().getStringExtra("biz_scene");

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // iHome shows the video view instead of the image and starts the loop at once; the empty
        // message has arg1 0, so playback starts from the beginning.
        if (isIhomeScene()) {
            mImgCurrentCover.setVisibility(View.GONE);
            mSelectFrameVideo.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessage(MSG_SEEK_AND_PLAY_VIDEO);
        }

        mRecyclerViewCovers = findViewById(R.id.rv_taopai_share_cover_covers);
        // Starting to drag the strip hides the scroll tip, as does tapping an item below.
        mRecyclerViewCovers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mTvScrollToSelectCoverTip.setVisibility(View.INVISIBLE);
                }

            }
        });

        // The adapter starts with a null list; prepareCoverImage then finds it non-null and
        // supplies the frame data through setCoverDataList.
        mVideoCoversAdapter = new VideoCoversAdapter(mRecyclerViewCovers,null);
        mVideoCoversAdapter.setOnItemClickListener(new VideoCoversAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                mTvScrollToSelectCoverTip.setVisibility(View.INVISIBLE);
                TPUTUtil.VideoShare.onChooseCover();
            }
        });
        mRecyclerViewCovers.setAdapter(mVideoCoversAdapter);

        mImgLocalFileCover = findViewById(R.id.imgbtn_taopai_share_select_local_photo_file);
        View mViewSelectLocalFileCoverImg = findViewById(R.id.fl_taopai_share_select_local_cover_img);
        mViewSelectLocalFileCoverImg.setOnClickListener(new SelectLocalFileCoverOnClickImpl());
        // The local-cover button shows if either the launch parameter or the OrangeUtil switch
        // enables it.
        mViewSelectLocalFileCoverImg.setVisibility(mTaopaiParams.enableCustomCover || OrangeUtil.isEnableUploadLocalCover() ? View.VISIBLE : View.GONE);

        mTvSelectLocalFileCover = findViewById(R.id.tv_taopai_share_select_local_photo_file_title);
        mBtnSelectLocalFileMask = findViewById(R.id.fl_taopai_share_select_local_photo_file_mask);
        mTvScrollToSelectCoverTip = findViewById(R.id.tv_taopai_share_scroll_to_select_cover_tip);
        findViewById(R.id.btn_taopai_share_confirm_cover).setOnClickListener((v) -> {
            onConfirmClick(v);
        });

        // Runs last because it needs the populated project, the recycler view and the adapter set
        // up above.
        prepareCoverImage();
        //统计使用情况
        UTHelper.statCodeHit("share_video_cover");
    }


    @Override
    protected void onDestroy() {
        // Removing queued messages stops the 3-second replay loop from re-posting itself after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        session.close();
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEEK_AND_PLAY_VIDEO: {
                if (null != mSelectFrameVideo) {
                    // arg1 carries the start time in milliseconds; pausing before seeking restarts
                    // playback cleanly from that point.
                    mSelectFrameVideo.pause();
                    mSelectFrameVideo.seekTo(msg.arg1);
                    mSelectFrameVideo.start();
                    // Dropping any queued loop message before posting a copy keeps only one loop
                    // running, always from the latest chosen time; for example, picking the frame
                    // at 4000 ms replays from 4000 ms every 3 s.
                    mHandler.removeMessages(MSG_SEEK_AND_PLAY_VIDEO);
                    final Message message = Message.obtain(msg);
                    mHandler.sendMessageDelayed(message, DELAY_TIME);
                }

            }
            break;

            default:
                break;
        }
        return false;
    }

    private void onThumbnailerProgress(TimelineThumbnailer source, int index, Bitmap bitmap) {
        // Null bitmaps and indices outside the adapter are ignored; index matches the position in
        // the timeList passed to the thumbnailer.
        if (bitmap != null && index >= 0 && index < mVideoCoversAdapter.getItemCount()) {
            mVideoCoversAdapter.setBitmap(index, bitmap);
            mVideoCoversAdapter.notifyItemChanged(index);
        }
    }

    private void prepareCoverImage() {
        // Example: a 45000 ms video gives 20 frames 2250 ms apart (0, 2250, ..., 42750); a 3500 ms
        // video gives 6 frames and integer division gives 583 ms spacing (0, 583, ..., 2915).
        int totalDuration = ProjectCompat.getDurationMillis(session.getProject());
        // [6, 20]一共显示封面的数目
        int displayCount = getCoverCount();
        // 每个封面之间的时长间隔
        int intervalDuration = totalDuration / displayCount;

        List<VideoCoversAdapter.CoverData> coverDataList = new ArrayList<>();

        long[] timeList = new long[displayCount];
        for (int i = 0; i < displayCount; i++) {
            long time = i * intervalDuration;
            if (i == 0) { // 只有第一帧设置为默认画面
                coverDataList.add(new VideoCoversAdapter.CoverData(time, true));
            } else {
                coverDataList.add(new VideoCoversAdapter.CoverData(time, false));
            }
            // The adapter keeps milliseconds while the thumbnailer takes microseconds, so each
            // time is converted here.
            timeList[i] = TimeUnit.MILLISECONDS.toMicros(time);
        }

        // Thumbnails are requested at the poster image size, not full video width.
        mThumbnailer = bootstrap.createTimelineThumbnailer(session);
        mThumbnailer.setOnProgressCallback((source, index, bitmap) ->
                onThumbnailerProgress(source, index, bitmap));
        mThumbnailer.setTimeList(timeList);
        int imageSize = getResources().getDimensionPixelSize(R.dimen.taopai_poster_image_size);
        mThumbnailer.setImageSize(imageSize);

        if (null == mVideoCoversAdapter) {
            mVideoCoversAdapter = new VideoCoversAdapter(mRecyclerViewCovers, coverDataList);
        } else {
            mVideoCoversAdapter.setCoverDataList(coverDataList);
        }

        // Thumbnails arrive through onThumbnailerProgress as they are produced; the select
        // listener is attached afterwards but before the adapter is refreshed.
        mThumbnailer.start();
        mVideoCoversAdapter.setOnCoverSelectedListener(new VideoCoversAdapter.OnCoverSelectedListener() {
            @Override
            public void onCoverSelect(Bitmap bitmap, long curTimeMs) {
                mSelectTimeMs = curTimeMs;
                if (isIhomeScene()) {
                    // 从选中的时间点开始播放视频
                    Message msg = Message.obtain();
                    msg.what = MSG_SEEK_AND_PLAY_VIDEO;
                    msg.arg1 = (int) mSelectTimeMs;
                    mHandler.sendMessage(msg);
                } else {
                    VideoPosterPageTracker.TRACKER.onTimeline(mTaopaiParams);
                    mImgCurrentCover.setImageBitmap(bitmap);
                    if (mCropView.getVisibility() == View.VISIBLE) {
                        mCropView.getCropImageView().setImageBitmap(bitmap);
                        reset();
                    }
                }
                localFileCover2selectStatus(false);
            }
        });
        mVideoCoversAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoPosterPageTracker.TRACKER.onActivityResume(this, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPosterPageTracker.TRACKER.onActivityPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every result, including cancelled picks, and set again below only for an
        // image decoded from a path that is not a readable file.
        isForceCoverSelected = false;

        switch (requestCode) {
            case ACTION_REQUEST_CODE_COVER_SELECT_LOCAL_FILE: {
                if (resultCode == Activity.RESULT_OK && null != data) {
                    List<String> selectedImages = data.getStringArrayListExtra("select_result");
                    // In the template scene the first picked path is always decoded into the crop
                    // view; mLocalCoverFile is never set here, so confirm later crops the image.
                    if (!TextUtils.isEmpty(mTaopaiParams.bizScene) && mTaopaiParams.bizScene.equals("template")) {
                        if (selectedImages != null && selectedImages.size() > 0
                                && !TextUtils.isEmpty(selectedImages.get(0))) {
                            loadSelectImage(selectedImages);
                        }
                    } else {
                        // An empty or missing result exits the switch without changing the current
                        // selection.
                        if (selectedImages == null || selectedImages.isEmpty()
                                || TextUtils.isEmpty(selectedImages.get(0))) {
                            break;
                        }
                        final String imagePath = selectedImages.get(0);
                        File file = new File(imagePath);
                        // A readable regular file is shown in both image views from its path and
                        // marked as the selected cover.
                        if (file.isFile() && file.canRead()) {
                            mLocalCoverFile = file;
                            ImageSupport.setImagePath(mImgLocalFileCover, mLocalCoverFile);
                            ImageSupport.setImagePath(mImgCurrentCover, mLocalCoverFile);
                            mTvSelectLocalFileCover.setText(R.string.taopai_share_cover_re_select_video_cover);
                            localFileCover2selectStatus(true);
                        }else if (selectedImages != null && selectedImages.size() > 0
                                && !TextUtils.isEmpty(selectedImages.get(0))) {
                            // Any other non-empty path is decoded and shown in the crop view, and
                            // the force flag routes confirm to save that crop.
                            isForceCoverSelected = true;
                            loadSelectImage(selectedImages);
                        }
                    }
                }
            }
            break;
        }
    }

    private void loadSelectImage(List<String> selectedImages) {
        // The decode is sized to the crop view's current width and height, so the view must
        // already be laid out.
        ImageOptions options = new ImageOptions.Builder().override(mCropView.getWidth(), mCropView.getHeight()).build();
        ImageSupport.getImageBitmap(selectedImages.get(0), options).subscribe(new SingleObserver<BitmapDrawable>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BitmapDrawable bitmapDrawable) {
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        // A missing bitmap is treated like a load error, apart from the toast
                        // shown in onError.
                        if (bitmap != null) {
                            mImgLocalFileCover.setImageBitmap(bitmap);
                            mCropView.getCropImageView().setImageBitmap(bitmap);
                            reset();
                            setLoadSuccessState();
                        } else {
                            setLoadFailState();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.toastShow(ShareVideoCoverActivity.this, R.string.taopai_share_cover_load_image_fail);
                        setLoadFailState();
                    }
                });
    }

    private void setLoadFailState() {
        // Both load states show the re-select text; they differ only in whether the local cover
        // ends up selected.
        mTvSelectLocalFileCover.setText(R.string.taopai_share_cover_re_select_video_cover);
        localFileCover2selectStatus(false);
    }

    private void setLoadSuccessState() {
        mTvSelectLocalFileCover.setText(R.string.taopai_share_cover_re_select_video_cover);
        localFileCover2selectStatus(true);
    }

    private void localFileCover2selectStatus(boolean isLocalFile) {
        if (isLocalFile) {
            // The selected state of mImgLocalFileCover is what onConfirmClick reads to choose
            // between the local-image and video-frame routes.
            mImgLocalFileCover.setSelected(true);
            mBtnSelectLocalFileMask.setSelected(true);
            mTvSelectLocalFileCover.setVisibility(View.GONE);
            if (null != mVideoCoversAdapter) {
                // 取消 之前选中视频帧，变成选中定制的封面
                mVideoCoversAdapter.selectCover(-1);
            }
        } else {
            // Only the local-cover views are deselected here; the frame list selection is left to
            // the adapter.
            mImgLocalFileCover.setSelected(false);
            mBtnSelectLocalFileMask.setSelected(false);
            mTvSelectLocalFileCover.setVisibility(View.VISIBLE);
        }
    }

    private void onConfirmClick(View view) {
        // The loading view is created once and reused across confirms; it stays up until a failure
        // hides it or the activity finishes.
        TPUTUtil.VideoCover.onConfirmCover(mSelectTimeMs);
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(this);
        }
        mLoadingView.show();

        // Three routes: a selected local cover with the force flag saves the crop view, a selected
        // local cover without it uses the file or a crop, and otherwise the chosen video frame is
        // regenerated at full width.
        if (mImgLocalFileCover.isSelected()) {
            if(isForceCoverSelected){
                generateForceVideoCoverAndExit();
            }else {
                // 手机上传
                handleLocalFileAndExit();
            }
        } else {
            // 生成视频封面
            generateVideoCoverAndExit();
        }
    }

    // 上传本地文件
    private void handleLocalFileAndExit() {
        TPUTUtil.VideoCover.onConfirmLocalCover();
        // A file picked directly is passed on unchanged; otherwise the image decoded into the crop
        // view is cropped and saved.
        if (null != mLocalCoverFile) {
            onSaveCoverFinish(mLocalCoverFile, null);
        } else {
            // 裁剪后信息存储
            saveBitmapToFileAndExit();
        }
    }

    /**
     * On failure this logs and hides the loading view. The activity stays open.
     */
    private void onSaveCoverFinish(@Nullable File coverFile, @Nullable Throwable failure) {
        // A failure takes precedence over any file passed; on success the file, which may still be
        // null, is checked in confirmCoverFileAndExit.
        if (null != failure) {
            Log.e(TAG, "failed to create video cover", failure);
            hideLoading();
            return;
        }

        // 数据后处理
        confirmCoverFileAndExit(coverFile);

    }

    private void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.dismiss();
            mLoadingView.hide();
        }
    }

    private void confirmCoverFileAndExit(File coverFile) {
        // A null or unreadable file ends the activity with RESULT_CANCELED and an empty intent.
        if (null == coverFile || !coverFile.canRead()) {
            hideLoading();
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        } else {
            // Either upload flag sends the file to the server; otherwise a media-scan broadcast
            // announces it and its path returns under "coverPath".
            if (mTaopaiParams.syncUploadVideoCover || mTaopaiParams.syncUpload) {
                doUpload(coverFile);
            } else {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(coverFile));
                sendBroadcast(intent);

                Intent data = new Intent();
                data.putExtra("coverPath", coverFile.getPath());
                setResult(Activity.RESULT_OK, data);
                finish();
            }

        }
    }

    private void doUpload(File coverFile) {
        DataService scheduler = DataService.newInstance();
        // An empty bizCode falls back to the fixed default code.
        String bizCode = TextUtils.isEmpty(mTaopaiParams.bizCode) ? "m_tb_svideo_preimg" : mTaopaiParams.bizCode;
        UTLabStatHelper.statImageUploadUsage(mTaopaiParams.bizScene, mTaopaiParams.bizLine, bizCode, this.getClass().getSimpleName());
        scheduler.sendImage(coverFile.getAbsolutePath(), bizCode, null).subscribe(result -> {
            // A non-empty URL is also stored in mTaopaiParams; the result carries both the local
            // path and the URL, which may be empty.
            String url = result.getFileUrl();
            if (!TextUtils.isEmpty(url)) {
                mTaopaiParams.coverImageCdnUrl = url;
            }
            hideLoading();
            Intent data = new Intent();
            data.putExtra("coverPath", coverFile.getPath());
            data.putExtra("coverUrl", url);
            setResult(Activity.RESULT_OK, data);
            finish();
        }, (Throwable e) -> {
            // An upload error ends the activity with RESULT_CANCELED and the error message under
            // "errorMsg".
            hideLoading();
            Log.e("TaoPai", "error upload cover:" + e.toString());
            Intent data = new Intent();
            data.putExtra("errorMsg", e.getMessage());
            setResult(Activity.RESULT_CANCELED, data);
            finish();
        });
    }


    private boolean isIhomeScene() {
        // Case-sensitive match; a missing extra gives null and so false.
        return "iHome".equals(mBizScene);
    }

    private void reset() {
        // The crop view's reset clears the square target, so it is set again whenever
        // defaultAspectRatio is 2.
        mCropView.reset();
        if (mTaopaiParams.defaultAspectRatio == 2) {
            mCropView.getCropImageView().setTargetAspectRatio(1);
        }
    }

    private int getCoverCount() {
        // Whole seconds, truncated: 3500 ms gives 3 and so 6, 12900 ms gives 12, 90000 ms gives 90
        // and so 20. A zero duration gives 6 frames that all sit at time 0.
        int totalCount = ProjectCompat.getDurationMillis(session.getProject()) / 1000;
        if (totalCount > MAX_COVER_COUNT) {
            return MAX_COVER_COUNT;
        } else if (totalCount < MIN_COVER_COUNT) {
            return MIN_COVER_COUNT;
        } else {
            return totalCount;
        }
    }

    private class SelectLocalFileCoverOnClickImpl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            TPUTUtil.VideoCover.onUploadCover();
            mTvScrollToSelectCoverTip.setVisibility(View.INVISIBLE);
            // Both scene branches configure the same single-select picker with crop closed and the
            // shared request code.
            ImageConfig.Builder builder = new ImageConfig.Builder(sImageLoader);
            if (!TextUtils.isEmpty(mTaopaiParams.bizScene) && mTaopaiParams.bizScene.equals("template")) {
                builder.singleSelect().closeCrop().requestCode(ACTION_REQUEST_CODE_COVER_SELECT_LOCAL_FILE);
            } else {
                builder.singleSelect().closeCrop().requestCode(ACTION_REQUEST_CODE_COVER_SELECT_LOCAL_FILE);
            }
            Pair<Integer, Integer> aspectRatio = ProjectCompat.getVideoAspect(session.getProject());
            // When the project reports an aspect pair, it is passed to the builder's crop settings
            // together with two -1 values.
            if (aspectRatio != null) {
                builder.crop(aspectRatio.first, aspectRatio.second, -1, -1);
            }

            ImageSelector.open(ShareVideoCoverActivity.this, builder.build(getApplicationContext()));
        }
    }


    /**
     * 强制上传逻辑
     */
    private void generateForceVideoCoverAndExit(){
        // Unlike saveBitmapToFileAndExit, this crops and writes the file on the calling thread; a
        // hidden crop view counts as failure.
        final Project project = session.getProject();
        final boolean isFixedDuration = isIhomeScene();
        final File file = ProjectCompat.getVideoCoverPath(this, project, isFixedDuration);
        if(mCropView != null && mCropView.getVisibility() == View.VISIBLE){
            Bitmap result = mCropView.getCroppedBitmap();
            if (BitmapLoadUtils.saveBitmapToFile(result, file, isFixedDuration)) {
                onSaveCoverFinish(file, null);
            } else {
                onSaveCoverFinish(null, new RuntimeException("generate cover fail"));
            }
        }else{
            onSaveCoverFinish(null, new RuntimeException("generate cover fail"));
        }
    }

    private void generateVideoCoverAndExit() {
        final Project project = session.getProject();
        final boolean isFixedDuration = isIhomeScene();
        final File file = ProjectCompat.getVideoCoverPath(this, project, isFixedDuration);

        TimelineThumbnailer thumbnailer = bootstrap.createTimelineThumbnailer(session);
        // Start and end are both the chosen time with a count of 1, so exactly one frame is
        // produced, at project width rather than strip size.
        thumbnailer.setTimeRange(TimeUnit.MILLISECONDS.toMicros(mSelectTimeMs), TimeUnit.MILLISECONDS.toMicros(mSelectTimeMs), 1);
        thumbnailer.setImageSize(project.getWidth());
        thumbnailer.setOnProgressCallback((source, number, bitmap) -> {

            if (mCropView.getVisibility() == View.VISIBLE) {
                mCropView.getCropImageView().setImageBitmap(bitmap);
                int posterImageSize = getResources().getDimensionPixelSize(R.dimen.taopai_poster_image_size);
                // The full-size frame goes into the crop view and the crop is scaled by project
                // width over poster size; for example, width 1080 and poster size 180 give a scale
                // of 6.0.
                float scale = (float) project.getWidth() / posterImageSize;
                bitmap = mCropView.getFixedCroppedBitmap(scale);
            }
            // Saving runs inside the callback; if the crop view is hidden, the uncropped frame is
            // written.
            if (BitmapLoadUtils.saveBitmapToFile(bitmap, file, isFixedDuration)) {
                onSaveCoverFinish(file, null);
            } else {
                onSaveCoverFinish(null, new RuntimeException("generate cover fail"));
            }
        });
        thumbnailer.start();
    }

    private void saveBitmapToFileAndExit() {
        final Project project = session.getProject();
        final boolean isFixedDuration = isIhomeScene();
        final File file = ProjectCompat.getVideoCoverPath(this, project, isFixedDuration);
        // The crop is taken on the UI thread, the file is written on a background thread, and the
        // outcome is posted back so onSaveCoverFinish touches views on the UI thread.
        final Bitmap bitmap = mCropView.getCroppedBitmap();
        AsyncTask.execute(() -> {
            boolean saveResult = BitmapLoadUtils.saveBitmapToFile(bitmap, file, isFixedDuration);
            UIPoster.post(() -> {
                if (saveResult) {
                    onSaveCoverFinish(file, null);
                } else {
                    onSaveCoverFinish(null, new RuntimeException("save bitmap fail"));
                }
            });
        });

    }
}
