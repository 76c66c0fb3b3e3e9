/*
 * A FrameLayout that shows a cover image with a play icon and lazily builds one TBDWInstance video
 * player on top of it for a media item. createVideoView validates a ReuseConfiguration and then
 * builds the player on the main thread, inserting its view hidden. play, togglePlayerState, rePlay
 * and pause drive playback. The player's lifecycle callbacks land on this view, which keeps
 * isPlaying and isPause in sync, swaps cover and video visibility, and forwards most events to an
 * optional registered adapter. Clicks either toggle playback, when the parent is tagged as the
 * light-off container, or go to the item click listener.
 */
package com.alibaba.wireless.detail_ng.lightoff.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.components.bigimage.MainAdapter;
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;
import com.alibaba.wireless.detail_ng.lightoff.VideoFrom;
import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean;
import com.alibaba.wireless.detail_ng.lightoff.event.MuteChangeEvent;
import com.alibaba.wireless.detail_ng.lightoff.reuse.ReuseConfiguration;
import com.alibaba.wireless.detail_ng.lightoff.reuse.VideoComponent;
import com.alibaba.wireless.detail_ng.performance.PerformanceTokenUtil;
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils;
import com.alibaba.wireless.detail_ng.ut.DetailUTHelper;
import com.alibaba.wireless.detail_ng.utils.ODUtils;
import com.alibaba.wireless.detail_ng.view.PerformanceImageView;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.avplayer.DWAspectRatio;
import com.taobao.avplayer.DWInstance;
import com.taobao.avplayer.DWInstanceType;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.TBDWInstance;
import com.taobao.avplayer.common.IDWMutedChangeListener;
import com.taobao.phenix.intf.Phenix;
import com.taobao.taolive.sdk.ui.component.dw.DWVideoInfo;
import com.taobao.taolive.sdk.ui.component.dw.DWVideoLifecycleListenAdapter;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ReuseVideoView extends FrameLayout implements IDWVideoLifecycleListener {

    public Context mContext;
    private ImageView mPlayIcon;
    private PerformanceImageView mCover;
    private ImageView mMuteView;
    /**
     * Stored by setVideoFrom but not read anywhere else in this class.
     */
    private VideoFrom videoFrom;
    public String spmC = "";
    /**
     * True after the player reports a pause and false again once it reports a start; play and
     * rePlay use it to decide between resuming and starting fresh.
     */
    private boolean isPause = false;
    /**
     * When true, hidePlayTimeComponent leaves the player's current-time label alone.
     */
    private boolean isShowPlayCurrentTime = true;
    private boolean isPlaying = false;
    /**
     * Starts muted; kept here so the player gets this value again in onVideoPrepared, and updated
     * from the player's muted-change callback.
     */
    private boolean mMute = true;
    /**
     * Fallback size for video info without positive dimensions, read from the screen once when the
     * class loads.
     */
    private static final int DEFAULT_VIDEO_HEIGHT = DisplayUtil.getScreenHeight();
    private static final int DEFAULT_VIDEO_WIDTH = DisplayUtil.getScreenWidth();
    private TBDWInstance mDwInstance;
    /**
     * Kept across player instances so that initVideoView reuses one builder for every player this
     * view creates.
     */
    private TBDWInstance.TBBuilder mBuilder;
    private DWVideoLifecycleListenAdapter listenAdapter;
    /**
     * Caches the player's time label once it has been hidden; being non-null means
     * hidePlayTimeComponent has nothing more to do.
     */
    private TextView currentPlayTime;
    /**
     * Holds the media item whose mediaUrl play and togglePlayerState use to start playback.
     */
    private ReuseConfiguration reuseConfiguration;
    /**
     * Adapter position, used both for the click tracking event and for the item click callback.
     */
    private int clickPosition;

    private MainAdapter.OnItemClickListener onItemClickListener;

    public boolean isPlaying() {
        return isPlaying;
    }

    public ReuseVideoView(Context context) {
        this(context, null);
    }

    public ReuseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ReuseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setShowPlayCurrentTime(boolean isShowPlayCurrentTime) {
        this.isShowPlayCurrentTime = isShowPlayCurrentTime;
    }

    public void setVideoFrom(VideoFrom videoFrom) {
        this.videoFrom = videoFrom;
    }

    /**
     * Applied right away when a player exists, and also on the next onVideoPrepared, so a value
     * set before creation is not lost.
     */
    public void setMute(boolean mute) {
        mMute = mute;
        if (mDwInstance != null) {
            mDwInstance.mute(mMute);
        }
    }

    /**
     * Inflates the layout and wires the play icon; this runs from every constructor, so the child
     * views exist before any other method runs.
     */
    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.container_reuse_video_view, this);
        mPlayIcon = (ImageView) findViewById(R.id.play_icon);
        mMuteView = (ImageView) findViewById(R.id.iv_mute);
        mCover = (PerformanceImageView) findViewById(R.id.video_cover);
        mPlayIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the icon starts playback, sets the static VideoComponent.isClickedToPlay
                // flag and commits a click tracking event carrying clickPosition.
                play();
                VideoComponent.isClickedToPlay = true;
                HashMap<String, String> params = new HashMap<>();
                params.put("position", clickPosition + "");
                DetailUTHelper.commitClickEvent(mContext, "/1688.od_offerdetail.mainpic.video/play", params);
            }
        });
    }

    /**
     * Does nothing until a player exists, which is why createVideoViewReal calls it last.
     */
    private void initMuteView() {
        if (mDwInstance != null && mMuteView != null) {
            // 初始值要显示正确
            if (mMute) {
                mMuteView.setBackgroundResource(R.drawable.od_ng_video_icon_muted);
            } else {
                mMuteView.setBackgroundResource(R.drawable.od_ng_video_icon_not_muted);
            }
            // new的时候没有这个监听器所以每次new完都设置一遍
            mDwInstance.setIDWMutedChangeListener(new IDWMutedChangeListener() {
                @Override
                public void onMutedChange(boolean isMuted) {
                    mMute = isMuted;
                    if (isMuted) {
                        mMuteView.setBackgroundResource(R.drawable.od_ng_video_icon_muted);
                    } else {
                        mMuteView.setBackgroundResource(R.drawable.od_ng_video_icon_not_muted);
                    }
                }
            });
            mMuteView.setVisibility(View.VISIBLE);
            mMuteView.bringToFront();
            // The click does not mute anything itself; it only posts a MuteChangeEvent with the
            // opposite of the player's current state. The icon changes only when the player later
            // reports the change through the listener above.
            mMuteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MuteChangeEvent muteChangeEvent = new MuteChangeEvent();
                    muteChangeEvent.setmMute(!mDwInstance.isMute());
                    EventBus.getDefault().post(muteChangeEvent);
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // Reacts only to a real change to a positive size, for example 0x0 to 1080x1440 on first
        // layout; it then pushes the new frame to the player.
        if (newWidth > 0 && newHeight > 0 && (newWidth != oldWidth || newHeight != oldHeight)) {
            if (mDwInstance == null) {
                return;
            }
            hidePlayTimeComponent();
            mDwInstance.setFrame(newWidth, newHeight);
        }
    }

    /**
     * Hides the player's current-play-time label by reading private fields through reflection
     * along DWInstance, DWVideoController, DWPlayerControlViewController and
     * DWSmallBarViewController. It returns at any missing link. Any reflection failure is caught
     * and clears the cache so that a later call can try again. It runs only when
     * isShowPlayCurrentTime is false, and does nothing more once a label has been cached.
     */
    private void hidePlayTimeComponent() {
        try {
            if (isShowPlayCurrentTime) {
                return;
            }
            if (currentPlayTime != null) {
                return;
            }
            if (mDwInstance == null) {
                return;
            }
            //得到DWInstance对应的成员变量
            Field mDWVideoControllerField = DWInstance.class.getDeclaredField("mDWVideoController");
            mDWVideoControllerField.setAccessible(true);
            Object mDWVideoController = mDWVideoControllerField.get(mDwInstance);
            if (mDWVideoController == null) {
                return;
            }
            //得到DWVideoController对应的成员变量
            Field mDWPlayerControlViewControllerField = Class.forName("com.taobao.avplayer.DWVideoController").getDeclaredField("mDWPlayerControlViewController");
            mDWPlayerControlViewControllerField.setAccessible(true);
            Object mDWPlayerControlViewController = mDWPlayerControlViewControllerField.get(mDWVideoController);
            if (mDWPlayerControlViewController == null) {
                return;
            }
            //得到DWPlayerControlViewController对应的成员变量
            Field mDWSmallBarViewControllerField = Class.forName("com.taobao.avplayer.DWPlayerControlViewController").getDeclaredField("mDWSmallBarViewController");
            mDWSmallBarViewControllerField.setAccessible(true);
            Object mDWSmallBarViewController = mDWSmallBarViewControllerField.get(mDWPlayerControlViewController);
            if (mDWSmallBarViewController == null) {
                return;
            }
            //得到DWSmallBarViewController对应的成员变量
            Field mCurrentPlayTimeField = Class.forName("com.taobao.avplayer.playercontrol.DWSmallBarViewController").getDeclaredField("mCurrentPlayTime");
            mCurrentPlayTimeField.setAccessible(true);
            currentPlayTime = (TextView) mCurrentPlayTimeField.get(mDWSmallBarViewController);
            if (currentPlayTime == null) {
                return;
            }
            //得到TextView的成员变量
            TextView target = currentPlayTime;
            //设置宽度0是 确保视觉上加载不出来这个控件
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            // Without layout params the size cannot be zeroed, so the cache is cleared to let a
            // later call retry.
            if (layoutParams == null) {
                currentPlayTime = null;
                return;
            }
            layoutParams.width = 0;
            layoutParams.height = 0;

            currentPlayTime.setLayoutParams(layoutParams);
            currentPlayTime.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
            currentPlayTime = null;
        }
    }

    /**
     * Fills in defaults in place: a biz code and source when empty, and the screen size for any
     * non-positive width or height.
     */
    private void checkVideoInfo(DWVideoInfo videoInfo) {
        if (TextUtils.isEmpty(videoInfo.mBizCode)) {
            videoInfo.mBizCode = "cbu_tab2";
        }
        if (TextUtils.isEmpty(videoInfo.mVideoSource)) {
            videoInfo.mVideoSource = "TBVideo";
        }
        if (videoInfo.mVideoWidth <= 0) {
            videoInfo.mVideoWidth = DEFAULT_VIDEO_WIDTH;
        }
        if (videoInfo.mVideoHeight <= 0) {
            videoInfo.mVideoHeight = DEFAULT_VIDEO_HEIGHT;
        }
    }

    /**
     * Configures the shared builder from the video info and creates a new player. A video id takes
     * priority over a URL when both are present. The player is created with looping off and a
     * fit-center aspect ratio, with its close view and controller hidden, and with this view as
     * its lifecycle listener.
     */
    private void initVideoView(Activity activity, DWVideoInfo videoInfo) {
        if (videoInfo == null || activity == null) {
            Log.e("CBUDWVideoPlayer", "params is inValid!!");
            return;
        }
        mContext = activity;
        // 复用builder
        if (mBuilder == null) {
            mBuilder = new TBDWInstance.TBBuilder(activity);
        }
        checkVideoInfo(videoInfo);
        mBuilder.setBizCode(videoInfo.mBizCode);
        if (!TextUtils.isEmpty(videoInfo.mVideoId)) {
            mBuilder.setVideoId(videoInfo.mVideoId);//VideoId和VideoUrl二选一，VideoId与VideoUrl决定了播放视频地址
        } else if (!TextUtils.isEmpty(videoInfo.mVideoUrl)) {
            mBuilder.setVideoUrl(videoInfo.mVideoUrl);
        }
        mBuilder.setVideoSource(videoInfo.mVideoSource);
        mBuilder.setWidth(videoInfo.mVideoWidth);
        mBuilder.setHeight(videoInfo.mVideoHeight);
        mBuilder.setPlayScenes("community");
        mBuilder.setDWInstanceType(DWInstanceType.VIDEO);
        if (videoInfo.startPos > 0) {
            mBuilder.setStartPos(videoInfo.startPos);
        }
        mBuilder.setVideoAspectRatio(DWAspectRatio.DW_FIT_CENTER);
        mBuilder.setVideoLoop(false);
        mDwInstance = mBuilder.create();
        mDwInstance.hideCloseView();
        mDwInstance.hideController();
        mDwInstance.setVideoLifecycleListener(this);
    }

    /**
     * Returns the file name without its extension from the last path segment, for example
     * "a/b/123.mp4" gives "123". A path of "/" splits into no parts and gives an empty string, and
     * a last segment of "." leaves nothing to index, so the caught exception also gives an empty
     * string.
     */
    public static String extractVideoId(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return "";
        }
        String[] array = videoPath.split("/");
        if (array.length == 0) {
            return "";
        }
        String target = "";

        try {
            target = array[array.length - 1].split("\\.")[0];
        } catch (Exception e) {
            // 文件名无法拆分时返回空串
        }
        return target;
    }

    /**
     * Despite the name, returns true when the configuration is usable: non-null, with an item, a
     * context and a media URL.
     */
    private boolean checkIllegal(ReuseConfiguration configuration) {
        if (configuration == null || configuration.itemBean == null || configuration.context == null || configuration.itemBean
                .mediaUrl == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns false for an unusable configuration, when a player already exists, or when no
     * Activity can be found from the context. It returns true once creation is done or scheduled.
     * The player is built on the main thread, so from a background thread the build is posted and
     * happens after this call returns.
     */
    public boolean createVideoView(final ReuseConfiguration configuration) {
        boolean isChecked = checkIllegal(configuration);
        if (!isChecked || mDwInstance != null) {
            return false;
        }
        reuseConfiguration = configuration;
        mContext = reuseConfiguration.context;
        if (mContext == null) {
            return false;
        }
        final Activity activity = ODUtils.INSTANCE.getActivity(mContext);
        if (activity == null) {
            return false;
        }
        mPlayIcon.setVisibility(VISIBLE);
        // 确保只在主线程创建播放器
        if (Looper.myLooper() == Looper.getMainLooper()) {
            createVideoViewReal(activity);
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    createVideoViewReal(activity);
                }
            });
        }
        return true;
    }

    /**
     * Builds the player at the view's current width and height. When the view is not yet laid out
     * these are zero, and checkVideoInfo replaces them with the screen size. It then starts an
     * async prepare and hides the player's overlays.
     */
    private void createVideoViewReal(Activity activity){
        long startTime = System.currentTimeMillis();

        MediaItemBean itemBean = reuseConfiguration.itemBean;

        DWVideoInfo params = new DWVideoInfo();
        params.mVideoId = itemBean == null ? "" : itemBean.mediaId;
        params.mVideoUrl = itemBean == null ? "" : itemBean.mediaUrl;
        params.mVideoSource = "TBVideo";
        params.mVideoWidth = getWidth();
        params.mVideoHeight = getHeight();
        params.startPos = 0;

        initVideoView(activity, params);
        if (mDwInstance == null) {
            return;
        }

        mDwInstance.asyncPrepareVideo();
        mDwInstance.hideMiniProgressBar();
        mDwInstance.hideController();
        mDwInstance.hideCloseView();
        mDwInstance.hideGoodsListView();
        mDwInstance.hideTopEventView();
        mDwInstance.showOrHideInteractive(false);

        // Bound here as well as in bindData, because whichever of the two runs second is the one
        // that finds both the player and the listener set.
        bindVideoClick();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View view = mDwInstance.getView();
        if (view == null) {
            return;
        }

        // Detaches the player view from any earlier parent first, since addView requires a view
        // with no parent.
        ODUtils.removeFromParent(view);

        // 默认隐藏视频，有播放的时候显示
        view.setVisibility(INVISIBLE);
        hidePlayTimeComponent();
        // Index 1 stacks the video above the first inflated child and below the later ones, so the
        // play icon and mute button can still sit over it.
        addView(view, 1, layoutParams);

        PerformanceUtils.putDurationPerformanceStageValue(PerformanceTokenUtil.getToken(), "playerInit", System.currentTimeMillis() - startTime);
        initMuteView();
    }

    public void registerVideoStatusListener(DWVideoLifecycleListenAdapter listenAdapter) {
        this.listenAdapter = listenAdapter;
    }

    /**
     * Clears the listener whichever adapter is passed in.
     */
    public void unRegisterVideoStatusListener(DWVideoLifecycleListenAdapter listenAdapter) {
        this.listenAdapter = null;
    }

    /**
     * Only binds when both a player and an item listener exist. In light-off mode a tap toggles
     * playback and returns true; otherwise it forwards the position to the listener and returns
     * false.
     */
    private void bindVideoClick() {
        if (mDwInstance != null && onItemClickListener != null) {
            mDwInstance.setRootViewClickListener(() -> {
                if (isLightOff()) {
                    togglePlayerState();
                    return true;
                } else if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(clickPosition);
                }
                return false;
            });
        }
    }

    /**
     * Records the position and listener, loads the cover, and gives the cover the same tap rule as
     * the video view. Without a cover view it stops after saving the position and listener.
     */
    public void bindData(int position, MainAdapter.OnItemClickListener listener, boolean isVideo,
                         PageItem item, ImageService imageService, int screenWidth) {
        this.clickPosition = position;
        onItemClickListener = listener;

        if (mCover == null) {
            return;
        }

        bindVideoClick();
        loadImage(mCover, isVideo, item, imageService, screenWidth);

        mCover.setOnClickListener((view) -> {
            if (isLightOff()) {
                togglePlayerState();
                return;
            }

            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    /**
     * Sizes the cover, then loads it only when the URL differs from the one stored in the view's
     * tag, which avoids reloading on rebinds. For video the height is 4:3 of the screen width, for
     * example 1080 becomes 1440, and the cover is shown fit-center on white.
     */
    private void loadImage(PerformanceImageView view, boolean isVideo, PageItem item, ImageService imageService, int screenWidth) {
        int imageWidth = DisplayUtil.getScreenWidth();
        int imageHeight = imageWidth;
        if (isVideo) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setBackgroundColor(Color.WHITE);
            imageHeight = imageWidth * 4 / 3;
        }
        view.setLayoutParams(getMainImageLayoutParams(screenWidth, imageHeight));

        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }

        if (item != null) {
            String url = item.getCoverImage();
            if (!TextUtils.isEmpty(url) && !url.equals(view.getTag())) {
                String optimizedUrl = imageService.optimizeUrl(url, imageWidth, imageHeight, view);
                Phenix.instance().load(optimizedUrl).addLoaderExtra("od_banner", "30011").preloadWithSmall(true)
                        .placeholder(R.drawable.od_ng_big_image_placeholder).scaleFromLarge(true).into(view);
                view.setTag(url);
            }
        }
    }

    /**
     * A positive screenWidth makes the cover fill its parent; otherwise it fills the width and
     * uses the given height.
     */
    private LayoutParams getMainImageLayoutParams(int screenWidth, int imageHeight) {
        if (screenWidth > 0) {
            return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,imageHeight);
    }

    /**
     * Switches according to isPlaying. Pausing brings the play icon to the front and shows it.
     * Playing requires a media URL and hides the icon.
     */
    public void togglePlayerState() {
        if (mDwInstance == null || mPlayIcon == null) {
            return;
        }
        if (isPlaying) {
            mDwInstance.pauseVideo();
            mPlayIcon.bringToFront();
            mPlayIcon.setVisibility(View.VISIBLE);
        } else {
            if (reuseConfiguration == null || reuseConfiguration.itemBean == null || TextUtils.isEmpty(reuseConfiguration.itemBean.mediaUrl)) {
                return;
            }
            mDwInstance.playVideo();
            mPlayIcon.setVisibility(View.GONE);
        }
    }

    public void pause() {
        if (mDwInstance != null && mPlayIcon != null) {
            if (isPlaying) {
                mDwInstance.pauseVideo();
            }
        }
    }

    /**
     * Light-off mode means the parent view carries the String tag "light_off_container"; any other
     * parent or tag counts as normal mode.
     */
    private boolean isLightOff(){
        ViewParent parent = getParent();
        if(parent instanceof View){
            Object tag = ((View) parent).getTag();
            return tag instanceof String && TextUtils.equals("light_off_container",(String)tag);
        }

        return false;
    }

    /**
     * Rewinds and re-points the player at the new item's URL without starting it, so a later play
     * or toggle begins from zero.
     */
    public void resetVideo(ReuseConfiguration configuration) {
        if (mDwInstance == null || configuration == null) {
            return;
        }
        mDwInstance.pauseVideo();
        mDwInstance.seekTo(0);
        MediaItemBean itemBean = configuration.itemBean;
        if (itemBean != null) {
            if (mDwInstance != null) {
                mDwInstance.setVideoUrl(itemBean.mediaUrl);
            }
        }
    }

    public DWInstance getOdVideoView() {
        return mDwInstance;
    }

    /**
     * Releases the player and resets the per-player state, so a later createVideoView can build a
     * new one; the builder is kept for reuse.
     */
    public void destroy() {
        if (mDwInstance != null) {
            mDwInstance.pauseVideo();
            mDwInstance.destroy();
        }
        mDwInstance = null;
        currentPlayTime = null;
        isPause = false;
        mContext = null;
    }

    /**
     * Resumes only after a reported pause; otherwise it does nothing and the play icon stays as it
     * is.
     */
    public void rePlay() {
        if (!isPause) {
            return;
        }
        if (mPlayIcon != null) {
            mPlayIcon.setVisibility(View.INVISIBLE);
        }
        if (mDwInstance == null) {
            return;
        }
        if (mDwInstance.getView() != null) {
            mDwInstance.getView().setVisibility(View.VISIBLE);
        }
        mDwInstance.playVideo();
    }

    /**
     * After a pause this resumes where the video stopped. Otherwise it sets the item's URL and
     * starts from the beginning, and does nothing without a URL.
     */
    public void play() {
        showVideoView();
        if (mDwInstance == null) {
            return;
        }
        if (isPause) {
            mDwInstance.playVideo();
        } else {
            if (reuseConfiguration == null || reuseConfiguration.itemBean == null || TextUtils.isEmpty(reuseConfiguration.itemBean.mediaUrl)) {
                return;
            }
            mDwInstance.setVideoUrl(reuseConfiguration.itemBean.mediaUrl);
            mDwInstance.start();
        }

    }

    //region 视频状态监听器
    @Override
    public void onVideoStart() {
        // A start clears isPause, so the next play call sets the URL and starts again instead of
        // resuming.
        isPlaying = true;
        isPause = false;
    }

    @Override
    public void onVideoPause(boolean b) {
        isPlaying = false;
        // Marks a resumable pause for play and rePlay.
        isPause = true;
        if (listenAdapter != null) {
            listenAdapter.onVideoPause(b);
        }
    }

    @Override
    public void onVideoPlay() {
        isPlaying = true;
        showVideoView();
    }

    @Override
    public void onVideoSeekTo(int i) {
        if (listenAdapter != null) {
            listenAdapter.onVideoSeekTo(i);
        }
    }

    /**
     * The saved mute state is applied again once the video is prepared.
     */
    @Override
    public void onVideoPrepared(Object o) {
        if (mDwInstance != null) {
            mDwInstance.mute(mMute);
        }
        if (listenAdapter != null) {
            listenAdapter.onVideoPrepared(o);
        }
    }

    /**
     * Errors reset isPlaying and bring the cover back.
     */
    @Override
    public void onVideoError(Object o, int i, int i1) {
        isPlaying = false;
        if (listenAdapter != null) {
            listenAdapter.onVideoError(o, i, i1);
        }
        hideVideoView();
    }

    @Override
    public void onVideoInfo(Object o, int i, int i1) {
        if (listenAdapter != null) {
            listenAdapter.onVideoInfo(o, i, i1);
        }
    }

    /**
     * togglePlayerState runs while isPlaying is still true, so it takes the pause branch and shows
     * the play icon. The flag is then cleared, the video is rewound to zero and the cover is shown
     * again.
     */
    @Override
    public void onVideoComplete() {
        togglePlayerState();
        isPlaying = false;
        if (mDwInstance != null) {
            mDwInstance.seekTo(0);
        }
        if (listenAdapter != null) {
            listenAdapter.onVideoComplete();
        }
        hideVideoView();
    }

    @Override
    public void onVideoClose() {
        if (listenAdapter != null) {
            listenAdapter.onVideoClose();
        }
    }

    @Override
    public void onVideoFullScreen() {
        if (listenAdapter != null) {
            listenAdapter.onVideoFullScreen();
        }
    }

    @Override
    public void onVideoNormalScreen() {
        if (listenAdapter != null) {
            listenAdapter.onVideoNormalScreen();
        }
    }

    @Override
    public void onVideoProgressChanged(int currentPosition, int duration, int percent) {
        if (listenAdapter != null) {
            listenAdapter.onVideoProgressChanged(currentPosition, duration, percent);
        }
    }
    //endregion 视频状态监听器

    private void showVideoView() {
        // Fades out the play icon, shows the player's view and hides the cover.
        hidePlayIcon();
        if (mDwInstance != null && mDwInstance.getView() != null) {
            mDwInstance.getView().setVisibility(View.VISIBLE);
        }
        if (mCover != null) {
            mCover.setVisibility(View.GONE);
        }
    }

    /**
     * Skips when a fade has already started, so repeated calls do not restart it. At the end of
     * the fade the icon becomes INVISIBLE and its animation is cleared.
     */
    private void hidePlayIcon() {
        if (mPlayIcon == null) {
            return;
        }
        Animation anim = mPlayIcon.getAnimation();
        if (anim != null) {
            if (anim.hasStarted())
            {
                return;
            }
        }

        Animation alphaAnim = setupAlphaAnimation(false);
        alphaAnim.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mPlayIcon.setVisibility(View.INVISIBLE);
                mPlayIcon.clearAnimation();
            }
        });
        mPlayIcon.startAnimation(alphaAnim);
    }

    /**
     * Pauses the player and brings back the cover. The play icon is shown only when a player
     * exists.
     */
    public void hideVideoView() {
        if (mDwInstance != null) {
            mDwInstance.pauseVideo();
        }
        if (mPlayIcon != null && mDwInstance != null){
            mPlayIcon.setVisibility(View.VISIBLE);
        }
        if (mCover != null) {
            mCover.setVisibility(View.VISIBLE);
        }
        if (mDwInstance != null && mDwInstance.getView() != null) {
            mDwInstance.getView().setVisibility(View.INVISIBLE);
        }
    }

    public ImageView getCover() {
        return mCover;
    }

    /**
     * A 300 ms fade either in or out; fillAfter keeps the final alpha after the animation ends.
     */
    private Animation setupAlphaAnimation(boolean fadeIn){
        AlphaAnimation fadeInFadeOut ;
        if(fadeIn){
            fadeInFadeOut = new AlphaAnimation(0.0f, 1.0f);
        }else {
            fadeInFadeOut = new AlphaAnimation(1.0f, 0.0f);
        }
        fadeInFadeOut.setDuration(300L);
        fadeInFadeOut.setFillAfter(true);
        return fadeInFadeOut;
    }

    /**
     * Empty AnimationListener, so callers override only the callbacks they need.
     */
    public static class AnimationEndListener implements Animation.AnimationListener {
        AnimationEndListener() {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Returns the current frame of the player's TextureView, found directly or by searching its
     * children. It returns null when there is no player, no TextureView, or an empty bitmap.
     */
    public BitmapDrawable captureVideo(){
        if(mDwInstance == null){
            return null;
        }

        View view = mDwInstance.getView();

        TextureView textureView = null;
        if(view instanceof TextureView){
            textureView = (TextureView)view;
        }else if(view instanceof ViewGroup){
            textureView = findTextureView((ViewGroup)view);
        }

        BitmapDrawable bitmapDrawable = null;
        if(textureView != null){
            Bitmap bitmap = textureView.getBitmap();
            if(bitmap != null && bitmap.getByteCount() > 0){
                bitmapDrawable = new BitmapDrawable(textureView.getContext().getResources(), bitmap);
            }
        }

        return bitmapDrawable;
    }

    /**
     * Draws the view into a bitmap of its own size; Bitmap.createBitmap throws for a zero width or
     * height, so the view must already be laid out.
     */
    public static Bitmap takeScreenshot(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Depth-first search in child order that returns the first TextureView found, or null when
     * none is present.
     */
    private TextureView findTextureView(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return null;
        }

        int N = viewGroup.getChildCount();

        for (int i = 0; i < N; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof TextureView) {
                return (TextureView) view;
            } else if (view instanceof ViewGroup) {
                TextureView found = findTextureView((ViewGroup) view);
                if (found != null) {
                    return found;
                }
            }
        }

        return null;
    }
}
