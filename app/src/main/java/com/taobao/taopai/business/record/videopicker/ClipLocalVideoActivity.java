/*
 * Lets the user trim a local video in time and crop it to a chosen aspect ratio, then transcodes
 * the selection and hands the result to the next page. The video description comes either as a
 * serialized list in the intent or from a background GetLocalVideoInfo task built from a path or a
 * JSON elements string. The player starts only once both that list and the TextureView surface
 * exist, whichever arrives second. Cropping works by sizing the scrollView viewport to the ratio
 * and laying a larger, pannable and zoomable TextureView under it. The flags scopeChange and
 * scopeCenter pass resize and recentre requests between layout listeners and player callbacks. On
 * confirm, the visible window and seek-line range become clip tasks for a MediaJoinTaskBuilder,
 * whose result fills the project's video tracks.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.google.android.material.snackbar.Snackbar;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.flares.InfoCollect;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ut.CutterPageTracker;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.TPViewProvider;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.ViewWrapper;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.taopai.ui.FailureMapper;
import com.taobao.taopai.util.MathUtil;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.android.media.SimpleMediaPlayer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.media.task.MediaClipCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinTaskBuilder;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ClipLocalVideoActivity extends BaseActivity implements TextureView.SurfaceTextureListener, View.OnClickListener {
    private static final String TAG = "ClipLocalVideoActivityV2";

    /**
     * Permission request code; a grant result with this code restarts startClip.
     */
    private static final int REQUEST_CODE_BEFORE_CLIP = 1;
    /**
     * Upper zoom bound for scaleTextureView, as a multiple of the fitted texture size.
     */
    private static final float MAX_SCALE = 2;

    private TextureView textureView;
    private FrameLayout mVideoPreviewContainerOuter;
    private ImageView mImgChangeScope;
    private LinearLayout mMupLayout;
    private TextView mMupProgressTv;
    /**
     * Current aspect-ratio bit flag: 1 is 9:16, 2 is 1:1, 4 is 16:9, 8 is 3:4, matching the cases
     * in getExpectVisibleSize and updateVisibleSize.
     */
    private int currentScope;
    private List<Integer> supportedScope;
    /**
     * Viewport sizes per ratio as {width, height}, computed once from the outer preview
     * container's first layout.
     */
    private int[] size916;
    private int[] size11;
    private int[] size169;
    private int[] size34;
    private List<VideoInfo> mVideoInfos;
    /**
     * Set by updateVisibleSize to ask for a texture resize; cleared once the resize is done with
     * known video dimensions.
     */
    private boolean scopeChange = false;
    /**
     * Asks the texture layout listener to centre the scroll position once after a texture resize.
     */
    private boolean scopeCenter = true;

    /**
     * Kept so the async info task can start the player if the surface became available before the
     * info arrived.
     */
    private SurfaceTexture mSurfaceTexture;

    private ScrollView scrollView;

    private HorizontalScrollView hsv;

    private TextView mTimeView;

    private SeekLineLayout mSeekLineLayout;

    private SimpleMediaPlayer player;

    private ImageView mMediaControlImageView;

    private View mImgBack;

    private View mBtnConfirmClip;

    private Disposable videoCutTask;
    /**
     * Fitted texture size recorded by updateTextureViewSize; scaleTextureView clamps between this
     * and MAX_SCALE times it.
     */
    private int textureInitH;
    private int textureInitW;

    private GetLocalVideoInfo getLocalVideoInfoTask;

    /**
     * Start time for the elapsed-time log of a clip; reset in startClip.
     */
    private long start = SystemClock.elapsedRealtime();

    @Override
    protected void init() {
        // TextureView only renders in a hardware-accelerated window, so the flag is forced before
        // any content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Resets the session project and tags the session as a local import before any view work
        // reads it.
        ProjectCompat.reset(session.getProject());
        session.setSubMission(SubMission.CLIPLOCAL);
        session.setUsageHint(SessionUsage.VIDEO_IMPORT);

        // These three business scenes get the template layout; both layouts must provide the same
        // view ids used below.
        if (mTaopaiParams != null && ("template".equals(mTaopaiParams.bizScene) || "unipublish_newshoutao".equals(mTaopaiParams.bizScene) || "creator_homepage".equals(mTaopaiParams.bizScene))) {
            setContentView(R.layout.taopai_activity_local_video_clip_template);
        } else {
            setContentView(R.layout.taopai_activity_loacl_video_clip_v2);
        }

        textureView = findViewById(R.id.texture_view);
        // Registered before video info is loaded, so onSurfaceTextureAvailable may fire before or
        // after mVideoInfos is set; both paths check for the other.
        textureView.setSurfaceTextureListener(this);

        if (getIntent().getSerializableExtra("taopai_clip_local_video_info") == null) {
            startWithoutVideoInfo();
        } else {
            startWithVideoInfo();
        }

        loadMup();
    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        // Accepts the launch if either the serialized info list or one of the path sources exists;
        // startWithoutVideoInfo prefers elements over videoPath.
        return getIntent().getSerializableExtra("taopai_clip_local_video_info") != null
                || mTaopaiParams.elements != null || mTaopaiParams.videoPath != null;
    }

    private void loadMup() {
        // The progress overlay is optional; when the provider returns no wrapper, mMupLayout and
        // mMupProgressTv stay null.
        ViewWrapper view = new TPViewProvider().getProgressViewWrapper();
        if (view != null) {
            View mUpView = view.getView(this);
            FrameLayout mupLayout = findViewById(R.id.clip_mup_framelayout);
            mupLayout.addView(mUpView);
            mMupLayout = mUpView.findViewById(R.id.share_mup_layout);
            mMupProgressTv = mUpView.findViewById(R.id.share_mup_progress_tv);
        }
    }

    private void startWithoutVideoInfo() {
        if (mTaopaiParams == null) {
            return;
        }

        // Path and media id start as empty strings so a missing source ends in the
        // TextUtils.isEmpty check below.
        String videoPath = "";
        if (mTaopaiParams.videoPath != null) {
            videoPath = mTaopaiParams.videoPath;
        }

        String mediaId = "";
        if (mTaopaiParams.elements != null && !mTaopaiParams.elements.equals("")) {
            // Elements is a JSON array string; its first entry's file URL overrides videoPath.
            List<Elements> elementsList = JSONObject.parseArray(mTaopaiParams.elements, Elements.class);
            // Only the first element is used; an empty array leaves the video path as passed.
            if (!elementsList.isEmpty()) {
                Elements elements = elementsList.get(0);
                videoPath = elements.getFileUrl();
                mediaId = elements.getMediaId();
            }
        }

        // Without any path the page stays without video info and no player is created.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        // The anonymous subclass runs on the main thread in onPostExecute; a null result leaves
        // mVideoInfos empty, so fillView is not called and neither its toast nor the player start
        // happens.
        getLocalVideoInfoTask = new GetLocalVideoInfo() {
            @Override
            protected void onPostExecute(VideoInfo videoInfo) {
                super.onPostExecute(videoInfo);
                mVideoInfos = new ArrayList<>();

                if (videoInfo != null) {
                    mVideoInfos.add(videoInfo);
                    fillView();
                    // Covers the case where the surface arrived first; otherwise
                    // onSurfaceTextureAvailable starts the player later.
                    if (mSurfaceTexture != null) {
                        initMoviePlayer(mSurfaceTexture);
                    }
                }
            }
        };
        // Arguments are passed as path, context, media id; the thread-pool executor lets this run
        // in parallel with other AsyncTasks.
        getLocalVideoInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoPath, getApplicationContext(), mediaId);
    }

    private void startWithVideoInfo() {
        // The extra is read as a List of VideoInfo; the player is started later from
        // onSurfaceTextureAvailable.
        mVideoInfos = (List<VideoInfo>) getIntent().getSerializableExtra("taopai_clip_local_video_info");
        fillView();
    }

    private void fillView() {
        // Binds views and listeners only when there is at least one video; otherwise it reports
        // the failure to the user and to monitoring.
        if (mVideoInfos != null && mVideoInfos.size() > 0) {

            mImgChangeScope = findViewById(R.id.img_clip_scope);

            Intent intent = getIntent();
            boolean fromQuestionNaire = intent.getBooleanExtra("from_qn_templete_record_page", false);
            // From the questionnaire template page the ratio button gets no click listener, so the
            // ratio cannot be cycled.
            if (!fromQuestionNaire) {
                mImgChangeScope.setOnClickListener(this);
            }

            mImgBack = findViewById(R.id.img_back);
            mImgBack.setOnClickListener(v -> {
                CutterPageTracker.TRACKER.onCancelVideo(mTaopaiParams);
                finish();
            });

            mTimeView = findViewById(R.id.tp_clip_local_total_duration_textview);

            mBtnConfirmClip = findViewById(R.id.img_ok);
            mBtnConfirmClip.setOnClickListener(v -> {
                confirmClick();
            });

            mMediaControlImageView = findViewById(R.id.fl_clip_control_imageview);
            mMediaControlImageView.setOnClickListener(v -> {
                // Toggles the player's target state; the icon is updated later in
                // onPrimaryStateChanged, not here.
                if (player.isPlaying()) {
                    player.setTargetPlaying(false);
                } else {
                    player.setTargetPlaying(true);
                }
            });
            scrollView = findViewById(R.id.scrollView);
            hsv = findViewById(R.id.hsv);
            mVideoPreviewContainerOuter = findViewById(R.id.fl_clip_preview_outer);

            int supportedAspectRatio = mTaopaiParams.aspectRatioBitmask;
            currentScope = mTaopaiParams.defaultAspectRatio;

            // Q&A topics are locked to 9:16 only, overriding both the bitmask and the default.
            if (mTaopaiParams.isQnaTopic()) {
                currentScope = 1;
                supportedAspectRatio = 1;
            }

            // Expands the bitmask into the list of single flags in ascending order, e.g. mask 5
            // gives [1, 4]; bit 31 gives a negative AND result and is never added.
            supportedScope = new ArrayList<>();
            for (int i = 0; i < 32; i++) {
                int scope = 1 << i;
                if ((scope & supportedAspectRatio) > 0) {
                    supportedScope.add(scope);
                }
            }

            setViewListener();
        } else {
            ToastUtil.toastShow(this, "没找到对应的视频信息");
            TPAppMonitorUtil.commitVideoImprotFail("", "1", "fail to get local videoInfo");
        }
    }

    private void setViewListener() {
        // One-shot listener: viewport sizes need the container's measured size, which only exists
        // after the first layout pass.
        mVideoPreviewContainerOuter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mVideoPreviewContainerOuter.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                //保持1:1
                size11 = getExpectVisibleSize(2);
                //保持9:16
                size916 = getExpectVisibleSize(1);
                //保持16:9
                size169 = getExpectVisibleSize(4);
                //保持3:4
                size34 = getExpectVisibleSize(8);
                // Applies the starting ratio, which also sets scopeChange so a later layout pass
                // fits the texture.
                updateVisibleSize(currentScope);
            }
        });


        // Runs on every scrollView layout, but only acts while a resize is pending and real video
        // dimensions are known; otherwise onPrimaryStateChanged performs it once the player
        // reports dimensions.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (scopeChange) {
                //判断尺寸是否有效
                int videoWidth = mVideoInfos.get(0).getWidth();
                int videoHeight = mVideoInfos.get(0).getHeight();
                if (videoWidth != 0 && videoHeight != 0) {
                    updateTextureViewSize();
                    scopeChange = false;
                    scopeCenter = true;
                }
            }
        });

        textureView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Only when the texture is larger than the viewport does centring matter; e.g. texture
            // 1920x1080 in a 1080x1080 viewport scrolls horizontally to 420 and vertically to 0.
            if (!(textureView.getLayoutParams().width == scrollView.getWidth() && textureView.getLayoutParams().height == scrollView.getHeight())) {
                if (!scopeCenter) {
                    return;
                }
                hsv.scrollTo((textureView.getLayoutParams().width - scrollView.getWidth()) / 2, 0);
                scrollView.scrollTo(0, (textureView.getLayoutParams().height - scrollView.getHeight()) / 2);
                scopeCenter = false;
            }
        });

        // Both scroll containers forward pinch scale factors to scaleTextureView, so zoom works
        // whichever container receives the touch.
        scrollView.setOnTouchListener(new ClipRectTouchListenerImpl(scale -> scaleTextureView(scale)));

        hsv.setOnTouchListener(new ClipRectTouchListenerImpl(scale -> scaleTextureView(scale)));
    }

    private void initSeekArea() {
        // Only the first video drives thumbnails, duration and the seek range.
        VideoInfo videoInfo = mVideoInfos.get(0);

        Uri videoUri = videoInfo.getUri();
        long duration = videoInfo.getDuration();

        TimelineThumbnailer timelineThumbnailer = bootstrap.createTimelineThumbnailer(session, videoInfo.getPath(), videoUri);
        mSeekLineLayout = findViewById(R.id.clip_seeklinelayout);
        long[] points = getIntent().getLongArrayExtra("clip_preset_point");
        // A preset range is used only when it holds exactly start and end with end above zero; the
        // start doubles as the initial position.
        if (points != null && points.length == 2 && points[1] > 0) {
            // Max import duration is in seconds and the seek line works in milliseconds, hence the
            // factor of 1000, e.g. 15 becomes 15000.
            mSeekLineLayout.initData(timelineThumbnailer, duration, mTaopaiParams.getMaxImportDuration() * 1000, points[0], points[1], points[0]);
        } else {
            mSeekLineLayout.initData(timelineThumbnailer, duration, mTaopaiParams.getMaxImportDuration() * 1000);
        }
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            @Override
            public void seekTo(int timeMillsecond) {
                if (player != null) {
                    // Dragging pauses playback at the new position and lets the seek line resume
                    // playback itself afterwards.
                    player.seekTo(timeMillsecond, 3);
                    player.setTargetPlaying(false);
                    mSeekLineLayout.setAutoPlay(true);
                }

                CutterPageTracker.TRACKER.onTimeLine(mTaopaiParams);
            }

            @Override
            public void restart(int startTime, boolean autoRestart) {
                if (player != null) {
                    // Replay from the range start hands playback back to the player and turns the
                    // seek line's auto play off.
                    player.seekTo(startTime);
                    player.setTargetPlaying(true);
                    mSeekLineLayout.setAutoPlay(false);
                }
            }

            @Override
            public void reachMin(long mimDuration) {
                ToastUtil.toastShowOnce(getBaseContext(), "3秒以下视频不支持裁剪");
            }
        });
        mSeekLineLayout.setTouchEnable(mTaopaiParams.enableCutTouch);
        mSeekLineLayout.setShowTime(mTaopaiParams.enableCutTouch);
        mTimeView.setText(mTaopaiParams.getMaxImportDuration() + "s");
    }

    /**
     * Reuses an existing player and only rebinds surface and source, so a recreated surface does
     * not create a second player; requires mVideoInfos to be non-empty.
     */
    protected void initMoviePlayer(SurfaceTexture surfaceTexture) {
        if (player == null) {
            player = bootstrap.createMediaPlayer();
        }

        player.setSurface(new Surface(surfaceTexture));
        player.setSource(mVideoInfos.get(0).getPath(), ClipLocalVideoActivity.this, mVideoInfos.get(0).getUri());

        player.setOnCompletionCallback(ClipLocalVideoActivity.this::onPrimaryCompletion);
        player.setOnProgressCallback(ClipLocalVideoActivity.this::onPrimaryProgress);
        player.setOnStateChangedCallback(ClipLocalVideoActivity.this::onPrimaryStateChanged);
        player.setTargetRealized(true);
        player.setOnErrorCallback(ClipLocalVideoActivity.this::onPrimaryError);

        // The seek area is set up here rather than in fillView, so it exists only after the player
        // does; verification returns false until then.
        initSeekArea();

        player.setTargetPlaying(true);
    }

    private void onPrimaryCompletion(MediaPlayer2 player2) {
        mSeekLineLayout.positionAnim();
    }

    private void onPrimaryProgress(MediaPlayer2 mediaPlayer, int progress) {
        mSeekLineLayout.updateCurrentTimeMillis(progress);
    }

    /**
     * Mirrors play state into the button icon and the seek line, then takes the decoded video size
     * as the true width and height.
     */
    private void onPrimaryStateChanged(MediaPlayer2 mediaPlayer, int oldFlags, int newFlags) {
        if (mediaPlayer.isPlaying()) {
            mMediaControlImageView.setImageResource(R.drawable.taopai_editor_playback_btn_pause);
            mSeekLineLayout.setTargetPlaying(true);
        } else {
            mMediaControlImageView.setImageResource(R.drawable.taopai_editor_playback_btn_play);
            mSeekLineLayout.setTargetPlaying(false);
        }

        if (mediaPlayer.getVideoWidth() != 0 && mediaPlayer.getVideoHeight() != 0) {
            mVideoInfos.get(0).setWidth(mediaPlayer.getVideoWidth());
            mVideoInfos.get(0).setHeight(mediaPlayer.getVideoHeight());
            // A pending resize is completed here when the layout listener ran before dimensions
            // were known; unless the caller fixed a ratio, the ratio closest to the video replaces
            // the current one first.
            if (scopeChange) {
                //自动匹配比例
                if (!mTaopaiParams.isSetRatio) {
                    currentScope = VideoRatio.getMatchScope(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                    updateVisibleSize(currentScope);
                }
                updateTextureViewSize();
                scopeChange = false;
            }

        }
    }

    private void onPrimaryError(MediaPlayer2 mediaPlayer2, int what, int extra, Throwable failure) {
        // Only I/O failures are shown to the user; other player errors are ignored here.
        if (failure instanceof IOException) {
            final String message = FailureMapper.getFailureMessage(ClipLocalVideoActivity.this, failure, R.string.taopai_clip_failure_with_code);
            Snackbar.make(findViewById(R.id.video_clip_page_root), message, Snackbar.LENGTH_LONG).show();
        }
    }

    private void scaleTextureView(float scale) {
        ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();

        // Int fields multiplied by a float are truncated back to int, e.g. 1080 * 1.5 gives 1620.
        layoutParams.height *= scale;
        layoutParams.width *= scale;

        // Clamps to at most MAX_SCALE times the fitted size, e.g. a 1080x1920 fit stops at
        // 2160x3840; the lower clamp restores the fitted size so the texture never gets smaller
        // than the viewport.
        if (layoutParams.height >= textureInitH * MAX_SCALE) {
            layoutParams.height = (int) (textureInitH * MAX_SCALE);
            layoutParams.width = (int) (textureInitW * MAX_SCALE);
        }

        if (layoutParams.height <= textureInitH) {
            layoutParams.height = textureInitH;
            layoutParams.width = textureInitW;
        }

        textureView.setLayoutParams(layoutParams);
    }

    private void updateTextureViewSize() {
        int videoWidth = mVideoInfos.get(0).getWidth();
        int videoHeight = mVideoInfos.get(0).getHeight();

        // Width over height of the source; zero height would make this infinite, which the callers
        // avoid by checking dimensions first.
        float aspectRatio = (float) (videoWidth * 1.0 / videoHeight);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();

        // An unknown scope only logs and falls back to the 9:16 size.
        int size[] = size916;
        switch (currentScope) {
            case 1:
                size = size916;
                break;
            case 2:
                size = size11;
                break;
            case 4:
                size = size169;
                break;
            case 8:
                size = size34;
                break;
            default:
                Log.fe(TAG, "unsupported aspect ratio: %d", currentScope);
                break;
        }

        // Cross-multiplied comparison of video ratio with viewport ratio: a wider video matches
        // heights and overflows sideways, a taller one matches widths. E.g. 1920x1080 in a
        // 1080x1080 viewport gives height 1080 and width 1920.
        if (videoWidth * size[1] >= videoHeight * size[0]) {
            layoutParams.height = size[1];
            layoutParams.width = (int) (layoutParams.height * aspectRatio);
        } else {
            layoutParams.width = size[0];
            layoutParams.height = (int) (layoutParams.width / aspectRatio);
        }

        // The fitted size becomes the baseline for zoom clamping, so any zoom is lost when the
        // ratio changes.
        textureInitH = layoutParams.height;
        textureInitW = layoutParams.width;

        textureView.setLayoutParams(layoutParams);
    }

    /**
     * Sizes the viewport to the scope's precomputed size, which must already exist from the
     * container layout listener, and stores the ratio in the project.
     */
    private void updateVisibleSize(int scope) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        Project project = session.getProject();
        int pieaScope = 0;
        switch (scope) {
            case 1:
                mImgChangeScope.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tp_recorder_ratio_portrait));
                pieaScope = 1;
                layoutParams.width = size916[0];
                layoutParams.height = size916[1];
                break;
            case 2:
                mImgChangeScope.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tp_recorder_ratio_square));
                pieaScope = 2;
                layoutParams.width = size11[0];
                layoutParams.height = size11[1];
                break;
            case 8:
                mImgChangeScope.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tp_recorder_ratio_34));
                pieaScope = 8;
                layoutParams.width = size34[0];
                layoutParams.height = size34[1];
                break;
            case 4:
                mImgChangeScope.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tp_recorder_ratio_landscape));
                pieaScope = 4;
                layoutParams.width = size169[0];
                layoutParams.height = size169[1];
                break;
        }
        // An unknown scope leaves viewport size and project ratio unchanged but still requests a
        // texture resize.
        if (pieaScope != 0) {
            ProjectCompat.setRatio(project, pieaScope);
        }
        scrollView.setLayoutParams(layoutParams);
        scopeChange = true;
    }

    private int[] getExpectVisibleSize(int scope) {
        int baseWidth;
        int[] size = new int[2];
        switch (scope) {
            case 1:
                // Portrait viewport is the container height minus 140 pixels at 9:16, e.g. height
                // 1540 gives 787x1400.
                size[1] = mVideoPreviewContainerOuter.getHeight() - 140;
                size[0] = (int) (size[1] * 1.0 * 9 / 16);
                break;
            case 2:
                size[0] = size[1] = mVideoPreviewContainerOuter.getWidth();
                break;
            case 8:
                // The 3:4 viewport takes the container width as its height and three quarters of
                // that as its width.
                baseWidth = mVideoPreviewContainerOuter.getWidth();
                size[1] = baseWidth;
                size[0] = (int) (size[1] * 1.0 * 3 / 4);
                break;
            case 4:
                baseWidth = mVideoPreviewContainerOuter.getWidth();
                size[0] = baseWidth;
                size[1] = (int) (size[0] * 1.0 * 9 / 16);
                break;

        }
        return size;
    }

    private void confirmClick() {
        if (!verification()) {
            return;
        }
        startClip();
    }

    private boolean verification() {
        if (!PermissionUtil.checkTaoPaiImportPermissions(this)) {
            return false;
        }

        if (mSeekLineLayout == null) {
            return false;
        }

        // Integer division truncates to whole seconds, e.g. a 15999 ms selection counts as 15 s.
        long second = (mSeekLineLayout.getRightProgress() - mSeekLineLayout.getLeftProgress()) / 1000L;

        if (second > mTaopaiParams.maxImportVideoDuration) {
            ToastUtil.toastShow(this,
                    String.format(getResources().getString(R.string.taopai_max_import_time), mTaopaiParams.maxImportVideoDuration));
            return false;
        }

        return true;
    }

    private void startClip() {
        Log.d(TAG, "startClip");

        // Assumes the progress overlay from loadMup exists, since mMupLayout is used directly.
        showOwnerProgress();

        player.setTargetPlaying(false);
        CutterPageTracker.TRACKER.onCompleteVideo(mTaopaiParams);

        File clipDir;

        if (TextUtils.isEmpty(mTaopaiParams.outPutDir)) {
            clipDir = TPFileUtils.getModuleCacheDir(this);
        } else {
            clipDir = new File(mTaopaiParams.outPutDir);
        }

        // The result of mkdirs is not checked; a missing directory shows up as an IOException from
        // createTempFile below.
        clipDir.mkdirs();

        MediaJoinTaskBuilder taskBuilder = bootstrap.createMediaTranscoder(session).setContext(this);
        try {
            taskBuilder.setOutputPath(File.createTempFile("temp_merge_", TPFileUtils.getPathSuffix(".mp4"), clipDir));
        } catch (IOException exception) {
            Log.e(TAG, "", exception);

            dismissOwnerProgress();
            return;
        }

        start = SystemClock.elapsedRealtime();

        // Clears earlier tracks so a second confirm does not append to the first result's tracks.
        ProjectCompat.clearVideoTrackList(session.getProject());

        for (int i = 0; i < mVideoInfos.size(); i++) {

            VideoInfo videoInfo = mVideoInfos.get(i);

            MediaClipCreateInfo clipTask = buildMediaClipCreateInfo(videoInfo, i);

            // Applies the caller's desired width to each clip before its info is recorded.
            taskBuilder.fitRectLength(clipTask, mTaopaiParams.desiredVideoWidth);

            // Records crop and time range on the VideoInfo; getNotEditVideoPath later reads these
            // to decide whether the original file can be kept.
            updateVideoInfo(videoInfo, clipTask);

            try {
                clipTask.outputPath = File.createTempFile("temp_clip_", TPFileUtils.getPathSuffix(".mp4"), clipDir);
                taskBuilder.add(clipTask);
            } catch (IOException exception) {
                Log.e(TAG, "", exception);

                dismissOwnerProgress();

                return;
            }
        }
        if (mVideoInfos != null && mVideoInfos.size() > 0) {
            InfoCollect.getInstance().initVideoInfo(mVideoInfos.get(0));
        }
        final Single<MediaJoinCreateInfo> clipSubmitter;

        try {
            // Building the Single can throw; any failure here hides the overlay and leaves the
            // page usable.
            clipSubmitter = taskBuilder.toSingle(this::onProgress);
        } catch (Throwable exception) {
            Log.e(TAG, "", exception);
            dismissOwnerProgress();
            return;
        }

        // The player's priority is lowered while transcoding and restored on failure or in onStart
        // and onResume.
        player.setPriority(-1);
        videoCutTask = clipSubmitter
                .subscribe(this::onVideoJoinerResult);
    }

    /**
     * Receives both success and failure; the overlay is hidden and the percentage reset in either
     * case before branching.
     */
    private void onVideoJoinerResult(MediaJoinCreateInfo result, Throwable failure) {
        dismissOwnerProgress();
        mMupProgressTv.setText("0");
        Log.w(TAG, "onClipSuccess");
        Log.d(TAG, "Clip video elapsed: " + (SystemClock.elapsedRealtime() - start));

        Project project = session.getProject();
        if (failure != null) {
            player.setPriority(0);

            final String message = FailureMapper.getFailureMessage(ClipLocalVideoActivity.this, failure, R.string.taopai_clip_failure_with_code);
            Snackbar.make(findViewById(R.id.video_clip_page_root), message, Snackbar.LENGTH_LONG).show();
        } else {
            // If the workspace cannot be set up the method returns without a message and the page
            // stays open.
            if (!project.setUpWorkspace()) {
                return;
            }
            setVideoSize(result, project);
            addClipTracks(result, project);
            InfoCollect.getInstance().updateVideoInfo(project);
            goNext();
        }
    }

    private void addClipTracks(MediaJoinCreateInfo result, Project project) {
        for (MediaClipCreateInfo clip : result.clipList) {
            long duration = clip.endTimeMs - clip.startTimeMs;
            // Clip times are milliseconds and the project wants microseconds, e.g. 2000 to 12000
            // ms gives 10000000.
            ProjectCompat.addClip(project, clip.index, clip.outputPath.getAbsolutePath(), TimeUnit.MILLISECONDS.toMicros(duration));
        }
    }

    private void setVideoSize(MediaJoinCreateInfo result, Project project) {
        if (result.clipList.length > 0) {
            // The first clip's output size is used for the whole project.
            ProjectCompat.setVideoSize(project, result.clipList[0].outWidth, result.clipList[0].outHeight);
        }
    }

    private void saveLocalInfo(Project project) {
        VideoTrack videoTrack = ProjectCompat.getVideoTrackByIndex(session.getProject(), 0);
        if (videoTrack != null) {
            // Null when the video was cut, cropped or is one of several, so only an untouched
            // single video keeps its original path.
            videoTrack.setOriginalPath(getNotEditVideoPath());
        }

        ProjectCompat.setFromLocalToPublish(project, true);
        ProjectCompat.setOrgVideoPath(project, getVideoPath());
        ProjectCompat.setOrgVideoId(project, getVideoContentId());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Leaving stop realizes the player again; nothing happens before the player has been
        // created.
        if (player != null) {
            player.setPriority(0);
            player.setTargetRealized(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CutterPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
        if (player != null) {
            player.setPriority(0);
            player.setTargetPlaying(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CutterPageTracker.TRACKER.onActivityPause(this);
        if (player != null) {
            player.setTargetPlaying(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            player.setTargetRealized(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Cancelling on back keeps a still-running info task from calling fillView on a
            // finishing activity.
            if (getLocalVideoInfoTask != null) {
                getLocalVideoInfoTask.cancel(true);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing the subscription stops onVideoJoinerResult from running after destruction.
        if (videoCutTask != null) {
            videoCutTask.dispose();
        }

        if (getLocalVideoInfoTask != null) {
            getLocalVideoInfoTask.cancel(true);
        }

        if (player != null) {
            player.close();
        }

        if (mSeekLineLayout != null) {
            mSeekLineLayout.onDestroy();
        }
    }

    @Override
    protected void goToNormalNext() {
        // Navigates with session data, the last video track's output path, the chosen range and
        // the original parameters.
        Project project = session.getProject();

        saveLocalInfo(project);

        Bundle bundle = new Bundle();
        session.fillSessionData(bundle);

        TrackGroup trackGroup = ProjectCompat.getVideoTrackGroup(project);
        if (trackGroup != null) {
            VideoTrack videoTrack = (VideoTrack) trackGroup.getLastChild();
            if (videoTrack != null) {
                bundle.putString("clip_output_path", videoTrack.getPath());
            }
        }

        if (mSeekLineLayout != null) {
            bundle.putLongArray("clip_output_point", new long[]{mSeekLineLayout.getLeftProgress(), mSeekLineLayout
                    .getRightProgress()});
        }

        bundle.putSerializable("taopai_enter_param", mTaopaiParams);

        // The edit flags are stored only when there is a source path.
        if (!TextUtils.isEmpty(getVideoPath())) {
            ProjectCompat.setImportVideoEdited(project, isVideoEdited());
            ProjectCompat.setMergeByOriginalVideo(project, isMergeByOriginalVideo());
        }

        TPControllerInstance.getInstance(this).nextTo(mTaopaiParams.getPostRecordingPageUrl(), bundle, "");
    }

    /**
     * Returns the source path only for a single video with no crop, starting at 0 and ending at
     * either Long.MAX_VALUE or the full duration; otherwise null.
     */
    private String getNotEditVideoPath() {
        if (1 != mVideoInfos.size()) {
            return null;
        }

        VideoInfo videoInfo = mVideoInfos.get(0);
        if (videoInfo.cropRect != null) {
            return null;
        }

        if (0 != videoInfo.inPoint) {
            return null;
        }

        if (Long.MAX_VALUE != videoInfo.outPoint && videoInfo.getDuration() != videoInfo.outPoint) {
            return null;
        }
        return videoInfo.getPath();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_BEFORE_CLIP:
                // Only a granted permission restarts the clip; a denial stays silent.
                if (PermissionUtil.verify(grantResults)) {
                    startClip();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_clip_scope) {
            // Cycles to the next supported ratio and wraps, e.g. with [1, 2, 4] and current 4 it
            // returns to 1; a current value not in the list also starts at the first entry.
            int index = supportedScope.indexOf(currentScope);
            if (index < 0 || index >= supportedScope.size() - 1) {
                index = 0;
            } else {
                index++;
            }
            currentScope = supportedScope.get(index);
            CutterPageTracker.TRACKER.onSizeVideo(mTaopaiParams, currentScope);
            updateVisibleSize(currentScope);
            // Resizes the texture right away as well as through the scopeChange flag, so the fit
            // follows even before the next layout pass.
            updateTextureViewSize();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.mSurfaceTexture = surface;
        if (mVideoInfos != null && !mVideoInfos.isEmpty()) {
            initMoviePlayer(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private void onProgress(Object task, int taskIndex, float taskProgress) {
        // Task progress is a fraction shown as a whole percentage, e.g. 0.456 shows 46.
        mMupProgressTv.setText("" + Math.round(taskProgress * 100));
    }

    private void showOwnerProgress() {
        mMupLayout.setVisibility(View.VISIBLE);
    }

    private void dismissOwnerProgress() {
        mMupLayout.setVisibility(View.GONE);
    }

    private boolean isMergeByOriginalVideo() {
        if (isVideoEdited()) {
            return false;
        }

        VideoInfo videoInfo = mVideoInfos.get(0);
        // Kept at original quality only when the video is unedited and at least one side is 720 or
        // below, e.g. 720x1280 qualifies while 1080x1920 does not.
        if (videoInfo.getWidth() <= 720 || videoInfo.getHeight() <= 720) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isVideoEdited() {
        if (TextUtils.isEmpty(getNotEditVideoPath())) {
            return true;
        }

        VideoInfo videoInfo = mVideoInfos.get(0);
        // A rotated source always counts as edited, even with the full range and no crop.
        if (videoInfo.getRotation() != 0) {
            return true;
        }

        return false;
    }

    private MediaClipCreateInfo buildMediaClipCreateInfo(VideoInfo videoInfo, int taskIndex) {
        // Share of the texture width visible in the viewport, rounded to two decimals, e.g.
        // 1080/1920 = 0.5625 becomes 0.56, so a 1920-wide video gives destWidth 1075.
        double rate = scrollView.getWidth() * 1.0 / textureView.getWidth();
        rate = new BigDecimal(rate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        int destWidth = (int) (videoInfo.getWidth() * rate);
        int destHeight = 0;

        int width = destWidth;

        // Height follows from the width and the ratio's height-to-width factor; an unknown scope
        // leaves it at 0.
        switch (currentScope) {
            case 1:
                destHeight = (int) (width * 1.0 * 16 / 9);
                break;
            case 2:
                destHeight = width;
                break;
            case 4:
                destHeight = (int) (width * 1.0 * 9 / 16);
                break;
            case 8:
                destHeight = (int) (width * 1.0 * 4 / 3);
                break;
            default:
                break;
        }

        int[] textureViewLocation = new int[2];
        textureView.getLocationInWindow(textureViewLocation);

        int[] scrollViewLocation = new int[2];
        scrollView.getLocationInWindow(scrollViewLocation);

        float vRatio = videoInfo.getWidth() * 1.0f / textureView.getWidth();
        float hRatio = videoInfo.getHeight() * 1.0f / textureView.getHeight();

        // The texture scrolls left and up under the viewport, so viewport minus texture window
        // position is the crop offset in view pixels, scaled to video pixels.
        int x = (int) ((scrollViewLocation[0] - textureViewLocation[0]) * vRatio);
        int y = (int) ((scrollViewLocation[1] - textureViewLocation[1]) * hRatio);

        //宽按4对齐，高按2对齐
        destWidth = MathUtil.align2(destWidth, 4);
        destHeight = MathUtil.align2(destHeight, 2);

        MediaClipCreateInfo clipTask = new MediaClipCreateInfo(videoInfo.getUri(), mSeekLineLayout.getLeftProgress(), mSeekLineLayout
                .getRightProgress());
        clipTask.index = taskIndex;
        clipTask.videoWidth = videoInfo.getDisplayWidth();
        clipTask.videoHeight = videoInfo.getDisplayHeight();
        clipTask.rotation = videoInfo.getRotation();
        clipTask.destWidth = destWidth;
        clipTask.destHeight = destHeight;
        clipTask.x = x;
        clipTask.y = y;
        return clipTask;
    }

    private void updateVideoInfo(VideoInfo videoInfo, MediaClipCreateInfo clipTask) {
        // A crop rect is recorded only when the window is offset or smaller than the display size;
        // an exact full-frame selection counts as uncropped.
        if (0 != clipTask.x || 0 != clipTask.y || clipTask.videoWidth != clipTask.destWidth || clipTask.videoHeight != clipTask
                .destHeight) {
            videoInfo.cropRect = new int[]{clipTask.x, clipTask.y, clipTask.destWidth, clipTask.destHeight};
        } else {
            videoInfo.cropRect = null;
        }
        videoInfo.inPoint = clipTask.startTimeMs;
        videoInfo.outPoint = clipTask.endTimeMs;
    }

    private String getVideoPath() {
        if (mVideoInfos != null && !mVideoInfos.isEmpty()) {
            return mVideoInfos.get(0).getPath();
        } else {
            return null;
        }
    }

    /**
     * Returns -1 when no video is loaded.
     */
    private long getVideoContentId() {
        if (mVideoInfos != null && !mVideoInfos.isEmpty()) {
            return mVideoInfos.get(0).videoId;
        } else {
            return -1;
        }
    }
}
