/*
 * Runs a camera screen whose behaviour is picked by an integer mode: code scanning, photo search,
 * a shop-photo mode, and a fourth mode that swaps the camera for a fragment created from a URL.
 * changeMode sets the tab highlight and sensor state, then changeModeUI rebuilds the button
 * constraints and view visibility, but only when the mode differs from mLastMode. Images come from
 * a camera frame (onSuccess), the recent-photo strip, the system picker, a media-browser result or
 * an EventBus event. Each path ends in onSelectPicture, doSearch or doOcrPic, which decode,
 * recognise or navigate to a result page. A background MediaStore query fills fiveImages, which
 * the main thread then replaces. The motion sensor starts after a delay, only in photo-search mode
 * while the screen is visible, and triggers automatic capture through onStable.
 */
package com.alibaba.wireless.launch.ma;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import albumevent.AlbumImageEvent;

import com.ali.user.mobile.utils.SharedPreferencesUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.common.ImmersiveUtil;
import com.alibaba.wireless.divine_imagesearch.base.ImageHandleStrategy;
import com.alibaba.wireless.divine_imagesearch.capture.ImageFileLocator;
import com.alibaba.wireless.divine_imagesearch.capture.service.PriceRadarGuide;
import com.alibaba.wireless.divine_imagesearch.sensor.MotionStateManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ma.listener.IGetBitmapCallback;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.permission.AcePermissionRequestCallback;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.BitmapLoader;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ScreenUtils;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView;
import com.alibaba.wireless.zenlarex.web.fragment.AliZenlarexFragment;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.orange.OrangeConfig;

import config.ResourceConfig;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import autodetect.PltCamServiceHolder;
import com.alibaba.wireless.divine_imagesearch.service.AutoDetectHandle;

import floatingball.FloatingBallEvent;

import history.HistoryManager;

import imagesearch.DetectSwitch;
import imagesearch.ImageFileUtil;
import imagesearch.ImageLruCache;
import imagesearch.bitmap.ImageSearchConfig;
import imagesearch.PriceRadarManager;
import imagesearch.RadarGuideState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import permissions.PermissionCallbackDefaults;
import com.alibaba.wireless.permission.PermissionHelper;

import privacy.ContentResolverProxy;

import radar.AutoOpenSwitch;

import runtime.Logger;
import logging.TaskExecutor2;

import service.ServiceLocator;

import app.scan.camera.ScanRuntimeInit;

import support.NoDoubleClickListener;
import support.PrefsStore;

/**
 * Acts as the click handler for every control, the bitmap callback for camera frames
 * (onSuccess/onFailed), the motion listener (onStable/onMoving) and the permission callback.
 * mSurfaceView, isScanEnable, bqcScanService, getCameraBitmap and handleMaResult are used here but
 * not declared, so they come from AlibabaMaActivity.
 */
public class MaAndImageSearchActivity extends AlibabaMaActivity implements View.OnClickListener, IGetBitmapCallback, MotionStateManager.MotionListener, AcePermissionRequestCallback {
    /**
     * Preference key that records that the shop-photo guide overlay was shown; showOcrPicGuide
     * writes it the first time the overlay appears, so the overlay appears once per install.
     */
    public static final String FINISH_OCRPIC_GUIDE = "finish_ocrpic_guide";
    /**
     * Mode values held in mCurrentMode; handleBundleExtra parses the tabType extra straight into
     * this range, so these numbers are also the values a launching intent uses.
     */
    private static final int MODE_IMAGE_SEARCH = 1;
    private static final int MODE_OCR_PIC = 2;
    private static final int MODE_SCAN = 0;
    private static final int MODE_SQMJ = 3;
    /**
     * Request codes told apart in onActivityResult: the media browser returns a JSON list in an
     * extra, while the picker returns a content URI.
     */
    private static final int REQUEST_CODE_FOR_MEDIA_BROWSER = 2453;
    private static final int REQUEST_CODE_FOR_PICKER = 1009;
    /**
     * Static result-page base used by doSearch; handleBundleExtra overwrites it on every launch,
     * so a value set by one launch never carries into the next.
     */
    private static String RESULT_NAV_BASE_URL = "http://newphotosearchresult.market.example/index.htm";
    private static final String TAB_TYPE = "tabType";
    /**
     * Static flag set when the price-radar hint is shown; the static initializer sets it false
     * when the class loads, so it lasts for the process rather than one activity instance.
     */
    static boolean hasShowPriceRadarGuide;
    private SafeLottieAnimationView animLoadingView;
    private ConstraintLayout cameraContent;
    private ConstraintLayout clOcrPicGuide;
    private boolean curAutoRecognizeStatus;
    private AutoDetectHandle detectHandle;
    private FrameLayout flPriceRadarHint;
    private FrameLayout flSqmjContent;
    private ImageView ivImageScan;
    private ImageView ivPhotoSearchIcon;
    private AlibabaImageView ivPicture1;
    private AlibabaImageView ivPicture2;
    private AlibabaImageView ivPicture3;
    private AlibabaImageView ivPicture4;
    private AlibabaImageView ivPicture5;
    private ImageView ivPictureMore2;
    private ImageView ivPictureMore3;
    private ImageView ivPictureMore4;
    private ImageView ivPictureMore5;
    private ImageView ivPictureMore6;
    private ImageView ivScanBg;
    private LinearLayout llActionAndPicture;
    private LinearLayout llFivePicture;
    private ImageView mAutoRecognizeBtn;
    private TextView mBtnImageSearch;
    private TextView mBtnOcrPic;
    private TextView mBtnScan;
    private ConstraintLayout mContainer;
    private ImageView mLayoutActionBg;
    private ImageView mPriceRadarBtn;
    private ImageView mTorchBtn;
    private ValueAnimator scanValueAnimator;
    private MotionStateManager sensorManager;
    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;
    private AliZenlarexFragment sqmjFragment;
    private TextView tvPriceRadarHintClose;
    private TextView tvScanHint;
    private TextView tvSensorMoveHint;
    private View viewTabBigBackground;
    private View viewTabRightMask;
    /**
     * Starts in scan mode (0) unless handleBundleExtra changes it from intent extras before
     * initView calls changeMode.
     */
    private int mCurrentMode = 0;
    private boolean curTorchState = false;
    private boolean permissionApplyFlag = false;
    /**
     * Integer.MIN_VALUE never matches a real mode, so the first changeModeUI call always builds
     * the layout instead of returning early.
     */
    private int mLastMode = Integer.MIN_VALUE;
    /**
     * Passed to AutoDetectHandle and compared with 1 in handleBundleExtra to choose the
     * result-page base.
     */
    private int mCaptureType = 0;
    private final ImageService imageService = ServiceLocator.get(ImageService.class);
    private boolean isAlbumClick = false;
    /**
     * Holds up to five recent images, newest first, as read by getPhotoList; it is cleared and
     * refilled only in a runnable posted to the handler, and read by showFivePhoto, the slide
     * animations and the thumbnail click handlers.
     */
    final ArrayList<ImageInfo> fiveImages = new ArrayList<>();
    private Long enterTime = 0L;
    /**
     * Scheduled 10 seconds after each slide-in and removed both at the next slide-in and in
     * onDestroy, so only one pending hide exists at a time.
     */
    private final Runnable hideFivePicture = new Runnable() {
        @Override
        public final void run() {
            MaAndImageSearchActivity.this.fivePicSlideOutAnmi();
        }
    };
    /**
     * 67.5dp while the recent-photo strip is shown and 0 once it hides; the scan-line animation
     * subtracts it so the line stops above the strip.
     */
    private int scanMoveDistance = 0;
    /**
     * Set after doSearch navigates away; isBackCamOpenRadarGuide reads it on resume to decide
     * whether the radar guide may show.
     */
    private boolean isBackFromSimilarActivity = false;
    private PriceRadarGuide guide = null;
    /**
     * Makes the time-to-first-search event fire once per activity instance, however many searches
     * follow.
     */
    private boolean isCostTimeReported = false;
    /**
     * True between onResume and onPause; the delayed sensor start checks it so sensors are not
     * registered for a hidden screen.
     */
    private boolean isVisibleToUser = false;
    private boolean priceRadarIsOpening = false;
    private boolean priceRadarPermissionState = false;
    /**
     * Limits the radar open hint to one display per activity instance, unless
     * showPriceRadarOpenHint is called with auto set to true.
     */
    private boolean priceRadarOpenHintShowedInCam = false;

    static {
        // Runs once when the class loads; when the detect switch is on and the camera service is
        // not yet available, it starts creating that service early. onCreate repeats the same
        // check on a background thread.
        ScanRuntimeInit.preload();
        if (DetectSwitch.INSTANCE.isEnabled()) {
            PltCamServiceHolder helper = PltCamServiceHolder.INSTANCE;
            if (!helper.getService().isAvailable()) {
                helper.getService().preCreateTask();
            }
        }
        hasShowPriceRadarGuide = false;
    }

    /**
     * Only acts when the auto-open switch is on and PriceRadarManager has no record of an earlier
     * auto-open. It hides the normal hint, shows the auto-open hint and then toggles the radar
     * service. The auto-open hint disappears after 5 seconds, on a tap on itself or on a tap on
     * its close view.
     */
    private void autoOpenPriceRadar() {
        if (isPriceRadarShouldOpen() && !PriceRadarManager.INSTANCE.hasAutoOpened() && AutoOpenSwitch.INSTANCE.isEnabled()) {
            flPriceRadarHint.setVisibility(View.GONE);
            // Kept final so the click listeners and the delayed runnable below can capture it.
            final FrameLayout priceRadarAutoOpenHint = findViewById(R.id.fl_price_radar_hint_auto_open);
            priceRadarAutoOpenHint.setVisibility(View.VISIBLE);
            priceRadarAutoOpenHint.setOnClickListener((v) -> {
                priceRadarAutoOpenHint.setVisibility(View.GONE);
            });
            priceRadarAutoOpenHint.postDelayed(()->{
                priceRadarAutoOpenHint.setVisibility(View.GONE);
            },5000);

            findViewById(R.id.tv_price_radar_auto_open_hint_close).setOnClickListener((v) -> {
                priceRadarAutoOpenHint.setVisibility(View.GONE);
            });

            // priceRadarServiceStateChange switches the service to the opposite of its current
            // state, so this call opens the radar only when it is closed at this moment.
            priceRadarServiceStateChange("cam_auto");
            HashMap<String, String> params = new HashMap<>();
            params.put("enterFrom", "cam_auto");
            UTLog.pageButtonClickExt("price_radar_auto_open", params);
        }
    }

