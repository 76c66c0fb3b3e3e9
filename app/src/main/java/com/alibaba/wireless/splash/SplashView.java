/*
 * Builds the full-screen splash from SplashData at construction time. It inflates the layout,
 * decodes the cached image file downsampled toward screen size, and starts a muted looping video
 * when a valid local copy exists. It then shows the ad tag, action strip and skip button according
 * to whether an image was decoded. A tap or an upward swipe on the action strip runs action, which
 * navigates once and records tracking; skip forwards to the listener from setSkipClickListener and
 * also tracks. Callers use onClose to hide the overlays and pause the video, and releaseBitmap to
 * recycle the bitmap and release the player.
 */
package com.alibaba.wireless.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.datasource.SpmUtil;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.Item;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;

import app.util.DownloadEnv;
import logging.AppLogger;
import app.nav2.NavRouter;
import params.JsonParams;
import service.ServiceLocator;

import java.io.File;
import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SplashView extends FrameLayout implements IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * When null, onCreateView stops right after inflating, so none of the fields below are set up.
     */
    private SplashData splashData;
    /**
     * True only when a bitmap was decoded; it gates the ad tag, action strip and skip text, and it
     * is what hasSplash reports.
     */
    private boolean hasSplashImage = false;
    /**
     * Set when a valid local video file is found; releaseBitmap checks it before touching the
     * player.
     */
    private boolean hasSplashVideo = false;
    /**
     * Tap and swipe both reach action, and onScroll can fire many times in one gesture, so this
     * flag limits navigation and tracking to a single run.
     */
    private boolean isActionExecuted = false;
    /**
     * Owned here and recycled in releaseBitmap; null when the file is missing or decoding fails.
     */
    private Bitmap splashImage;
    private ImageView ivSplash;
    private TaoLiveVideoView videoSplash;
    private TextView tvSkip;
    /**
     * Optional; onSkipClick calls it before sending tracking data.
     */
    private OnClickListener skipClickListener;

    /**
     * The whole view tree, including tvSkip, is built here through onCreateView, so the setters
     * only adjust views that already exist.
     */
    public SplashView(Context context, SplashData splashData) {
        super(context);
        this.splashData = splashData;

        onCreateView();
    }

    /**
     * Posted from onInfo shortly after the video starts rendering, so the still image no longer
     * covers it.
     */
    private void hideSplashImage() {
        ivSplash.setVisibility(GONE);
    }

    private void onActionClick(View v) {
        AppLogger.debug(SplashService.TAG, "action click:" + splashData.getKey());
        action();
    }

    /**
     * Navigates to the action URL, then records the click with the key, spm, URL and advertisement
     * type. For ads it also requests the eurl and adds it to the tracking data.
     */
    private void action() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        if (isActionExecuted) {
            return;
        }
        String spmCnt = splashData.getSpm();
        // The navigated URL is the action URL combined with the spm value through SpmUtil, and the
        // same spm goes into the tracking data.
        String url = SpmUtil.appendUriQuery(splashData.getActionUrl(), spmCnt);
        NavRouter.create(AppUtil.getApplication()).navigate(Uri.parse(url));
        // Navigation happens even without a key; only tracking and the ad request depend on it.
        if (!TextUtils.isEmpty(splashData.getKey())) {
            HashMap<String, String> args = new HashMap<>();
            args.put("splash", splashData.getKey());
            args.put("spm-cnt", spmCnt);
            args.put("actionUrl", splashData.getActionUrl());
            args.put("advertisementType", splashData.getAdvertisementType());
            if (splashData.getIsAd()) {
                AppLogger.info(SplashService.TAG, "request result, splash request p4p url:" + splashData.getEurl());
                P4PHttpUtil.connectP4PUrl(splashData.getEurl());
                args.put("eurl", splashData.getEurl());
            }
            DataTrack.getInstance().viewClick("Splash", "splashAction", args);
        }
        // Set after the work, so any later tap or swipe returns at the guard above.
        isActionExecuted = true;
    }

    private void onCreateView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Inflating with this as root attaches the layout's children, which the findViewById calls
        // below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_splash, this);
        if (splashData == null) {
            return;
        }

        Context c = AppUtil.getApplication();
        String imageFile = SplashService.getResourceName(splashData);
        int phoneWidth = DensityUtil2.getScreenWidth();
        int phoneHeigh = DensityUtil2.getScreenHeight();
        Bitmap bitmap = null;
        // The image lives in the app's files directory under the name SplashService gives for this
        // data; a missing file skips decoding.
        File image = new File(c.getFilesDir(), imageFile);
        if (image.exists()) {
            try {
                // 首先通过将BitmapFactory.Options的inJustDecodeBounds属性设置为真来获取目标图像的尺寸
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating a bitmap.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(image.getPath(), options);
                // 获取初始图像的高度和宽度
                int photoW = options.outWidth;
                int photoH = options.outHeight;
                int scaleFactor = 1;
                // Example with a 1080x1920 screen and a 4320x7680 image: halves are 2160x3840. The
                // factor doubles to 2 and then to 4, and at 4 gives 540 and 960, which stop the
                // loop. The decoded result is 1080x1920. Both halved sides must stay at or above
                // the screen size to double again; a 2000x1000 image stays at factor 1.
                if (photoW > phoneWidth || photoH > phoneHeigh) {
                    int halfPhotoW = photoW / 2;
                    int halfPhotoH = photoH / 2;
                    // 当进行2的幂次的下载，就可以获得一个新的设置，使用这个新的设置可以使用内存更加有效率
                    // 并使得图像大小更加接近目标图像的宽高
                    while ((halfPhotoH / scaleFactor) >= phoneHeigh && (halfPhotoW / scaleFactor) >= phoneWidth) {
                        scaleFactor *= 2;
                    }
                }
                options.inSampleSize = scaleFactor;
                options.inJustDecodeBounds = false;
                // This decode may return null for an unreadable file, which leaves the splash
                // without an image just like the catch below.
                bitmap = BitmapFactory.decodeFile(image.getPath(), options);
            } catch (Exception e) {
                // a failed decode leaves the splash without an image
            }
        }
        splashImage = bitmap;

        Item item = new Item();
        item.url = splashData.getVideoContent();
        item.name = SplashService.getVideoResourceName(splashData);
        if (DownloadEnv.context == null) {
            Downloader.a(AppUtil.getApplication());
        }
        // Only a non-empty path from the temporary cache that also passes JsonParams.isValidFile
        // enables the video.
        String localPath = Downloader.getInstance().getLocalFile(DownloadEnv.fileCacheManager.getTmpCache(), item);
        if (!TextUtils.isEmpty(localPath) && JsonParams.isValidFile(localPath)) {
            hasSplashVideo = true;
            TaoLiveVideoViewConfig taoLiveVideoViewConfig = new TaoLiveVideoViewConfig("Splash");
            taoLiveVideoViewConfig.mRenderType = 2;
            taoLiveVideoViewConfig.mScaleType = 1;

            videoSplash = new TaoLiveVideoView(getContext());
            // The video is muted and loops until onClose or releaseBitmap stops it.
            videoSplash.setMuted(true);
            videoSplash.setLooping(true);
            videoSplash.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            videoSplash.initConfig(taoLiveVideoViewConfig);
            // Registering this view routes render-start and error callbacks to onInfo and onError.
            videoSplash.registerOnInfoListener(this);
            videoSplash.registerOnErrorListener(this);
            ((ViewGroup) findViewById(R.id.layout_splash_container)).addView(videoSplash);
            videoSplash.setTag(localPath);
            videoSplash.setVideoPath(localPath);
            videoSplash.start();
            // Its bottom margin grows by the bottom bar height, which is 0 unless the navigation
            // bar exceeds the threshold in getBottomBarHeight.
            findViewById(R.id.tv_wifi_prefetch).setVisibility(VISIBLE);
            ((LayoutParams) findViewById(R.id.tv_wifi_prefetch).getLayoutParams()).bottomMargin += getBottomBarHeight();
        }

        if (splashImage != null) {
            hasSplashImage = true;
            ivSplash = new ImageView(getContext());
            ivSplash.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivSplash.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ivSplash.setImageBitmap(splashImage);
            ((ViewGroup) findViewById(R.id.layout_splash_container)).addView(ivSplash);
        }
        // The ad tag needs both a decoded image and ad-marked data; a video alone never shows it.
        if (hasSplashImage && splashData.getIsAd()) {
            findViewById(R.id.tv_ad_tag).setVisibility(VISIBLE);
            ((LayoutParams)findViewById(R.id.tv_ad_tag).getLayoutParams()).bottomMargin += getBottomBarHeight();
        }
        else {
            findViewById(R.id.tv_ad_tag).setVisibility(View.GONE);
        }

        final View v = findViewById(R.id.layout_action_click);
        // Without an image or an action URL the strip is hidden and gets no listeners, so neither
        // tap nor swipe can reach action.
        if (!hasSplashImage || TextUtils.isEmpty(splashData.getActionUrl())) {
            v.setVisibility(View.GONE);
        }
        else {
            // The arrow image is loaded through ImageService.
            ServiceLocator.get(ImageService.class).bindImage((ImageView) findViewById(R.id.iv_arrow), "https://images.example/imgextra/splash_arrow.apng");
            v.setVisibility(VISIBLE);
            ((LayoutParams)v.getLayoutParams()).height += getBottomBarHeight();
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom() + getBottomBarHeight());
            v.setOnClickListener(this::onActionClick);
            GestureDetector gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener());
            // Scroll moves go to SwipeGestureListener, while the click listener covers plain taps;
            // both can call action.
            v.setOnTouchListener(
                (v1, e) -> gestureDetector.onTouchEvent(e)
            );
            // With no action text in the data, the strip falls back to a fixed built-in prompt.
            if(!TextUtils.isEmpty(splashData.getActionText())){
                ((TextView)findViewById(R.id.tv_action_text)).setText(splashData.getActionText());
            }else{
                ((TextView)findViewById(R.id.tv_action_text)).setText("上滑或点击查看详情");
            }
        }

        tvSkip = (TextView) findViewById(R.id.v5_splash_over);
        if (hasSplashImage) {
            // The skip text sits one twentieth of the screen height from the top; for example,
            // 1920 px gives 96 px. This applies only when its params support margins.
            int top = DensityUtil2.getScreenHeight() / 20;
            if (tvSkip.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) tvSkip.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, top, layoutParams.rightMargin, layoutParams.bottomMargin);
                tvSkip.requestLayout();
            }
            tvSkip.setVisibility(VISIBLE);
        }
        else {
            tvSkip.setVisibility(GONE);
        }
        // The skip area gets its listener even when the skip text is hidden.
        findViewById(R.id.layout_splash_skip).setOnClickListener(this::onSkipClick);
    }

    /**
     * Forwards to the external listener first, then tracks with the key, spm, URL and type,
     * without the eurl request that action makes.
     */
    private void onSkipClick(View v) {
        if (skipClickListener != null) {
            skipClickListener.onClick(v);
        }
        if (!TextUtils.isEmpty(splashData.getKey())) {
            HashMap<String, String> args = new HashMap<>();
            args.put("splash", splashData.getKey());
            args.put("spm-cnt", splashData.getSpm());
            args.put("actionUrl", splashData.getActionUrl());
            args.put("advertisementType", splashData.getAdvertisementType());
            DataTrack.getInstance().viewClick("Splash", "splashSkip", args);
        }
    }

    /**
     * Returns the navigation bar height only when it is over 100 px and 0 otherwise; for example,
     * 126 stays 126 and 84 becomes 0. The margins, height and padding in onCreateView are shifted
     * by this value.
     */
    private int getBottomBarHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Integer) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        int softHeight = DensityUtil2.getNavigationBarHeight();
        return softHeight > 100 ? softHeight : 0;
    }

    /**
     * Recycles the bitmap only if it is not already recycled, then clears the ImageView so it
     * never draws a recycled bitmap. For a video, it pauses the player if it is playing, removes
     * the error listener and releases the player.
     */
    public void releaseBitmap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if (splashImage != null && !splashImage.isRecycled()) {
            splashImage.recycle();
            splashImage = null;
            if (ivSplash != null) {
                ivSplash.setImageDrawable(null);
            }
        }
        if (hasSplashVideo && videoSplash != null) {
            if (videoSplash.isPlaying()) {
                videoSplash.pause();
            }
            videoSplash.unregisterOnErrorListener(this);
            videoSplash.release();
        }
    }

    /**
     * Reports only the decoded image, so a splash with a video but no image returns false.
     */
    public boolean hasSplash() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return hasSplashImage;
    }

    /**
     * Writes to tvSkip, which onCreateView assigns once the data is non-null.
     */
    public void setSkipText(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, text});
            return;
        }
        tvSkip.setText(text);
    }

    public void setSkipClickListener(OnClickListener skipClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, skipClickListener});
            return;
        }
        this.skipClickListener = skipClickListener;
    }

    /**
     * Hides the action strip, skip area, prefetch label and ad tag, and makes the image visible
     * again in case onInfo hid it. The video is paused and hidden only when it is still playing.
     */
    public void onClose() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        findViewById(R.id.layout_action_click).setVisibility(View.GONE);
        findViewById(R.id.layout_splash_skip).setVisibility(View.GONE);
        findViewById(R.id.tv_wifi_prefetch).setVisibility(View.GONE);
        findViewById(R.id.tv_ad_tag).setVisibility(View.GONE);
        if (ivSplash != null) {
            ivSplash.setVisibility(VISIBLE);
        }
        if (videoSplash != null) {
            if (videoSplash.isPlaying()) {
                videoSplash.pause();
                videoSplash.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, event});
        }
        // Returning true consumes every touch that reaches the splash, so touches do not fall
        // through to views beneath it.
        return true;
    }

    /**
     * Inner class, so it can read splashData and call action; only onScroll does anything when no
     * dispatcher takes over.
     */
    public final class SwipeGestureListener implements GestureDetector.OnGestureListener {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final boolean onDown(MotionEvent e) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, e});
            }
            // Returning false for the down event keeps the detector from claiming the gesture, so
            // the strip's own click handling can still see it.
            return false;
        }

        @Override
        public final void onShowPress(MotionEvent e) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, e});
            }
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, e});
            }
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, e});
            }
            return false;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, e1, e2, velocityX, velocityY});
            }
            return false;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, e1, e2, distanceX, distanceY});
            }
            // Screen y grows downward, so a positive difference means an upward swipe from the
            // first touch; for example, a touch at 900 moved to 780 gives 120 and triggers action.
            float a = e1.getY() - e2.getY();
            if (a > 100) {
                AppLogger.debug(SplashService.TAG, "action scroll:" + splashData.getKey());
                action();
            }
            // Returns true even under 100 px, which consumes every scroll move, including those
            // that do not trigger action.
            return true;
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, iMediaPlayer, i, i1});
        }
        // On a player error only the video view is hidden; the image stays in whatever state it
        // was.
        if (videoSplash != null) {
            videoSplash.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, long arg1, long arg2, long arg3, Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, iMediaPlayer, arg1, arg2, arg3, o});
        }
        AppLogger.debug(SplashService.TAG, "onInfo arg1:" + arg1 + "\targ2:" + arg2 + "\targ2:" + arg3);
        // 3: video rendering has started, so the static image can be hidden
        if (arg1 == 3L) {
            // The image is hidden 50 ms later, through the video view's queue, and only when both
            // views exist.
            if (ivSplash != null && videoSplash != null) {
                videoSplash.postDelayed(this::hideSplashImage, 50L);
            }
        }
        return true;
    }
}