    /**
     * Highlight and sensor handling here branch on mCurrentMode, which every caller sets before
     * calling; the layout work in changeModeUI uses the argument. A value outside the four known
     * modes changes no highlight.
     */
    private void changeMode(int mode) {
        if (mCurrentMode == MODE_SCAN) {
            mBtnScan.setSelected(true);
            mBtnImageSearch.setSelected(false);
            mBtnOcrPic.setSelected(false);
            // Leaving photo search must unregister the motion sensors, otherwise onStable could
            // still capture frames in another mode.
            stopSensorMonitor();
            showPriceRadarOpenHint(false);
        } else if (mCurrentMode == MODE_SQMJ) {
            mBtnScan.setSelected(false);
            mBtnImageSearch.setSelected(false);
            mBtnOcrPic.setSelected(false);
        } else if (mCurrentMode == MODE_IMAGE_SEARCH) {
            mBtnScan.setSelected(false);
            mBtnImageSearch.setSelected(true);
            mBtnOcrPic.setSelected(false);
            // initSensor must run before startSensorMonitor: the delayed start returns without
            // registering anything while sensorManager is still null.
            initSensor();
            startSensorMonitor();
            showPriceRadarOpenHint(false);
        } else if (mCurrentMode == MODE_OCR_PIC) {
            mBtnScan.setSelected(false);
            mBtnImageSearch.setSelected(false);
            mBtnOcrPic.setSelected(true);
            stopSensorMonitor();
            showOcrPicGuide();
            showPriceRadarOpenHint(false);
        }

        changeModeUI(mode);
    }

    /**
     * Rebuilds the tab row from a clone of mContainer's constraints: all four buttons are cleared
     * and resized, the selected tab is centred on the parent, and the others chain off it with 8dp
     * gaps (17.5dp next to btn_sqmj). Returning early when the mode is unchanged stops a repeated
     * tap from restarting scanning, the scan-line animation or the strip slide-in.
     */
    private void changeModeUI(int newMode) {
        if (mLastMode == newMode) {
            return;
        }
        ConstraintSet set = new ConstraintSet();
        set.clone(mContainer);
        // clear drops every constraint of the view, so each branch below must reconnect all four
        // buttons or the unconnected ones lose their position.
        set.clear(R.id.btn_sqmj);
        set.clear(R.id.btn_scan);
        set.clear(R.id.btn_image_search);
        set.clear(R.id.btn_ocr_pic);
        set.constrainWidth(R.id.btn_sqmj, ScreenUtils.dp2px(14.0F));
        set.constrainWidth(R.id.btn_scan, ScreenUtils.dp2px(31.0F));
        set.constrainWidth(R.id.btn_image_search, ScreenUtils.dp2px(31.0F));
        set.constrainWidth(R.id.btn_ocr_pic, ScreenUtils.dp2px(31.0F));
        set.constrainHeight(R.id.btn_sqmj, ScreenUtils.dp2px(56.0F));
        set.constrainHeight(R.id.btn_scan, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        set.constrainHeight(R.id.btn_image_search, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        set.constrainHeight(R.id.btn_ocr_pic, ConstraintLayout.LayoutParams.WRAP_CONTENT);

        // The container's own layout params are edited in place: 9dp side margins in the fourth
        // mode and zero in the others.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mContainer.getLayoutParams();
        // The fourth mode hides the camera content, shows the fragment container and turns
        // scanning off in both the inherited flag and the scan service, so no decoding runs behind
        // the fragment.
        if (newMode == MODE_SQMJ) {
            lp.leftMargin = ScreenUtils.dp2px(9.0F);
            lp.rightMargin = ScreenUtils.dp2px(9.0F);
            cameraContent.setVisibility(View.GONE);
            flSqmjContent.setVisibility(View.VISIBLE);

            isScanEnable = false;
            if (bqcScanService != null) {
                bqcScanService.setScanEnable(false);
            }

            // 移除手势识图
            stopSensorMonitor();
            set.setVisibility(R.id.iv_new_icon_sqmj, View.GONE);
            viewTabBigBackground.setVisibility(View.GONE);
            viewTabRightMask.setVisibility(View.VISIBLE);
            // In this mode btn_sqmj is the centred tab; the scan button follows 17.5dp to its
            // right, then image search and the shop tab at 8dp each.
            set.connect(R.id.btn_sqmj, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            set.connect(R.id.btn_sqmj, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            set.connect(R.id.btn_sqmj, ConstraintSet.TOP, R.id.view_fuzhu, ConstraintSet.TOP);
            set.connect(R.id.btn_sqmj, ConstraintSet.BOTTOM, R.id.view_fuzhu, ConstraintSet.BOTTOM);

            set.connect(R.id.btn_scan, ConstraintSet.TOP, R.id.view_fuzhu, ConstraintSet.TOP);
            set.connect(R.id.btn_scan, ConstraintSet.BOTTOM, R.id.view_fuzhu, ConstraintSet.BOTTOM);
            set.connect(R.id.btn_scan, ConstraintSet.LEFT, R.id.btn_sqmj, ConstraintSet.RIGHT, DensityUtil.dip2px(this, 17.5f));

            set.connect(R.id.btn_image_search, ConstraintSet.TOP, R.id.view_fuzhu, ConstraintSet.TOP);
            set.connect(R.id.btn_image_search, ConstraintSet.LEFT, R.id.btn_scan, ConstraintSet.RIGHT, DensityUtil.dip2px(this, 8));
            set.connect(R.id.btn_ocr_pic, ConstraintSet.TOP, R.id.view_fuzhu, ConstraintSet.TOP);
            set.connect(R.id.btn_ocr_pic, ConstraintSet.LEFT, R.id.btn_image_search, ConstraintSet.RIGHT, DensityUtil.dip2px(this, 8));

        } else {
            lp.leftMargin = ScreenUtils.dp2px(0.0F);
            lp.rightMargin = ScreenUtils.dp2px(0.0F);
            // The new badge on btn_sqmj stays visible until the click_sqmj_tag preference is true;
            // onClick saves that flag on the first tap of the button.
            Boolean click_tag = (Boolean) SharedPreferencesUtil.getData(this, "click_sqmj_tag", false);
            if (click_tag) {
                set.setVisibility(R.id.iv_new_icon_sqmj, View.GONE);
            } else {
                set.setVisibility(R.id.iv_new_icon_sqmj, View.VISIBLE);
            }
            viewTabBigBackground.setVisibility(View.VISIBLE);
            viewTabRightMask.setVisibility(View.GONE);
            cameraContent.setVisibility(View.VISIBLE);
            flSqmjContent.setVisibility(View.GONE);

            // Slides the recent-photo strip back in on every switch into a camera mode; if
            // fiveImages has no usable first entry, it hides the strip and sets scanMoveDistance
            // to 0 instead.
            fivePicSlideInAnmi();
            // The shop tab is hidden on devices where isNotSupportShop is true; handleBundleExtra
            // applies the same check when the tab is chosen by intent.
            if (isNotSupportShop()) {
                set.setVisibility(R.id.btn_ocr_pic, View.GONE);
            } else {
                set.setVisibility(R.id.btn_ocr_pic, View.VISIBLE);
            }
            // Scan mode starts the repeating scan-line animation, re-enables scanning and calls
            // autoStartScan(0), which also refreshes the recent photos when permissions allow.
            if (newMode == MODE_SCAN) {
                showPriceRadar();
                DataTrack.getInstance().updatePageProperty(this, "scene", "qr_scan");
                scanImageMoveAnim(); // 二维码扫码图片移动的动画

                ivPhotoSearchIcon.setVisibility(View.GONE);
                tvScanHint.setVisibility(View.VISIBLE);
                mAutoRecognizeBtn.setVisibility(View.GONE);
                ivScanBg.setVisibility(View.VISIBLE);
                animLoadingView.setVisibility(View.GONE);
                mLayoutActionBg.setVisibility(View.GONE);
                set.connect(R.id.btn_scan, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                set.connect(R.id.btn_scan, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                set.connect(R.id.btn_scan, ConstraintSet.TOP, R.id.view_fuzhu, ConstraintSet.TOP);
                set.connect(R.id.btn_sqmj, ConstraintSet.TOP, R.id.view_fuzhu, ConstraintSet.TOP);
                set.connect(R.id.btn_sqmj, ConstraintSet.BOTTOM, R.id.view_fuzhu, ConstraintSet.BOTTOM);
                set.connect(R.id.btn_sqmj, ConstraintSet.RIGHT, R.id.btn_scan, ConstraintSet.LEFT, DensityUtil.dip2px(this, 17.5f));

                set.connect(R.id.btn_image_search, ConstraintSet.TOP, R.id.view_fuzhu, ConstraintSet.TOP);
                set.connect(R.id.btn_image_search, ConstraintSet.LEFT, R.id.btn_scan, ConstraintSet.RIGHT, DensityUtil.dip2px(this, 8));
                set.connect(R.id.btn_ocr_pic, ConstraintSet.TOP, R.id.view_fuzhu, ConstraintSet.TOP);
                set.connect(R.id.btn_ocr_pic, ConstraintSet.LEFT, R.id.btn_image_search, ConstraintSet.RIGHT, DensityUtil.dip2px(this, 8));

                isScanEnable = true;
                autoStartScan(0);
            } else if (newMode == MODE_IMAGE_SEARCH) {
                DataTrack.getInstance().updatePageProperty(this, "scene", "image_search");
                ivImageScan.setVisibility(View.GONE);
                // The search shortcut icon shows only if initPhotoSearchResourceIcon attached a
                // listener, which happens only when both config strings are non-empty. Below, the
                // auto-recognize button is hidden on unsupported devices; otherwise the stored
                // preference chooses its icon and whether monitoring starts.
                ivPhotoSearchIcon.setVisibility(ivPhotoSearchIcon.hasOnClickListeners() ? View.VISIBLE : View.GONE);
                // 如果是低端手机设置
                if (isNotSupportDetect()) {
                    mAutoRecognizeBtn.setVisibility(View.GONE);
                } else {
                    mAutoRecognizeBtn.setVisibility(View.VISIBLE);
                    if (getAutoRecognizeState()) {
                        startSensorMonitor();
                        mAutoRecognizeBtn.setImageDrawable(getResources().getDrawable(R.drawable.image_search_icon_auto_recognize_open));
                    } else {
                        stopSensorMonitor();
                        mAutoRecognizeBtn.setImageDrawable(getResources().getDrawable(R.drawable.image_search_icon_auto_recognize_close));
                    }
                }
                showPriceRadar();
                ivScanBg.setVisibility(View.GONE);
                // The loading animation is started only when it is not already running, so moving
                // between photo search and the shop tab does not restart it mid-cycle.
                animLoadingView.setVisibility(View.VISIBLE);
                if (!animLoadingView.isAnimating()) {
                    animLoadingView.playAnimation();
                }
                tvScanHint.setVisibility(View.GONE);
                mLayoutActionBg.setVisibility(View.VISIBLE);
                set.connect(R.id.btn_image_search, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                set.connect(R.id.btn_image_search, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                set.connect(R.id.btn_image_search, ConstraintSet.TOP, R.id.view_fuzhu, ConstraintSet.TOP);
                set.connect(R.id.btn_scan, ConstraintSet.TOP, R.id.view_fuzhu, ConstraintSet.TOP);
                set.connect(R.id.btn_scan, ConstraintSet.RIGHT, R.id.btn_image_search, ConstraintSet.LEFT, DensityUtil.dip2px(this, 8));
                set.connect(R.id.btn_ocr_pic, ConstraintSet.TOP, R.id.view_fuzhu, ConstraintSet.TOP);
                set.connect(R.id.btn_ocr_pic, ConstraintSet.LEFT, R.id.btn_image_search, ConstraintSet.RIGHT, DensityUtil.dip2px(this, 8));

                set.connect(R.id.btn_sqmj, ConstraintSet.TOP, R.id.view_fuzhu, ConstraintSet.TOP);
                set.connect(R.id.btn_sqmj, ConstraintSet.BOTTOM, R.id.view_fuzhu, ConstraintSet.BOTTOM);
                set.connect(R.id.btn_sqmj, ConstraintSet.RIGHT, R.id.btn_scan, ConstraintSet.LEFT, DensityUtil.dip2px(this, 17.5f));

                // Photo search and the shop tab turn live decoding off; their images come from
                // getCameraBitmap when the action button is tapped.
                isScanEnable = false;
                if (bqcScanService != null) {
                    bqcScanService.setScanEnable(false);
                }
            } else if (newMode == MODE_OCR_PIC) {
                showPriceRadar();
                DataTrack.getInstance().updatePageProperty(this, "scene", "ocrpic");
                ivImageScan.setVisibility(View.GONE);
                mAutoRecognizeBtn.setVisibility(View.GONE);
                ivPhotoSearchIcon.setVisibility(View.GONE);
                ivScanBg.setVisibility(View.GONE);
                animLoadingView.setVisibility(View.VISIBLE);
                if (!animLoadingView.isAnimating()) {
                    animLoadingView.playAnimation();
                }
                tvScanHint.setVisibility(View.GONE);
                mLayoutActionBg.setVisibility(View.VISIBLE);
                set.connect(R.id.btn_ocr_pic, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                set.connect(R.id.btn_ocr_pic, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                set.connect(R.id.btn_ocr_pic, ConstraintSet.TOP, R.id.view_fuzhu, ConstraintSet.TOP);
                set.connect(R.id.btn_image_search, ConstraintSet.TOP, R.id.view_fuzhu, ConstraintSet.TOP);
                set.connect(R.id.btn_image_search, ConstraintSet.RIGHT, R.id.btn_ocr_pic, ConstraintSet.LEFT, DensityUtil.dip2px(this, 8));
                set.connect(R.id.btn_scan, ConstraintSet.TOP, R.id.view_fuzhu, ConstraintSet.TOP);
                set.connect(R.id.btn_scan, ConstraintSet.RIGHT, R.id.btn_image_search, ConstraintSet.LEFT, DensityUtil.dip2px(this, 8));
                set.connect(R.id.btn_sqmj, ConstraintSet.TOP, R.id.view_fuzhu, ConstraintSet.TOP);
                set.connect(R.id.btn_sqmj, ConstraintSet.BOTTOM, R.id.view_fuzhu, ConstraintSet.BOTTOM);
                set.connect(R.id.btn_sqmj, ConstraintSet.RIGHT, R.id.btn_scan, ConstraintSet.LEFT, DensityUtil.dip2px(this, 17.5f));

                isScanEnable = false;
                if (bqcScanService != null) {
                    bqcScanService.setScanEnable(false);
                }
            }
        }

        // Recorded before the constraints are applied; later calls with the same mode return at
        // the top without touching the layout.
        mLastMode = newMode;
        set.applyTo(mContainer);

        TransitionManager.beginDelayedTransition(mContainer);
    }

    /**
     * Only the camera permission is checked; autoStartScan and onResume combine it with
     * checkStoragePermission before reading the album.
     */
    private boolean checkCameraPermission() {
        return PermissionHelper.hasPermissions(this, "android.permission.CAMERA");
    }

    /**
     * Checks READ_MEDIA_IMAGES on API 33 and above and WRITE_EXTERNAL_STORAGE below that, through
     * getImagePermission.
     */
    private boolean checkStoragePermission() {
        return PermissionHelper.hasPermissions(this.getApplication(), getImagePermission());
    }

    /**
     * Uses imageUrl when it is non-empty; otherwise, if a bitmap exists, it saves the bitmap as a
     * JPEG under ImageFileLocator's path and uses that file. The result page receives it as the
     * imageUrl query parameter, and the origin ("album" or "take") travels in the from extra. It
     * is called from onSuccess and from the background task in onSelectPicture.
     */
    private void doOcrPic(final Bitmap stitchedBitmap, String imageUrl, final String from) {
        String photoUrl = imageUrl;
        if (TextUtils.isEmpty(photoUrl) && stitchedBitmap != null) {
            photoUrl = ImageFileUtil.saveBitmap(this, stitchedBitmap, Bitmap.CompressFormat.JPEG, ImageFileLocator.getImagePath(this));
        }
        String resultBaseUrl = "http://photosearchshopresult.example/index.htm";
        Uri.Builder uriBuilder = Uri.parse(resultBaseUrl).buildUpon();
        uriBuilder.appendQueryParameter("imageUrl", photoUrl);
        Intent intent = new Intent();
        intent.putExtra("from", from);
        Navn.from(this).to(uriBuilder.build(), intent);
    }

    /**
     * Sends a camera or album image to the search result page at RESULT_NAV_BASE_URL. It first
     * reports the time since onCreate, once per instance, then compresses the bitmap to the
     * configured size limit. The imageUrl parameter carries either the image path or a key into
     * ImageLruCache.
     */
    private void doSearch(final Bitmap stitchedBitmap, ImageInfo info, final String from) {
        if (!isCostTimeReported) {
            isCostTimeReported = true;
            // Elapsed milliseconds from onCreate to the first search; for example, entering at t
            // and searching at t+3500 reports "3500".
            Long costTime = System.currentTimeMillis() - enterTime;
            HashMap<String, String> params = new HashMap<>(1);
            params.put("isFromNewCam", "false");
            params.put("costTime", costTime.toString());
            UTLog.customEvent("image_search_cost_in_cam", params);
        }

        Bitmap compressedBitmap = compressBitmap(stitchedBitmap);

        String photoUrl = info.getPath();
        Uri.Builder uriBuilder = Uri.parse(RESULT_NAV_BASE_URL).buildUpon();
        if (ImageSearchConfig.isLruOptEnabled()) {
            uriBuilder.appendQueryParameter("imageUrl", TextUtils.isEmpty(photoUrl) ? "original_image_lru_key" : photoUrl);
            // With the LRU option the compressed bitmap is cached under a fixed key every time,
            // replacing the previous one. When the image has no path, imageUrl is that key, so the
            // result page must read the bitmap from the cache. onDestroy removes the key.
            ImageLruCache.INSTANCE.put(compressedBitmap, "original_image_lru_key");
        } else {
            // Without the LRU option, a camera frame (empty path) is written to a JPEG file first
            // so that the result page gets a real path.
            if (TextUtils.isEmpty(photoUrl) && compressedBitmap != null) {
                photoUrl = ImageFileUtil.saveBitmap(this, compressedBitmap, Bitmap.CompressFormat.JPEG, ImageFileLocator.getImagePath(this));
            }
            uriBuilder.appendQueryParameter("imageUrl", photoUrl);
        }
        uriBuilder.appendQueryParameter("imageDateAdded", info.getDateAdded());

        Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.putExtra("schemeParams", getIntent().getSerializableExtra("schemeParams"));
        Navn.from(this).to(uriBuilder.build(), intent);
        // Read on the next onResume: returning from this navigation is what allows the price-radar
        // guide to appear.
        isBackFromSimilarActivity = true;
    }

    /**
     * Cancels a running slide-out and the pending 10-second hide before deciding what to do. With
     * no usable first image the strip is hidden (GONE) and scanMoveDistance is reset. Otherwise
     * llActionAndPicture slides up from 67.5dp to 0 over 500ms, and a new hide is scheduled.
     */
    private void fivePicSlideInAnmi() {
        if (slideOutAnimator != null) {
            slideOutAnimator.cancel();
        }
        Handler_.b().removeCallbacks(hideFivePicture);
        if (fiveImages.isEmpty() || fiveImages.get(0) == null || TextUtils.isEmpty(fiveImages.get(0).getPath())) {
            scanMoveDistance = 0;
            llFivePicture.setVisibility(View.GONE);
            return;
        }
        llFivePicture.setVisibility(View.VISIBLE);
        scanMoveDistance = ScreenUtils.dp2px(67.5F);
        if (slideInAnimator == null) {
            // The animator is built once and reused; start() restarts it from its first value on
            // every call.
            slideInAnimator = ObjectAnimator.ofFloat(llActionAndPicture, "translationY", ScreenUtils.dp2px(67.5F), 0);
            slideInAnimator.setDuration(500);
        }
        slideInAnimator.start();
        Handler_.b().postDelayed(hideFivePicture, 10000);
    }

    /**
     * Moves llActionAndPicture down by 67.5dp over 500ms. Only when the animation ends does it
     * reset scanMoveDistance and make the strip INVISIBLE, which keeps its layout space, unlike
     * the GONE used when there are no images.
     */
    private void fivePicSlideOutAnmi() {
        if (slideOutAnimator == null) {
            slideOutAnimator = ObjectAnimator.ofFloat(llActionAndPicture, "translationY", 0, ScreenUtils.dp2px(67.5F));
            slideOutAnimator.setDuration(500);
            slideOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    scanMoveDistance = 0;
                    llFivePicture.setVisibility(View.INVISIBLE);
                }
            });
        }
        slideOutAnimator.start();
    }

    /**
     * Logs the tapped index with the current mode as fromWhere, then selects the image only while
     * the strip is VISIBLE. A strip that has slid out is INVISIBLE, so taps on it are logged but
     * ignored. Callers check the index against fiveImages before calling.
     */
    private void fivePictureClickHandle(int fromIndex) {
        HashMap<String, String> param = new HashMap<>(1);
        if (mCurrentMode == MODE_SCAN) {
            param.put("fromWhere", "scan");
        } else if (mCurrentMode == MODE_IMAGE_SEARCH) {
            param.put("fromWhere", "searchpic");
        } else if (mCurrentMode == MODE_OCR_PIC) {
            param.put("fromWhere", "ocrpic");
        }
        param.put("index", String.valueOf(fromIndex));
        DataTrack.getInstance().viewClick("", "am_qrscan_recent_photo_library_five_photo", param);

        if (llFivePicture.getVisibility() == View.VISIBLE) {
            onSelectPicture(fiveImages.get(fromIndex));
        }
    }

    /**
     * Resolves a picker URI through MediaStore's DATA and DATE_ADDED columns. It always returns a
     * non-null ImageInfo: when the cursor is empty or the query throws, the fields stay unset.
     * onActivityResult therefore tests the path for emptiness rather than the result for null.
     */
    @Nullable
    private ImageInfo getActualImagePath(Uri uri) {
        String Path = null;
        ImageInfo imageInfo = null;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        imageInfo = new com.alibaba.wireless.launch.ma.ImageInfo();

        try (Cursor cursor = ContentResolverProxy.query(getContentResolver(), uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                Path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String date = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                imageInfo.setPath(Path);
                imageInfo.setDateAdded(date);
            }
        } catch (Exception e) {
            Logger.error("SystemAlbumDataSelect", "getActualImagePath error");
        }
        return imageInfo;
    }

    /**
     * Reads the stored auto-recognize preference with FALSE as the default; a null read is treated
     * as enabled.
     */
    private boolean getAutoRecognizeState() {
        Object autoRecognize = PrefsStore.get(AppUtil.getApplication(), "AUTO_RECOGNIZE_STATE", Boolean.FALSE);
        if (autoRecognize == null) {
            return true;
        }
        return (boolean) autoRecognize;
    }

    private String getImagePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return "android.permission.READ_MEDIA_IMAGES";
        }
        return "android.permission.WRITE_EXTERNAL_STORAGE";
    }

    /**
     * Truncates the current time to the start of its UTC day in milliseconds; for example, 90,000
     * seconds gives 86,400 seconds, returned as 86,400,000 ms.
     */
    private Long getNowDay() {
        long second = System.currentTimeMillis() / 1000;
        return (second - second % 86400) * 1000;
    }

    /**
     * Reads the newest JPEG and PNG images on a background task, ordered by DATE_ADDED from newest
     * to oldest, and hands at most five of them to the main thread. Any exception is printed and
     * leaves fiveImages unchanged; the cursor is closed in finally whether or not the query
     * succeeds.
     */
    private void getPhotoList() {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public final void run() {
                Cursor cursor = null;
                try {
                    // 读取相册中最近的图片
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                            MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_ADDED + " DESC");
                    ArrayList<ImageInfo> images = new ArrayList<>();
                    // The loop also stops on a null or exhausted cursor, so an empty library
                    // yields an empty list and the strip stays hidden.
                    while (cursor != null && images.size() < 5 && cursor.moveToNext()) {
                        // Column 0 is the file path (DATA) and column 1 is DATE_ADDED in seconds,
                        // matching the projection order above.
                        images.add(new ImageInfo(cursor.getString(0), cursor.getString(1)));
                    }
                    // The shared list is cleared and refilled on the main thread, where
                    // showFivePhoto and onClick read it.
                    Handler_.b().post(new Runnable() {
                        @Override
                        public final void run() {
                            fiveImages.clear();
                            fiveImages.addAll(images);
                            // The strip fills and slides in here only when the newest image is a
                            // recent screenshot; otherwise the list is just stored for
                            // changeModeUI and the click handlers.
                            if (hasScreenShotImage()) {
                                showFivePhoto();
                            }
                        }
                    });
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * Resolves the starting mode from intent extras before setContentView. A capture_type extra
     * forces photo search, and capture_type 1 switches the result-page base. A digits-only tabType
     * extra then overrides the mode. For example, tabType "2" on a device where isNotSupportShop
     * is true ends as photo search (1).
     */
    private void handleBundleExtra() {
        if (getIntent() != null && getIntent().hasExtra("capture_type")) {
            mCurrentMode = MODE_IMAGE_SEARCH;
            mCaptureType = getIntent().getIntExtra("capture_type", 0);
            // RESULT_NAV_BASE_URL is static, so it is set on every launch, from capture_type
            // when present and to the default otherwise.
            if (1 == mCaptureType) {
                RESULT_NAV_BASE_URL = "http://newphotosearchresult.market.example/factory/index.htm";
            } else {
                RESULT_NAV_BASE_URL = "http://newphotosearchresult.market.example/index.htm";
            }
        } else {
            RESULT_NAV_BASE_URL = "http://newphotosearchresult.market.example/index.htm";
        }

        // Runs after the capture_type check, so tabType wins when both extras are present.
        if (getIntent() != null && getIntent().hasExtra(TAB_TYPE)) {
            String tabTypeStr = getIntent().getStringExtra(TAB_TYPE);
            if (!TextUtils.isEmpty(tabTypeStr) && TextUtils.isDigitsOnly(tabTypeStr)) {
                mCurrentMode = Integer.parseInt(tabTypeStr);
                if (mCurrentMode == MODE_OCR_PIC && isNotSupportShop()) {
                    mCurrentMode = MODE_IMAGE_SEARCH;
                }
            }
        }
    }

    /**
     * True only when the newest image's path contains "screenshot" in any letter case and it was
     * added less than five minutes ago. DATE_ADDED is in seconds, hence the multiplication by
     * 1000. For example, an image added 120 s ago gives 120,000 ms, which is below 300,000, so it
     * returns true.
     */
    final boolean hasScreenShotImage() {
        if (fiveImages.size() < 1) {
            return false;
        }
        ImageInfo info = fiveImages.get(0);
        long differTime = 0;
        // An empty date leaves differTime at 0, so an image with no date counts as recent.
        if (!TextUtils.isEmpty(info.getDateAdded())) {
            differTime = System.currentTimeMillis() - Long.parseLong(info.getDateAdded()) * 1000;
        }
        if (!TextUtils.isEmpty(info.getPath()) && info.getPath().toLowerCase().contains("screenshot") && differTime < 5 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * Shows the search shortcut icon only when both resource-config strings are non-empty. The
     * expose event, the image binding and the click listener are all set up only in that case.
     * changeModeUI's hasOnClickListeners test relies on this.
     */
    private void initPhotoSearchResourceIcon() {
        ivPhotoSearchIcon = findViewById(R.id.iv_qwzdh);
        String photoSearchIconLink = ResourceConfig.getString(AppUtil.getApplication(), "photoSearchIconLink");
        final String photoSearchRouterLink = ResourceConfig.getString(AppUtil.getApplication(), "photoSearchRouterLink");
        if (TextUtils.isEmpty(photoSearchIconLink) || TextUtils.isEmpty(photoSearchRouterLink)) {
            ivPhotoSearchIcon.setVisibility(View.GONE);
        } else {
            HashMap<String, String> properties = new HashMap<>(1);
            properties.put("iconUrl", String.valueOf(photoSearchIconLink));
            UTLog.viewExpose("quanwangzhengdanghong_expose", properties);
            imageService.bindImage(ivPhotoSearchIcon, photoSearchIconLink);
            ivPhotoSearchIcon.setOnClickListener((v) -> {
                Navn.from(v.getContext()).to(Uri.parse(photoSearchRouterLink));
            });
        }
    }

    /**
     * Creates the fragment only once per instance; commitAllowingStateLoss lets the replace go
     * through even after the activity state has been saved.
     */
    private void initSQMJFragment() {
        if (sqmjFragment != null) {
            return;
        }
        String url = "https://sale.example/factory/stzzlbji.html?__removesafearea__=1&__existtitle__=1";
        sqmjFragment = AliZenlarexFragment.newInstance(url);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.sqmj_fragment_container, sqmjFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Creates the motion manager and detect handle only on supported devices, in photo-search
     * mode, and when they do not both exist yet. It runs from onCreate and again when changeMode
     * enters photo search, so a launch in another mode creates them on the first switch to photo
     * search.
     */
    private void initSensor() {
        if (isNotSupportDetect()) {
            return;
        }

        if (mCurrentMode != MODE_IMAGE_SEARCH) {
            return;
        }
        if (sensorManager != null && detectHandle != null) {
            return;
        }
        sensorManager = new MotionStateManager(this);
        detectHandle = new AutoDetectHandle(this, mCaptureType);
    }

    /**
     * In immersive mode the content is laid out under a transparent status bar with dark
     * status-bar icons (the light-status-bar flag).
     */
    private void initStatusBarView() {
        if (ImmersiveUtil.isImmersive(this)) {
            Window window = this.getWindow();
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(flag);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * True only when this activity navigated to a search result, a pending radar-guide state
     * existed, and the radar is not already open. The pending state is consumed even when the
     * radar is open, so one return yields at most one guide.
     */
    private boolean isBackCamOpenRadarGuide() {
        boolean similarActivityClosed = false;
        if (isBackFromSimilarActivity) {
            RadarGuideState radarGuide = RadarGuideState.INSTANCE;
            if (radarGuide.hasPending()) {
                radarGuide.consume();
                similarActivityClosed = true;
            }
        }

        // Both conditions involving isBackFromSimilarActivity must hold, and the radar must be
        // closed, for the guide to be offered.
        if (!similarActivityClosed || !isBackFromSimilarActivity || PriceRadarManager.INSTANCE.isOpen()) {
            return false;
        }
        return true;
    }

    /**
     * Automatic detection is off when the detect switch is disabled, when
     * com.ali.alihadeviceevaluator.e.a() returns 2, or below Android N (API 24). initSensor,
     * startSensorMonitor and the auto-recognize button all depend on this.
     */
    private boolean isNotSupportDetect() {
        if (!DetectSwitch.INSTANCE.isEnabled()) {
            return true;
        }

        if (com.ali.alihadeviceevaluator.e.a() == 2) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return true;
        }
        return false;
    }

    /**
     * The same device-evaluator result of 2 hides the shop tab in changeModeUI and redirects a
     * tabType of 2 in handleBundleExtra.
     */
    private boolean isNotSupportShop() {
        if (com.ali.alihadeviceevaluator.e.a() == 2) {
            return true;
        }
        return false;
    }

    /**
     * Gates the radar button, the hints and the toggle; it currently reduces to
     * isDeviceSupportPriceRadar.
     */
    private boolean isPriceRadarShouldOpen() {
        if (!isDeviceSupportPriceRadar()) {
            return false;
        }
        return true;
    }

    private boolean isDeviceSupportPriceRadar() {
        return true;
    }

    /**
     * Reached through NoDoubleClickListener, so quick repeated taps produce a single capture. In
     * photo search and the shop mode it requests one camera frame, which arrives in onSuccess or
     * onFailed; in the other modes only the photoTakeClick event is logged.
     */
    private void onLayoutActionBgClick() {
        UTLog.pageButtonClick("photoTakeClick");
        if (mCurrentMode == MODE_IMAGE_SEARCH) {
            UTLog.pageButtonClick("photoSearchClick");
            getCameraBitmap(this);
            DataTrack.getInstance().viewClick("", "search_pic_fromscan");
        } else if (mCurrentMode == MODE_OCR_PIC) {
            UTLog.pageButtonClick("photoOcrPicClick");
            getCameraBitmap(this);
            DataTrack.getInstance().viewClick("", "ocr_pic_fromscan");
        }
    }

    /**
     * Reads the first element of the media browser's JSON array, taking path and lastModifiedTime
     * into an ImageInfo. For example, [{"path":"/a.jpg","lastModifiedTime":123}] gives path
     * "/a.jpg" and date "123". An empty array, a non-object element or any exception yields null.
     */
    private ImageInfo parseImageInfoFromMedia(String resultList) {
        ImageInfo info = null;
        try {
            JSONArray jsonArray = (JSONArray) JSON.parse(resultList);
            if (null != jsonArray && !jsonArray.isEmpty()) {
                Object object = jsonArray.get(0);
                if (object instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) object;
                    String path = jsonObject.getString("path");
                    // getInteger returns an Integer, so a missing lastModifiedTime fails while
                    // unboxing; the catch below turns that into a null result.
                    int lastModifiedTime = jsonObject.getInteger("lastModifiedTime");
                    info = new ImageInfo();
                    info.setPath(path);
                    info.setDateAdded("" + lastModifiedTime);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return info;
    }

    /**
     * Asks for the image permission with a rationale; the outcome arrives in this activity's
     * onPermissionSuccess, onPermissionFail, onPermissionDisable or cancel callbacks.
     */
    private void permissionPhoto() {
        PermissionHelper.buildPermissionTask(this, new String[]{getImagePermission()})
                .setRationalStr("为了识别图片搜索商品，需要获取相册权限读取相册")
                .setAcePermissionRequestCallback(this)
                .execute();
    }

    /**
     * Reads isOpen before toggling so the click event logs the state the user saw. It hides the
     * hint, marks it as shown so it won't reappear, and flips the radar service through
     * priceRadarServiceStateChange.
     */
    private void priceRadarClickAction() {
        PriceRadarManager priceRadar = PriceRadarManager.INSTANCE;
        boolean isOpen = priceRadar.isOpen();

        if (!isPriceRadarShouldOpen()) {
            return;
        }
        flPriceRadarHint.setVisibility(View.GONE);
        priceRadar.markHintShown();

        priceRadarServiceStateChange("cam");
        HashMap<String, String> params = new HashMap<>();
        params.put("isOpen", String.valueOf(isOpen));
        params.put("enterFrom", "cam");
        UTLog.pageButtonClickExt("price_radar_switch_click", params);
    }

    /**
     * Does nothing until initView has bound mPriceRadarBtn. Otherwise it asks PriceRadarManager to
     * switch to the negation of its current open state, tagged with enterFrom.
     */
    private void priceRadarServiceStateChange(String enterFrom) {
        if (mPriceRadarBtn == null) {
            return;
        }
        PriceRadarManager priceRadar = PriceRadarManager.INSTANCE;
        boolean isOpen = !priceRadar.isOpen();
        priceRadar.switchService(getApplicationContext(), enterFrom, isOpen);
    }

    /**
     * Only changes the icon; the actual state lives in PriceRadarManager and is passed in by
     * showPriceRadar and the floating-ball event handler.
     */
    private void radarOpenStateIconChange(boolean isOpen) {
        if (isOpen) {
            mPriceRadarBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_price_radar_open));
        } else {
            mPriceRadarBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_price_radar_close));
        }
    }

    /**
     * Reports the preference value captured at the start of initView, not any later toggle.
     */
    private void reportAutoRecognizeState() {
        HashMap<String, String> property = new HashMap<>();
        property.put("isOpen", curAutoRecognizeStatus + "");
        UTLog.viewExpose("auto_recognize_state", property);
    }

    /**
     * Loops a linear 1.8-second animation that moves the scan image from its own top down to the
     * top of llActionAndPicture, minus scanMoveDistance. For example, with the area top at 1500
     * px, the image top at 300 px and the strip shown (200 px), a ratio of 0.5 gives 500 px.
     * Positions are read on every frame, so a strip sliding in or out changes the travel while it
     * runs.
     */
    private void scanImageMoveAnim() {
        ivImageScan.setVisibility(View.VISIBLE);
        if (scanValueAnimator == null) {
            scanValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            scanValueAnimator.setDuration(1800L);
            scanValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scanValueAnimator.setRepeatMode(ValueAnimator.RESTART);
            scanValueAnimator.setInterpolator(new LinearInterpolator());
            scanValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float ratio = (Float) valueAnimator.getAnimatedValue();
                    // Distance = (area top − strip offset − image top) × ratio; the ratio runs
                    // from 0 to 1 each cycle and restarts at 0.
                    float translationY = (llActionAndPicture.getTop() - scanMoveDistance - ivImageScan.getTop()) * ratio;
                    ivImageScan.setTranslationY(translationY);
                }
            });
        }
        scanValueAnimator.start();
    }

    /**
     * Posts to the handler so views are touched after fiveImages has been filled. Each of the five
     * thumbnails shows its image when an entry exists; empty slots turn INVISIBLE, which keeps the
     * row's spacing. The strip slides in only when the first entry has a path.
     */
    final void showFivePhoto() {
        com.alibaba.wireless.util.Handler_.b().post(new Runnable() {
            @Override
            public final void run() {
                if (fiveImages.isEmpty() || fiveImages.get(0) == null || TextUtils.isEmpty(fiveImages.get(0).getPath())) {
                    llFivePicture.setVisibility(View.GONE);
                } else {
                    ivPicture1.setVisibility(View.VISIBLE);
                    ivPicture1.setImageUrl(fiveImages.get(0).getPath());
                }
                if (fiveImages.size() > 1 && fiveImages.get(1) != null && !TextUtils.isEmpty(fiveImages.get(1).getPath())) {
                    ivPicture2.setVisibility(View.VISIBLE);
                    ivPicture2.setImageUrl(fiveImages.get(1).getPath());
                } else {
                    ivPicture2.setVisibility(View.INVISIBLE);
                }
                if (fiveImages.size() > 2 && fiveImages.get(2) != null && !TextUtils.isEmpty(fiveImages.get(2).getPath())) {
                    ivPicture3.setVisibility(View.VISIBLE);
                    ivPicture3.setImageUrl(fiveImages.get(2).getPath());
                } else {
                    ivPicture3.setVisibility(View.INVISIBLE);
                }
                if (fiveImages.size() > 3 && fiveImages.get(3) != null && !TextUtils.isEmpty(fiveImages.get(3).getPath())) {
                    ivPicture4.setVisibility(View.VISIBLE);
                    ivPicture4.setImageUrl(fiveImages.get(3).getPath());
                } else {
                    ivPicture4.setVisibility(View.INVISIBLE);
                }
                if (fiveImages.size() > 4 && fiveImages.get(4) != null && !TextUtils.isEmpty(fiveImages.get(4).getPath())) {
                    ivPicture5.setVisibility(View.VISIBLE);
                    ivPicture5.setImageUrl(fiveImages.get(4).getPath());
                } else {
                    ivPicture5.setVisibility(View.INVISIBLE);
                }

                // Exactly one "more" view is shown: the one just after the last thumbnail. For
                // example, 3 images show ivPictureMore4, and 5 or more show ivPictureMore6; an
                // empty list shows none.
                ivPictureMore2.setVisibility(View.GONE);
                ivPictureMore3.setVisibility(View.GONE);
                ivPictureMore4.setVisibility(View.GONE);
                ivPictureMore5.setVisibility(View.GONE);
                ivPictureMore6.setVisibility(View.GONE);
                if (fiveImages.size() == 1) {
                    ivPictureMore2.setVisibility(View.VISIBLE);
                } else if (fiveImages.size() == 2) {
                    ivPictureMore3.setVisibility(View.VISIBLE);
                } else if (fiveImages.size() == 3) {
                    ivPictureMore4.setVisibility(View.VISIBLE);
                } else if (fiveImages.size() == 4) {
                    ivPictureMore5.setVisibility(View.VISIBLE);
                } else if (fiveImages.size() >= 5) {
                    ivPictureMore6.setVisibility(View.VISIBLE);
                }
                if (fiveImages.isEmpty() || fiveImages.get(0) == null || TextUtils.isEmpty(fiveImages.get(0).getPath())) {
                    return;
                }
                fivePicSlideInAnmi();
            }
        });
    }

    /**
     * Shows the shop-photo guide overlay only while the stored flag is exactly FALSE, and writes
     * TRUE right away, so leaving the screen before dismissing the overlay still counts as seen. A
     * tap on the overlay hides it through onClick.
     */
    private void showOcrPicGuide() {
        Boolean guideIsFinish = (Boolean) PrefsStore.get(this, FINISH_OCRPIC_GUIDE, Boolean.FALSE);
        // A null read also returns here, because only an actual FALSE means the guide is still
        // pending.
        if (!Boolean.FALSE.equals(guideIsFinish)) {
            return;
        }
        clOcrPicGuide = findViewById(R.id.cl_ocr_pic_guide);
        clOcrPicGuide.setOnClickListener(this);
        AlibabaImageView imageView = findViewById(R.id.imageview_ocr_pic_guide);
        String url = "https://cdn.example/imgextra/i1/O1CN01DQZ5jp1JPCqh7nhiM_!!6000000001020-2-tps-466-1158.png";
        imageService.bindImage(imageView, url);
        clOcrPicGuide.setVisibility(View.VISIBLE);
        PrefsStore.put(this, FINISH_OCRPIC_GUIDE, Boolean.TRUE);
    }

    /**
     * Hides the radar button when the radar is not allowed; otherwise it shows the button with the
     * icon matching PriceRadarManager's current state.
     */
    private void showPriceRadar() {
        if (!isPriceRadarShouldOpen()) {
            mPriceRadarBtn.setVisibility(View.GONE);
            return;
        }
        boolean isOpened = PriceRadarManager.INSTANCE.isOpen();
        radarOpenStateIconChange(isOpened);
        mPriceRadarBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Returns at once when the hint is already visible. Otherwise it shows the hint when the radar
     * is allowed, the hint has never been marked as shown, it has not appeared in this instance,
     * the button is visible and the radar is closed. The hint hides itself after 30 seconds;
     * tapping it marks it shown and toggles the radar, while its close view only marks and hides
     * it.
     */
    final void showPriceRadarOpenHint(boolean auto) {
        if (flPriceRadarHint.getVisibility() == View.VISIBLE) {
            return;
        }

        PriceRadarManager priceRadar = PriceRadarManager.INSTANCE;
        boolean isOpenHintShown = priceRadar.isOpenHintShown();
        // && binds tighter than ||, so auto set to true shows the hint whatever the other
        // conditions are; only the visibility check above still applies.
        if (isPriceRadarShouldOpen() && !isOpenHintShown && !priceRadarOpenHintShowedInCam && mPriceRadarBtn.getVisibility() != View.GONE && !priceRadar.isOpen() || auto) {
            hasShowPriceRadarGuide = true;

            tvPriceRadarHintClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flPriceRadarHint.setVisibility(View.GONE);
                    PriceRadarManager.INSTANCE.markHintShown();
                }
            });
            flPriceRadarHint.setVisibility(View.VISIBLE);
            priceRadarOpenHintShowedInCam = true;
            // The auto-hide is not tied to the preference, so a hint that was never tapped can
            // reappear in a later instance until markHintShown is called.
            flPriceRadarHint.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    flPriceRadarHint.setVisibility(View.GONE);
                }
            }, 30000);

            flPriceRadarHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PriceRadarManager.INSTANCE.markHintShown();
                    priceRadarClickAction();
                }
            });
            UTLog.viewExpose("price_radar_guide_show");
        } else {
            flPriceRadarHint.setVisibility(View.GONE);
        }
    }

    /**
     * With the preference off it unregisters the sensors immediately. With it on, registration
     * waits 2 seconds and then re-checks device support, the current mode, the sensor manager and
     * visibility, so a mode switch or an onPause during the delay prevents a stale start.
     */
    private void startSensorMonitor() {
        if (!getAutoRecognizeState()) {
            stopSensorMonitor();
            return;
        }
        // stopSensorMonitor does not remove this posted runnable; the run-time checks are what
        // stop it from registering after the screen has changed.
        Handler_.b().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (isNotSupportDetect()) { // 低端机和 Android N 以下不开启智能手势
                    return;
                }
                if (mCurrentMode != MODE_IMAGE_SEARCH) {
                    return;
                }
                if (sensorManager == null) {
                    return;
                }
                if (!isVisibleToUser) {
                    return;
                }

                // The hint view is only touched when the runnable runs on the main looper.
                if (tvSensorMoveHint != null && Looper.myLooper() == Looper.getMainLooper()) {
                    tvSensorMoveHint.setVisibility(View.VISIBLE);
                }
                sensorManager.registerSensors();
                sensorManager.setMotionListener(MaAndImageSearchActivity.this);
            }
        }, 2000);
    }

    /**
     * A no-op until initSensor has created the manager. It unregisters the sensors and clears the
     * listener, so no onStable capture follows.
     */
    private void stopSensorMonitor() {
        if (sensorManager == null) {
            return;
        }

        if (tvSensorMoveHint != null && Looper.myLooper() == Looper.getMainLooper()) {
            tvSensorMoveHint.setVisibility(View.GONE);
        }
        sensorManager.unregisterSensors();
        sensorManager.clearMotionListener();
    }

    private void updateAutoRecognizeState(boolean autoRecognize) {
        PrefsStore.put(AppUtil.getApplication(), "AUTO_RECOGNIZE_STATE", autoRecognize);
    }

    /**
     * After the superclass starts scanning, it continues only with camera and storage permission
     * and no permission request in flight. A pending album tap then opens the album, and the
     * recent photos are refreshed. It is called from onResume and on entering scan mode.
     */
    @Override
    public void autoStartScan(int scanType) {
        super.autoStartScan(scanType);
        if (!checkCameraPermission() || permissionApplyFlag || !checkStoragePermission()) {
            return;
        }

        // isAlbumClick survives a permission round trip, so the album opens once access exists.
        if (isAlbumClick) {
            toAlbumPage();
        }
        getPhotoList();
    }

    /**
     * Scales a bitmap down when its byte count exceeds a remotely configured limit in MB (default
     * 40). Both sides shrink by sqrt(limit/size), so the area, and so the byte count, lands near
     * the limit. For example, an 8192×5120 ARGB bitmap (160 MB) against a 40 MB limit gives ratio
     * 0.5 and a 4096×2560 result. A null input returns null.
     */
    public Bitmap compressBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int maxSize = bitmap.getByteCount();
        // A non-numeric config value falls back to 40 through parseStringToIntWithDefault.
        String imageSearchBitmapSize = OrangeConfig.getInstance().getConfig("image_search_base_config", "imageSearchBitmapSize", "40");
        long maxSizeMB = parseStringToIntWithDefault(imageSearchBitmapSize, 40);
        if (maxSize <= maxSizeMB * 1024 * 1024) {
            return bitmap;
        }
        // maxSizeMB is a long, so the byte limit is computed without int overflow even for large
        // configured values.
        double radio = Math.sqrt(maxSizeMB * 1024 * 1024 / (double) maxSize);
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * radio), (int) (bitmap.getHeight() * radio), true);
    }

    /**
     * Logs the tap with the current mode as fromWhere, then sets isAlbumClick and requests the
     * image permission; the album itself opens later in onPermissionSuccess or autoStartScan.
     */
    public void handleAlbumClick() {
        HashMap<String, String> param = new HashMap<>(1);
        if (mCurrentMode == MODE_SCAN) {
            param.put("fromWhere", "scan");
        } else if (mCurrentMode == MODE_IMAGE_SEARCH) {
            param.put("fromWhere", "searchpic");
        } else if (mCurrentMode == MODE_OCR_PIC) {
            param.put("fromWhere", "ocrpic");
        }

        isAlbumClick = true;
        permissionPhoto();
        DataTrack.getInstance().viewClick("", "fromphoto", param);
    }

    /**
     * Order matters here. The stored preference and the intent extras are read before
     * setContentView so that mCurrentMode is final before any view exists. All views are then
     * bound, and changeMode runs last because it touches nearly every one of them.
     */
    @Override
    public void initView() {
        curAutoRecognizeStatus = getAutoRecognizeState();
        initStatusBarView();
        // Must precede changeMode at the end of this method, since it sets mCurrentMode and
        // RESULT_NAV_BASE_URL.
        handleBundleExtra();

        // Every findViewById below relies on this layout.
        setContentView(R.layout.activity_ma_and_imagesearch);

        // 控件
        mContainer = findViewById(R.id.layout_container);
        mContainer.setOnClickListener(this);
        cameraContent = findViewById(R.id.camera_content);
        flSqmjContent = findViewById(R.id.fl_sqmj_content);

        mSurfaceView = findViewById(R.id.surface_view);

        tvSensorMoveHint = findViewById(R.id.tv_sensor_move_hint);
        tvScanHint = findViewById(R.id.tv_scan_hint);
        ivImageScan = findViewById(R.id.iv_image_scan);

        // 图片搜索-5张本地图片
        llFivePicture = findViewById(R.id.ll_five_picture);
        ivPicture1 = findViewById(R.id.iv_picture_1);
        ivPicture1.setOnClickListener(this);
        ivPicture2 = findViewById(R.id.iv_picture_2);
        ivPicture2.setOnClickListener(this);
        ivPicture3 = findViewById(R.id.iv_picture_3);
        ivPicture3.setOnClickListener(this);
        ivPicture4 = findViewById(R.id.iv_picture_4);
        ivPicture4.setOnClickListener(this);
        ivPicture5 = findViewById(R.id.iv_picture_5);
        ivPicture5.setOnClickListener(this);
        ivPictureMore2 = findViewById(R.id.iv_picture_more2);
        ivPictureMore2.setOnClickListener(this);
        ivPictureMore3 = findViewById(R.id.iv_picture_more3);
        ivPictureMore3.setOnClickListener(this);
        ivPictureMore4 = findViewById(R.id.iv_picture_more4);
        ivPictureMore4.setOnClickListener(this);
        ivPictureMore5 = findViewById(R.id.iv_picture_more5);
        ivPictureMore5.setOnClickListener(this);
        ivPictureMore6 = findViewById(R.id.iv_picture_more6);
        ivPictureMore6.setOnClickListener(this);

        // top toolbar
        ImageView btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) btnBack.getLayoutParams();
        // Pushes the back button below the status bar: top margin = status-bar height + 13dp,
        // applied only when a height is reported.
        if (ScreenUtils.getStatusBarHeight() != 0) {
            layoutParams.topMargin = ScreenUtils.getStatusBarHeight() + ScreenUtils.dp2px(13.0F);
        }
        layoutParams = (ConstraintLayout.LayoutParams) btnBack.getLayoutParams();
        if (ScreenUtils.getStatusBarHeight() != 0) {
            layoutParams.topMargin = ScreenUtils.getStatusBarHeight() + ScreenUtils.dp2px(13.0F);
        }

        // 扫码-开启价格雷达
        mPriceRadarBtn = findViewById(R.id.btn_price_radar);
        mPriceRadarBtn.setOnClickListener(this);
        // 图搜-自动识别
        mAutoRecognizeBtn = findViewById(R.id.btn_auto_recognize);
        mAutoRecognizeBtn.setOnClickListener(this);
        // 手电筒
        mTorchBtn = findViewById(R.id.btn_led);
        mTorchBtn.setOnClickListener(this);

        // 历史记录
        ImageView ivHistory = findViewById(R.id.imageview_history);
        ivHistory.setOnClickListener(this);

        // action area view
        ivScanBg = findViewById(R.id.iv_scan_mask);
        animLoadingView = findViewById(R.id.anim_loading_view);
        // The loading animation plays forward and back, repeating 10 times, from an animation file
        // loaded by URL.
        animLoadingView.setRepeatMode(ValueAnimator.REVERSE);
        animLoadingView.setRepeatCount(10);
        animLoadingView.setAnimationFromUrl("https://assets.example/fin_xbff/uri/file/as/lolita/3f8jdk8M39CgLPzBCFJfK/lottie.json");

        // 相册
        View finViewById = this.findViewById(R.id.imageview_album);
        finViewById.setOnClickListener(this);

        // btn_action
        mLayoutActionBg = findViewById(R.id.btn_action);
        mLayoutActionBg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public final void onNoDoubleClick(View view) {
                onLayoutActionBgClick();
            }
        });

        // 省钱买见
        ImageView btnSqmj = findViewById(R.id.btn_sqmj);
        btnSqmj.setOnClickListener(this);

        // 扫一扫
        mBtnScan = findViewById(R.id.btn_scan);
        mBtnScan.setOnClickListener(this);

        // 拍照搜同款
        mBtnImageSearch = findViewById(R.id.btn_image_search);
        mBtnImageSearch.setOnClickListener(this);

        mBtnOcrPic = findViewById(R.id.btn_ocr_pic);
        mBtnOcrPic.setOnClickListener(this);

        llActionAndPicture = findViewById(R.id.ll_action_and_picture);
        flPriceRadarHint = findViewById(R.id.fl_price_radar_hint);
        tvPriceRadarHintClose = findViewById(R.id.tv_price_radar_hint_close);
        viewTabBigBackground = findViewById(R.id.view_tab_big_background);
        viewTabRightMask = findViewById(R.id.view_tab_right_mask);

        // Must run before changeMode, because changeModeUI shows the shortcut icon based on
        // whether this call attached a click listener.
        initPhotoSearchResourceIcon();
        changeMode(mCurrentMode);
        reportAutoRecognizeState();
    }

    /**
     * Non-OK results are ignored. A media-browser result is parsed from the MEDIA_LIST JSON, and a
     * picker result is resolved from its URI; an image without a path is dropped before
     * onSelectPicture.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        ImageInfo imageInfo = null;
        if (REQUEST_CODE_FOR_MEDIA_BROWSER == requestCode) {
            Bundle bundle = data.getExtras();
            if (null == bundle) {
                return;
            }
            String resultList = bundle.getString("MEDIA_LIST");
            imageInfo = parseImageInfoFromMedia(resultList);

        } else if (REQUEST_CODE_FOR_PICKER == requestCode) {
            // Closes the picker with a slide-down transition that pairs with the slide-up used in
            // pushSystemAlbumPage.
            overridePendingTransition(R.anim.album_relate_slide_stay, R.anim.album_relate_slide_down);
            Uri uri = null;
            if (null != data && null != data.getData()) {
                uri = data.getData();
            }

            if (null == uri) {
                return;
            }
            imageInfo = getActualImagePath(uri);

            String path = imageInfo.getPath();
            if (TextUtils.isEmpty(path)) {
                return;
            }
        }

        if (null == imageInfo) {
            return;
        }
        onSelectPicture(imageInfo);
    }

    /**
     * Dispatches every control by view id. The tab buttons set mCurrentMode before changeMode,
     * because changeMode reads the field for the highlight and sensors.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackBtn();
        } else if (view.getId() == R.id.btn_price_radar) {
            priceRadarClickAction();
        } else if (view.getId() == R.id.btn_auto_recognize) {
            // Flips the stored preference first, then starts or stops monitoring and swaps the
            // icon according to the old value. The logged isOpen is the new state.
            boolean originalState = getAutoRecognizeState();
            updateAutoRecognizeState(!originalState);
            if (originalState) {
                // 关闭自动识图
                stopSensorMonitor();
                mAutoRecognizeBtn.setImageDrawable(getResources().getDrawable(R.drawable.image_search_icon_auto_recognize_close));
            } else {
                // 开启自动识图
                startSensorMonitor();
                mAutoRecognizeBtn.setImageDrawable(getResources().getDrawable(R.drawable.image_search_icon_auto_recognize_open));
            }
            HashMap<String, String> param = new HashMap<>(1);
            param.put("isOpen", String.valueOf(!originalState));
            DataTrack.getInstance().viewClick("", "autoScan_click", param);
        } else if (view.getId() == R.id.btn_led) {
            onLedBtn();
            // curTorchState only mirrors the icon after onLedBtn toggles the light; onResume
            // resets it to off.
            if (curTorchState) {
                curTorchState = false;
                mTorchBtn.setImageDrawable(getResources().getDrawable(R.drawable.scan_icon_torch_close));
            } else {
                curTorchState = true;
                mTorchBtn.setImageDrawable(getResources().getDrawable(R.drawable.scan_icon_torch_open));
            }
            HashMap<String, String> params = new HashMap<>(1);
            params.put("isOpen", String.valueOf(curTorchState));
            DataTrack.getInstance().viewClick("", "torch_click", params);
        } else if (view.getId() == R.id.imageview_album) {
            handleAlbumClick();
        } else if (view.getId() == R.id.imageview_history) {
            UTLog.pageButtonClick("photoSearchHistoryClick");
            HashMap<String, String> param = new HashMap<>(1);
            if (mCurrentMode == MODE_SCAN) {
                param.put("fromWhere", "scan");
            } else if (mCurrentMode == MODE_IMAGE_SEARCH) {
                param.put("fromWhere", "searchpic");
            } else if (mCurrentMode == MODE_OCR_PIC) {
                param.put("fromWhere", "ocrpic");
            }

            DataTrack.getInstance().viewClick("", "fromhistory", param);
        } else if (view.getId() == R.id.btn_sqmj) {
            // The fragment must exist before the mode switch shows its container, and saving the
            // flag hides the new badge on later layouts.
            initSQMJFragment();
            mCurrentMode = MODE_SQMJ;
            changeMode(MODE_SQMJ);
            SharedPreferencesUtil.saveData(this, "click_sqmj_tag", true);
            DataTrack.getInstance().viewClick("", "change_to_savemoney");
        } else if (view.getId() == R.id.btn_image_search) {
            mCurrentMode = MODE_IMAGE_SEARCH;
            changeMode(MODE_IMAGE_SEARCH);
            DataTrack.getInstance().viewClick("", "change_to_searchpic");
        } else if (view.getId() == R.id.btn_scan) {
            mCurrentMode = MODE_SCAN;
            changeMode(MODE_SCAN);
            DataTrack.getInstance().viewClick("", "change_to_scan");
        } else if (view.getId() == R.id.btn_ocr_pic) {
            mCurrentMode = MODE_OCR_PIC;
            changeMode(MODE_OCR_PIC);
            DataTrack.getInstance().viewClick("", "change_to_ocrpic");
        } else if (view.getId() == R.id.cl_ocr_pic_guide) {
            clOcrPicGuide.setVisibility(View.GONE);
        } else if (view.getId() == R.id.iv_picture_more2
                || view.getId() == R.id.iv_picture_more3
                || view.getId() == R.id.iv_picture_more4
                || view.getId() == R.id.iv_picture_more5
                || view.getId() == R.id.iv_picture_more6) {
            // The "more" views open the album only while the strip is VISIBLE, the same rule as
            // for the thumbnails.
            if (llFivePicture.getVisibility() == View.VISIBLE) {
                handleAlbumClick();
            }
        } else if (view.getId() == R.id.iv_picture_1) {
            if (fiveImages.isEmpty() || fiveImages.get(0) == null || TextUtils.isEmpty(fiveImages.get(0).getPath())) {
                return;
            }
            fivePictureClickHandle(0);
        } else if (view.getId() == R.id.iv_picture_2) {
            if (fiveImages.size() > 1 && fiveImages.get(1) != null && !TextUtils.isEmpty(fiveImages.get(1).getPath())) {
                fivePictureClickHandle(1);
            }
        } else if (view.getId() == R.id.iv_picture_3) {
            if (fiveImages.size() > 2 && fiveImages.get(2) != null && !TextUtils.isEmpty(fiveImages.get(2).getPath())) {
                fivePictureClickHandle(2);
            }
        } else if (view.getId() == R.id.iv_picture_4) {
            if (fiveImages.size() > 3 && fiveImages.get(3) != null && !TextUtils.isEmpty(fiveImages.get(3).getPath())) {
                fivePictureClickHandle(3);
            }
        } else if (view.getId() == R.id.iv_picture_5) {
            if (fiveImages.size() > 4 && fiveImages.get(4) != null && !TextUtils.isEmpty(fiveImages.get(4).getPath())) {
                fivePictureClickHandle(4);
            }
        }
    }

    /**
     * Records the start time for the cost event and keeps the surface black until surfaceCreated
     * makes it transparent. It pre-creates the camera service in the background, prepares the
     * sensors and registers for EventBus events before the radar auto-open check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enterTime = System.currentTimeMillis();

        mSurfaceView.setBackgroundColor(Color.BLACK);

        TaskExecutor2.execute(new Runnable() {
            @Override
            public final void run() {
                if (DetectSwitch.INSTANCE.isEnabled()) {
                    PltCamServiceHolder helper = PltCamServiceHolder.INSTANCE;
                    if (!helper.getService().isAvailable()) {
                        helper.getService().preCreateTask();
                    }
                }
            }
        });

        initSensor();

        // The registration check avoids registering twice if onCreate runs again on the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        autoOpenPriceRadar();
    }

    /**
     * Releases the sensors and the camera service, the detect handle, the EventBus registration,
     * the pending strip hide, the fragment and the scan-line animator. With the LRU option it also
     * removes both cached image keys so bitmaps don't outlive the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sensorManager != null) {
            sensorManager.release();
            PltCamServiceHolder.INSTANCE.getService().onDestroy();
        }
        if (detectHandle != null) {
            detectHandle.onDestroy();
            detectHandle = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        Handler_.b().removeCallbacks(hideFivePicture);

        if (sqmjFragment != null) {
            sqmjFragment.onDestroy();
        }

        if (scanValueAnimator != null) {
            scanValueAnimator.removeAllUpdateListeners();
            scanValueAnimator.cancel();
        }

        // Removes both the key doSearch writes and the zoomed-image key, which this class never
        // writes.
        if (ImageSearchConfig.isLruOptEnabled()) {
            ImageLruCache imageLruCache = ImageLruCache.INSTANCE;
            imageLruCache.remove("zoomed_image_lru_key");
            imageLruCache.remove("original_image_lru_key");
        }
    }

    /**
     * Delivered on the main thread. A path classified as "upload" gets a toast instead of a
     * search; any other path goes to onSelectPicture with an empty date.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AlbumImageEvent event) {
        if (event != null) {
            String path = event.path;
            if (!TextUtils.isEmpty(path)) {
                String photoType = ImageHandleStrategy.INSTANCE.generateStrategyFromUrl(path);
                if ("upload".equals(photoType)) {
                    ToastUtil.showToast("无法识别到二维码", true, ToastUtil.ICON_NONE);
                } else {
                    onSelectPicture(new ImageInfo(path, ""));
                }
            }
        }
    }

    @Override
    public void onFailed() {
        ToastUtil.showToast("获取图片失败，请重试", true, ToastUtil.ICON_NONE);
    }

    /**
     * Open-type actions set priceRadarIsOpening to true and close-type actions set it to false;
     * any other non-empty action keeps the current value but still reapplies the icon and the
     * manager state.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onFloatingBallEvent(FloatingBallEvent event) {
        if (event == null || TextUtils.isEmpty(event.getAction())) {
            return;
        }
        if (TextUtils.equals(event.getAction(), "bridgeOpen")
                || TextUtils.equals(event.getAction(), "camOpen")
                || TextUtils.equals(event.getAction(), "permissionAllow")
                || TextUtils.equals(event.getAction(), "settingOpen")) {
            priceRadarIsOpening = true;
        } else if (TextUtils.equals(event.getAction(), "close")
                || TextUtils.equals(event.getAction(), "dragClose")) {
            priceRadarIsOpening = false;
        }
        // Called for every non-empty action, so the icon and PriceRadarManager always agree with
        // priceRadarIsOpening.
        radarOpenStateIconChange(priceRadarIsOpening);
        PriceRadarManager.INSTANCE.setOpening(priceRadarIsOpening);
    }

    /**
     * Unregisters the sensors and clears visibility so that a delayed start from onResume does not
     * register for a screen that is no longer shown.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopSensorMonitor();
        isVisibleToUser = false;
    }

    /**
     * The rationale is not shown again; the user is sent to the settings screen, and
     * permissionApplyFlag is cleared so autoStartScan may proceed later.
     */
    @Override
    public void onPermissionDisable(String s) {
        PermissionHelper.requestPermissionViaSettingScreen(this, "未取得您的相册使用权限。请在应用权限设置中打开权限。", false);
        permissionApplyFlag = false;
    }

    @Override
    public void onPermissionFail(String s) {
        permissionApplyFlag = false;
    }

    /**
     * Opens the album if a tap is pending and reads the recent photos now that access exists.
     */
    @Override
    public void onPermissionSuccess(String s) {
        if (isAlbumClick) {
            toAlbumPage();
        }
        getPhotoList();
        permissionApplyFlag = false;
    }

    /**
     * Restarts the sensors (after the 2-second delay) and scanning with camera permission, resets
     * the torch icon and refreshes the recent photos when both permissions exist. It may also show
     * the radar guide when returning from a search. isVisibleToUser is set later in this method,
     * long before the delayed sensor start runs.
     */
    @Override
    public void onResume() {
        super.onResume();

        startSensorMonitor();
        if (checkCameraPermission()) {
            autoStartScan(0);
        }

        // 重置手电筒
        curTorchState = false;
        // The torch is treated as off after every resume, so the icon is reset to match.
        mTorchBtn.setImageDrawable(getResources().getDrawable(R.drawable.scan_icon_torch_close));

        // Needs both permissions, because the MediaStore query reads the user's images.
        if (checkCameraPermission() && checkStoragePermission()) {
            getPhotoList();
        }

        // Set before the radar guide check so the delayed sensor start, which checks it, sees the
        // screen as visible.
        isVisibleToUser = true;

        // 从相似页返回相机
        if (isBackCamOpenRadarGuide()) {
            guide = new PriceRadarGuide(this, "backCam", null);
            guide.show();
        }
    }

    /**
     * Logs the choice with the current mode as fromWhere, then decodes and handles the image on a
     * background task. Scan mode runs the code engine on the bitmap; photo search calls doSearch
     * and the shop mode calls doOcrPic. The fourth mode has no branch, so nothing happens for it.
     */
    public void onSelectPicture(final ImageInfo info) {
        HashMap<String, String> param = new HashMap<>();
        if (mCurrentMode == MODE_SCAN) {
            param.put("fromWhere", "scan");
        } else if (mCurrentMode == MODE_IMAGE_SEARCH) {
            param.put("fromWhere", "searchpic");
        } else if (mCurrentMode == MODE_OCR_PIC) {
            param.put("fromWhere", "ocrpic");
        }
        DataTrack.getInstance().viewClick("", "photoChooseFromAlbum", param);

        // The mode is read when the task runs, not when it is submitted, so a tab switch in
        // between changes how the image is handled.
        TaskExecutor2.submit(new Runnable() {
            @Override
            public final void run() {
                String path = info.getPath();
                Bitmap bitmap = BitmapLoader.decode(path);
                if (mCurrentMode == MODE_SCAN) {
                    // 二维码识别
                    MaScanResult maScanResult = new MaPictureEngineServiceImpl().process(bitmap);
                    // process returns null when no code is found, which leads to the toast below;
                    // a found code is saved to history and handed to handleMaResult on the UI
                    // thread.
                    MaScanResult[] maScanResults = new MaScanResult[]{maScanResult};
                    if (maScanResult != null) {
                        final MultiMaScanResult multiMaScanResult = new MultiMaScanResult();
                        multiMaScanResult.maScanResults = maScanResults;
                        // 保存到历史记录
                        HistoryManager.getInstance().add(path, "base64");

                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                handleMaResult(multiMaScanResult);
                            }
                        });
                    } else {
                        ToastUtil.showToast("无法识别到二维码", true, ToastUtil.ICON_NONE);
                    }
                } else if (mCurrentMode == MODE_IMAGE_SEARCH) {
                    doSearch(bitmap, info, "album");
                } else if (mCurrentMode == MODE_OCR_PIC) {
                    doOcrPic(bitmap, path, "album");
                }
            }
        });
    }

    /**
     * Called when the device stops moving. It does nothing when the preference is off (and
     * unregisters in that case) or when the surface is not valid; otherwise it captures a frame
     * through detectHandle.
     */
    @Override
    public void onStable() {
        if (!getAutoRecognizeState()) {
            stopSensorMonitor();
            return;
        }

        // A capture on an invalid surface would have no preview frame to read, so stable events
        // are ignored until the surface exists.
        if (mSurfaceView != null && !mSurfaceView.getHolder().getSurface().isValid()) {
            return;
        }
        getCameraBitmapByShot(detectHandle);
    }

    /**
     * The shop mode searches by a saved JPEG (empty URL, so doOcrPic saves the bitmap); every
     * other mode goes to doSearch with an empty ImageInfo, so the image has no path.
     */
    @Override
    public void onSuccess(Bitmap bitmap) {
        if (mCurrentMode == MODE_OCR_PIC) {
            doOcrPic(bitmap, "", "take");
        } else {
            doSearch(bitmap, new ImageInfo(), "take");
        }
    }

    /**
     * Returns the parsed int widened to long, or the default on a NumberFormatException; for
     * example, "64" gives 64 and "abc" gives 40 when 40 is passed.
     */
    public long parseStringToIntWithDefault(String value, long defaultValue) {
        int result;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        return result;
    }

    /**
     * Opens ACTION_PICK for images and, among the activities that can handle it, pins the first
     * whose package name contains "gallery". Without such a match the system chooses the handler;
     * the result returns with REQUEST_CODE_FOR_PICKER.
     */
    public void pushSystemAlbumPage() {
        // 创建内容类型为image类型的Intent
        final Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        // 包管理器
        PackageManager pm = getPackageManager();
        // An empty or null list leaves the intent unpinned rather than failing.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        if (list != null) {
            for (ResolveInfo rInfo : list) {
                // 获取需要打开Gallery的包名
                String packageName = rInfo.activityInfo.packageName;
                Logger.debug("MaAndImageSearchActivity", packageName);
                // The first match wins; later gallery-like packages are never considered.
                if (packageName.contains("gallery")) {
                    intent.setPackage(packageName);
                    break;
                }
            }
        }
        startActivityForResult(intent, REQUEST_CODE_FOR_PICKER);
        overridePendingTransition(R.anim.album_relate_slide_up, R.anim.album_relate_slide_stay);
    }

    /**
     * Clears the black background set in onCreate once the preview surface exists; the change is
     * posted to the handler rather than made inline.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);

        com.alibaba.wireless.util.Handler_.b().post(new Runnable() {
            @Override
            public final void run() {
                mSurfaceView.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    /**
     * When the dynamic module is loaded it navigates to the media browser page. Otherwise it
     * starts installing the module and opens the system picker this time. Either way the pending
     * album tap is cleared, so a later resume doesn't reopen the album.
     */
    public void toAlbumPage() {
        CigsawInstaller installer = CigsawInstaller.INSTANCE;

        // The media browser's result comes back through onActivityResult with
        // REQUEST_CODE_FOR_MEDIA_BROWSER and a MEDIA_LIST extra.
        if (installer.moduleLoaded(Collections.singletonList("sdk_dynamic_taopai"))) {
            //跳转相册
            Navn.from(this).to(Uri.parse("https://mediabrowser.example/direct/index.htm"));
        } else {
            installer.startInstall(Collections.singletonList("sdk_dynamic_taopai"));
            pushSystemAlbumPage();
        }
        isAlbumClick = false;
    }

    /**
     * Motion itself needs no action; only onStable triggers capture.
     */
    @Override
    public void onMoving() {
    }

    /**
     * Cancel and go-to-settings outcomes are passed to the shared defaults; unlike fail and
     * disable, they leave permissionApplyFlag as it is.
     */
    @Override
    public final void onPermissionCancel(String p) {
        PermissionCallbackDefaults.onCancel(this, p);
    }

    @Override
    public final void onPermissionGo2Setting(String p) {
        PermissionCallbackDefaults.onGo2Setting(this, p);
    }
}
