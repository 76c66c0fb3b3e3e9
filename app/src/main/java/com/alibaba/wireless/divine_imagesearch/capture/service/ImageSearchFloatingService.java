/*
 * Runs an Android foreground service that puts a draggable floating ball and a hidden bottom
 * delete strip into overlay windows. A tap on the ball fires a price-compare action, and a drop
 * into the bottom area turns the feature off. Each onStartCommand posts a foreground notification
 * and tears down any existing ball. It then uses the enterFrom extra to choose between turning the
 * switch on, showing a screen-capture permission guide, or just attaching the ball. The ball dims
 * after five idle seconds through a shared handler, and a granted permission cleans everything up
 * and rebuilds the ball after a short delay.
 */
package com.alibaba.wireless.divine_imagesearch.capture.service;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.GravityCompat;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.PendingIntentAdapter;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.container.zenlarex.AliZenlarexActivity;
import com.alibaba.wireless.divine_imagesearch.ImageSearchPermissionActivity;
import com.alibaba.wireless.divine_imagesearch.capture.util.DebounceClickListener;
import com.alibaba.wireless.divine_imagesearch.permission.OnPermissionResult;
import com.alibaba.wireless.divine_imagesearch.brivitia.QSimilarActivity;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView;
import com.taobao.application.common.ApmManager;

import de.greenrobot.event.EventBus;

import mi.ScreenCaptureSupport;
import com.alibaba.wireless.divine_imagesearch.permission.PermissionFragment;
import event.EventMessage;
import com.alibaba.wireless.divine_imagesearch.capture.util.FloatBallUtil;
import app.misc.OverlayUtil;
import app.misc.ViewMeasurer;
import logging.AppLog;
import imagesearch.bitmap.ImageSearchConfig;
import imagesearch.bitmap.PriceRadarConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class ImageSearchFloatingService extends Service {
    /**
     * Idle time in milliseconds before timeoutRunnable dims the ball. It is re-posted after every
     * touch release or cancel and on each floatBallVisibleAction call.
     */
    private static final int TIMEOUT_DELAY = 5000;
    private static final String TAG = "ImageSearchFloatingService";
    /**
     * Screen size is read once when the service object is built and reused by every position
     * calculation below. For example, a screen 2400 px tall gives a triggerHeight of 1920 and a
     * default ball y of 1560.
     */
    private final int screenWidth = DensityUtil.getScreenWidth();
    private final int screenHeight = DensityUtil.getScreenHeight();

    /**
     * 价格雷达悬浮球View
     */
    View floatView;
    /**
     * 权限引导提示View
     */
    private View mPopPermissionGuideView;

    /**
     * Lottie view inside floatView, found on each rebuild. clean cancels its animation.
     */
    private SafeLottieAnimationView mIvBall;

    /**
     * Taken from the latest start intent. It picks the branch in showFloatingWindow and the
     * EventBus message posted when the ball is attached. A null intent keeps the previous value.
     */
    private String enterFrom;
    /**
     * Created anew in setFloatingAddToWindow on the calling thread. It stays null until the first
     * ball is built, and onTouch and floatViewInvalid both check for that.
     */
    private Handler handler;
    /**
     * Dims the ball when it runs. It is built once per ball rebuild by getTimeOutRunnable.
     */
    Runnable timeoutRunnable;
    /**
     * Posted 500 ms after ACTION_DOWN, so holding the ball still reveals the delete strip.
     * ACTION_UP and ACTION_CANCEL remove it, and once the strip is visible a release no longer
     * counts as a click.
     */
    Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (deleteView != null) {
                deleteView.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * 悬窗 windowManager
     */
    WindowManager windowManager;
    /**
     * 白名单页面监听
     */
    private PriceRadarWhileListAction listener = null;

    /**
     * Created only once per service instance. A tap on the ball clicks its price-compare icon, and
     * clean asks it to remove its menu view.
     */
    private ClickHandler popMenu = null;
    /**
     * 权限引导
     */
    private ClickHelper2 guide = null;
    /**
     * 包内点击次数，用于判断何时展示去授权的弹窗
     */
    private int currentClickTimes = 0;
    /**
     * 删除区域 View
     */
    private View deleteView = null;
    /**
     * 真正的悬浮球layoutParams
     */
    WindowManager.LayoutParams layoutParams;
    /**
     * 删除区域 layoutParams
     */
    private WindowManager.LayoutParams deleteViewParams = null;
    /**
     * 悬浮球超过该高度时视为拖入删除区域
     */
    private final int triggerHeight = (int) (screenHeight * 0.8);
    
    /**
     * Holds the permission callback while a request started by permissionRequestAndShow is
     * pending.
     */
    private OnPermissionResult mPermissionResult;

    /**
     * Service 自身 context
     */
    private Context thisContext;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        
        // The foreground notification is posted before any window work. Both paths do so only on
        // API 26+, and on API 31+ only when the stored isInBackground flag is false.
        if (ImageSearchConfig.INSTANCE.isPriceRadarNotificationEnabled()) {
            setNotificationWithImageSearch();
        } else {
            startNotification();
        }

        AppLog.logDebug(TAG, "onStartCommand");
        // 初始化context对象
        thisContext = this;

        // A null intent, as on a sticky restart, leaves enterFrom unchanged from the previous
        // start.
        if (intent != null) {
            enterFrom = intent.getStringExtra("enterFrom");
        }
        // isShowFloating always returns true after removing any existing ball, so execution always
        // continues into the else branch.
        if (!isShowFloating()) {
            return START_STICKY;
        } else {
            // The whitelist listener and popMenu are created only on the first start, so later
            // starts reuse them.
            if (listener == null) {
                listener = new PriceRadarWhileListAction(this);
                listener.registerListener();
            }

            if (popMenu == null) {
                popMenu = new ClickHandler(getApplicationContext());
            }
        }

        showFloatingWindow();

        // START_STICKY asks the system to recreate the service after it is killed, and that
        // redelivery comes with a null intent.
        return START_STICKY;
    }

    /**
     * 是否展示悬浮球
     *
     * @return 不展示返回false
     */
    private boolean isShowFloating() {
        if (floatView != null) {
            // 已有悬浮球时先销毁，随后重新创建
            clean();
        }

        // Always true, so every start rebuilds the ball from scratch.
        return true;
    }

    @Override
    public boolean stopService(Intent name) {
        AppLog.logDebug(TAG, "stopService");

        return super.stopService(name);
    }


    @Override
    public void onDestroy() {
        AppLog.logDebug(TAG, "onDestroy");

        super.onDestroy();

        // Unregistering happens only when EventBus reports this instance as registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Removes all overlay windows and pending callbacks before the whitelist listener is
        // dropped.
        clean();

        if (listener != null) {
            listener.removeListener();
        }
    }

    /**
     * 设置带图搜索的自定义通知栏
     */
    private void setNotificationWithImageSearch() {
        // 8.0 的时候，需要先请求NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id comes from config. Creating a channel with an existing id again is
            // allowed by NotificationManager and does not duplicate it.
            String channelId = PriceRadarConfig.INSTANCE.getShotNotificationChannelId();

            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
            NotificationChannel channel = new NotificationChannel(channelId, "price_radar", NotificationManager.IMPORTANCE_LOW);
            notificationManagerCompat.createNotificationChannel(channel);

            // The preference defaults to true. When it is missing, startForegroundCompat therefore
            // skips startForeground on API 31+, and the same value is passed on to the permission
            // activity.
            boolean isTurnOff = ApmManager.getAppPreferences().getBoolean("isInBackground", true);

            Intent intent = new Intent(this, ImageSearchPermissionActivity.class);
            intent.putExtra("sourceFrom", "auto_screenShot");
            intent.putExtra("isInBackground", isTurnOff);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(AppUtil.getPackageName());
            // FLAG_UPDATE_CURRENT with request code 0 makes repeated starts reuse one
            // PendingIntent and replace its extras.
            PendingIntent pendingIntent = PendingIntentAdapter.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new Notification.Builder(this, channelId)
                    .setContentTitle(PriceRadarConfig.INSTANCE.getNotificationTitle())
                    .setContentText(PriceRadarConfig.INSTANCE.getNotificationSubTitle())
                    .setSmallIcon(R.drawable.icon_radar_ball_active)
                    .setContentIntent(pendingIntent)
                    .build();
            // Uses the same notification id as startNotification, so whichever path runs fills the
            // same notification slot.
            startForegroundCompat(110, notification, isTurnOff);
        }
    }

    /**
     * Fallback notification with fixed channel and text, used when the config disables the custom
     * image-search notification.
     */
    private void startNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
            String channelId = "notification_id";
            NotificationChannel channel = new NotificationChannel(channelId, "notification_name", NotificationManager.IMPORTANCE_LOW);
            notificationManagerCompat.createNotificationChannel(channel);

            Notification notification = new Notification.Builder(this, channelId)
                    .setContentTitle("图搜寻源")
                    .setContentText("点击悬浮球可快速截图搜索")
                    .setSmallIcon(getApplicationInfo().icon)//小图标
                    .build();
            boolean isInBackground = ApmManager.getAppPreferences().getBoolean("isInBackground", true);
            startForegroundCompat(110, notification, isInBackground);
        }
    }

    /**
     * 31 及以上仅在非后台状态下启动前台服务
     */
    private void startForegroundCompat(int flags, Notification notification, boolean isInBackground) {
        // Any exception from startForeground is logged and swallowed, so the service keeps running
        // without foreground status.
        try {
            int sdkLevel = Build.VERSION.SDK_INT;
            // Worked cases: API 30 always starts foreground. API 33 with isInBackground false uses
            // the two-argument call. API 34 with isInBackground false passes the media playback
            // type. Any API 31+ call with isInBackground true starts nothing.
            if (sdkLevel < 31) {
                startForeground(flags, notification);
            } else if (!isInBackground) {
                //34+ startForeground 需要添加一个参数
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    startForeground(flags, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                } else {
                    startForeground(flags, notification);
                }
            }
        } catch (Exception e) {
            AppLog.errorThrowable(TAG, "startForegroundCompat: ", e);
        }
    }

    /**
     * 包内开启价格雷达悬浮球
     */
    private void showFloatingWindow() {
        // 只有 Oreo 以上才成立
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below API 26 no ball, guide or switch change happens at all.
            return;
        }

        // First branch: the switch is off and the start came from bridge, cam or backCam. The
        // switch is turned on and the ball attached before any permission guide.
        if (!PriceRadarConfig.INSTANCE.isSwitchOn() && (TextUtils.equals(enterFrom, "bridge") || TextUtils.equals(enterFrom, "cam") || TextUtils.equals(enterFrom, "backCam"))) {
            // 主动开启开关
            postPriceRadarSwitchState(true);
            setFloatingAddToWindow();

            // The old guide object is only dropped, not dismissed, before a new one replaces it.
            if (guide != null) {
                guide = null;
            }

            // 开启价格雷达，需要权限截图，这个是请求权限流程
            guide = new ClickHelper2(getTopActivity(), enterFrom, new Runnable() {
                @Override
                public void run() {
                    if (!ScreenCaptureSupport.isPermissionGranted(thisContext)) {
                        permissionRequestAndShow();
                    }
                }
            });

            // The guide appears for bridge and cam in every case. For backCam it appears only when
            // capture permission is still missing.
            if (!TextUtils.equals(enterFrom, "backCam") || !ScreenCaptureSupport.isPermissionGranted(thisContext)) {
                guide.showGuide();
            }
        } else if (PriceRadarConfig.INSTANCE.isSwitchOn() && TextUtils.equals(enterFrom, "settingOuterSwitch") && !ScreenCaptureSupport.isPermissionGranted(thisContext)) {
            if (guide != null) {
                guide = null;
            }

            guide = new ClickHelper2(getTopActivity(), enterFrom, new Runnable() {
                @Override
                public void run() {
                    permissionRequestAndShow();
                }
            });
            guide.showGuide();
        } else {
            // cam_auto 且已有截屏权限时，同时打开外部开关
            if (TextUtils.equals("cam_auto", enterFrom) && ScreenCaptureSupport.isPermissionGranted(thisContext)) {
                postPriceRadarSwitchState(true);
                PriceRadarConfig.INSTANCE.setOutSwitchState(true);
                setFloatingAddToWindow();
            } else {
                postPriceRadarSwitchState(true);
                setFloatingAddToWindow();
            }
        }
    }

    /**
     * 包内价格雷达开关开启成功后，设置悬浮球
     */

    private void setFloatingAddToWindow() {
        // floatView and mIvBall are inflated fresh on each call. Earlier views must already be
        // detached, which clean or the isShowFloating path ensures.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatView = LayoutInflater.from(this).inflate(R.layout.float_image_search, null);
        mIvBall = floatView.findViewById(R.id.iv_float_ball);
        // The delete strip is added and hidden before the ball exists, so the touch listener can
        // always show it.
        addDeleteView();

        // A repeat count of 1 plays the Lottie animation twice in total.
        mIvBall.setRepeatCount(1);
        mIvBall.setAnimationFromUrl(FloatBallUtil.INSTANCE.getFloatBallLottieUrl());

        //处理悬浮图片点击相应，包含拖动、点击
        floatView.setOnTouchListener(new FloatViewTouchListener());
        // The touch listener consumes every event it handles, so this click listener fires only
        // through performClick on a short ACTION_UP.
        floatView.setOnClickListener(getBallClickListener());

        //悬浮球参数设置
        layoutParams = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            OverlayUtil.getOverlayWindowType(this),
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT);
        layoutParams.gravity = GravityCompat.START | Gravity.TOP;
        // The view has not been laid out yet, so getWidth() is 0 here and x equals screenWidth. y
        // sits at 65% of the height, for example 1560 on a 2400 px screen.
        layoutParams.x = screenWidth - floatView.getWidth();
        layoutParams.y = (int) (screenHeight * 0.65f);

        // Tells listeners which entry opened the ball. Any other enterFrom value posts nothing.
        if (TextUtils.equals(enterFrom, "bridge")) {
            EventBus.getDefault().post(new EventMessage("bridgeOpen"));
        } else if (TextUtils.equals(enterFrom, "cam") || TextUtils.equals(enterFrom, "cam_auto") || TextUtils.equals(enterFrom, "backCam")) {
            EventBus.getDefault().post(new EventMessage("camOpen"));
        } else if (TextUtils.equals(enterFrom, "setting") || TextUtils.equals(enterFrom, "settingOuterSwitch")) {
            EventBus.getDefault().post(new EventMessage("settingOpen"));
        }

        // For the overlay type this goes through windowAddView, which adds directly unless the
        // type is 1000.
        windowAddView(floatView, layoutParams);

        if (!mIvBall.isAnimating()) {
            mIvBall.playAnimation();
        }

        // The handler is replaced on every rebuild. clean removes callbacks from the previous
        // handler before this point.
        handler = new Handler();
        timeoutRunnable = getTimeOutRunnable();

        // 设置是否需要是可以展示的
        Activity activity = getTopActivity();
        // The ball is shown and the dim timer started only when the top activity passes the
        // whitelist check. Otherwise the ball stays attached but GONE.
        if (activity != null && listener.isActivityInWhiteList(activity)) {
            floatView.setVisibility(View.VISIBLE);
            handler.postDelayed(timeoutRunnable, TIMEOUT_DELAY);
        } else {
            floatView.setVisibility(View.GONE);
        }
    }

    /**
     * Each debounced tap logs the source, plays the press animation and clicks popMenu's
     * price-compare icon. It also records the click in config and increments currentClickTimes,
     * which later suppresses the permission hint.
     */
    private DebounceClickListener getBallClickListener() {
        return new DebounceClickListener(new DebounceClickListener.ClickAction() {
            @Override
            public void onClick(View v) {
                String sourceName = listener.insideState();
                HashMap<String, String> params = new HashMap<>();
                params.put("enter_from", sourceName);
                DataTrack.getInstance().viewClick("", "imagesearch_float_click", params);

                applyClickAnimation(mIvBall);
                popMenu.getPriceCompareIconx().performClick();
                PriceRadarConfig.INSTANCE.recordClick();
                currentClickTimes += 1;
            }
        });
    }

    /**
     * 给View 添加点击动画效果
     */
    private void applyClickAnimation(View view) {
        // Shrinks to 0.8 over 75 ms, then grows back to 1 over 75 ms, giving 150 ms in total. The
        // listener then pins the scale to exactly 1.
        ObjectAnimator scaleXSmall = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f));
        scaleXSmall.setDuration(75);

        ObjectAnimator scaleXReset = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f));
        scaleXReset.setDuration(75);
        scaleXReset.addListener(new ScaleResetAnimatorListener(view));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(scaleXSmall, scaleXReset);
        animatorSet.start();
    }

    /**
     * Drag state lives in these fields between events. start* holds the window position and
     * touchDownRaw* the finger position at ACTION_DOWN.
     */
    public final class FloatViewTouchListener implements View.OnTouchListener {
        public int startX;
        public int startY;
        public float touchDownRawX;
        public float touchDownRawY;
        public int deltaX;
        public int deltaY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While the permission hint is visible, or before a ball and handler exist, touches
            // are not consumed and a report event with null flags is logged.
            if (floatView == null || handler == null || (mPopPermissionGuideView != null && mPopPermissionGuideView.getVisibility() == View.VISIBLE)) {
                radarReportEventSet("PriceRadarReport-FloatingOnTouchListener-onTouch");
                return false;
            }

            // Any touch event cancels the pending dim and restores full opacity.
            handler.removeCallbacks(timeoutRunnable);
            floatView.setAlpha(1.0f);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = layoutParams.x;
                    startY = layoutParams.y;
                    touchDownRawX = event.getRawX();
                    touchDownRawY = event.getRawY();
                    handler.postDelayed(longPressRunnable, 500);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Movement is measured from the raw down point and applied to the start
                    // position. Example: down at (900,1500) with the window at (980,1560), then a
                    // move to (700,1600) gives delta (-200,100) and a window at (780,1660).
                    deltaX = (int) (event.getRawX() - touchDownRawX);
                    deltaY = (int) (event.getRawY() - touchDownRawY);
                    layoutParams.x = startX + deltaX;
                    layoutParams.y = startY + deltaY;
                    floatViewUpdateLayout();
                    // A drag counts once |dx|+|dy| reaches 50 px. The delete strip then shows, and
                    // its label switches to release-to-delete while y exceeds triggerHeight, for
                    // example y 2000 against 1920.
                    if (Math.abs(deltaX) + Math.abs(deltaY) >= 50) {
                        deleteView.setVisibility(View.VISIBLE);
                        if (layoutParams.y > triggerHeight) {
                            ((TextView) deleteView.findViewById(R.id.tv_bottom_delete)).setText(R.string.loose_to_delete);
                        } else {
                            ((TextView) deleteView.findViewById(R.id.tv_bottom_delete)).setText(R.string.drag_to_delete);
                        }
                    }
                    return true;
                // A cancelled gesture resets the deltas, hides the strip and restarts the dim
                // timer without moving the ball.
                case MotionEvent.ACTION_CANCEL:
                    deltaX = 0;
                    deltaY = 0;
                    handler.removeCallbacks(longPressRunnable);
                    deleteView.setVisibility(View.GONE);
                    handler.postDelayed(timeoutRunnable, TIMEOUT_DELAY);
                    return true;
                case MotionEvent.ACTION_UP:
                    // The deltas hold the last MOVE values and are reset at every UP or CANCEL. A
                    // tap with no MOVE therefore has 0+0, which is under 50, and counts as a
                    // click.
                    boolean isClick = Math.abs(deltaX) + Math.abs(deltaY) < 50;
                    deltaX = 0;
                    deltaY = 0;

                    // A click fires only if the long-press runnable has not shown the strip yet. A
                    // still press held over 500 ms instead falls through to the position checks.
                    if (isClick && deleteView.getVisibility() == View.GONE) {
                        floatView.performClick();
                    } else if (layoutParams.y > triggerHeight) {
                        floatView.animate()
                                .alpha(0)
                                .setDuration(300)
                                .start();
                        closeAction("drag_temporary_close");

                        // 拖入删除区域后关闭价格雷达并结束服务
                        (new CaptureService()).show(windowManager, thisContext, new Runnable() {
                            @Override
                            public void run() {
                                postPriceRadarSwitchState(false);
                                EventBus.getDefault().post(new EventMessage("dragClose"));
                                stopSelf();
                            }
                        });
                    } else {
                        floatBallReset();
                    }

                    // 取消长按事件
                    handler.removeCallbacks(longPressRunnable);
                    // 拖动时，隐藏deleteView
                    deleteView.setVisibility(View.GONE);

                    handler.postDelayed(timeoutRunnable, TIMEOUT_DELAY);
                    return true;
            }

            return false;
        }

        /**
         * 悬浮球位置刷新
         */
        private void floatBallReset() {
            // Negative coordinates are clamped to 0, then x animates over 300 ms to the nearer
            // edge. With screenWidth 1080, x 400 goes to 0 and x 700 goes to 1080 minus the ball
            // width. y is only clamped at the top.
            if (layoutParams.x < 0) {
                layoutParams.x = 0;
            }

            if (layoutParams.y < 0) {
                layoutParams.y = 0;
            }

            int targetX = layoutParams.x < (screenWidth / 2) ? 0 : screenWidth - floatView.getWidth();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.x, targetX);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int tempX = (int) animation.getAnimatedValue();
                    layoutParams.x = tempX;
                    floatViewUpdateLayout();
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Full-width strip anchored at the bottom. It is attached once per rebuild and kept GONE
     * except during a drag or long press.
     */
    private void addDeleteView() {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        deleteView = inflater.inflate(R.layout.float_delete_view, null);
        deleteViewParams = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            OverlayUtil.getOverlayWindowType(this),
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT);
        deleteViewParams.gravity = Gravity.BOTTOM | Gravity.END;

        windowAddView(deleteView, deleteViewParams);
        deleteView.setVisibility(View.GONE);
    }

    /**
     * Detaches each view that is still attached and cancels callbacks and animation. The fields
     * keep their references, so floatViewInvalid stays false after clean.
     */
    private void clean() {
        viewDestroy(floatView);
        viewDestroy(deleteView);
        viewDestroy(mPopPermissionGuideView);

        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
            handler.removeCallbacks(longPressRunnable);
        }

        if (popMenu != null) {
            popMenu.removeMenuView(windowManager);
        }

        if (mIvBall != null) {
            mIvBall.cancelAnimation();
        }
    }

    /**
     * 关闭悬浮球并上报埋点
     *
     * @param from 关闭来源，用于异常上报
     */
    private void closeAction(String from) {
        // An exception from a null field is reported under a name built from the from argument.
        // The tracking call after the try still runs.
        try {
            listener.setClickCloseFront(true);
            floatView.setVisibility(View.GONE);
            handler.removeCallbacks(timeoutRunnable);
        } catch (Exception e) {
            radarReportEventSet("PriceRadarReport-" + from);
        }

        String sourceName = listener.insideState();
        HashMap<String, String> params = new HashMap<>();
        params.put("enter_from", sourceName);
        DataTrack.getInstance().viewClick("", "imagesearch_float_drag_close", params);
    }

    private Runnable getTimeOutRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                floatingBallDeactivation();
            }
        };
    }

    /**
     * Hides the ball and does nothing before the first ball is built.
     */
    public void floatBallInvisibleAction() {
        if (floatViewInvalid()) {
            return;
        }

        floatView.setVisibility(View.GONE);
        handler.removeCallbacks(timeoutRunnable, TIMEOUT_DELAY);
    }

    /**
     * Moves the ball out of the delete area, restores full opacity, restarts the five-second dim
     * timer and logs a show event.
     */
    public void floatBallVisibleAction() {
        if (floatViewInvalid()) {
            return;
        }

        // 更新悬浮球位置，防止悬浮球停留在删除区域
        floatBallParameterUpdate();
        floatView.setAlpha(1.0f);
        floatView.setVisibility(View.VISIBLE);

        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, TIMEOUT_DELAY);

        // 包内、外悬浮球展示埋点
        String from = listener.insideState();
        HashMap<String, String> params = new HashMap<>();
        params.put("enter_from", String.valueOf(from));
        UTLog.customEvent("imagesearch_float_show", params);
    }

    private void floatBallParameterUpdate() {
        if (floatViewInvalid()) {
            return;
        }

        // For type 1000, both windows are re-added 150 ms later against the current top activity's
        // token. windowAddView detaches them first, and the permission hint may be shown if the
        // ball was never tapped.
        if (layoutParams.type == 1000) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // 判定悬浮球位置
                    if (layoutParams.y > triggerHeight) {
                        // 悬浮球位置适当降低一些
                        layoutParams.y = (int) (screenHeight * 0.65f);
                    }

                    windowAddView(deleteView, deleteViewParams);
                    windowAddView(floatView, layoutParams);

                    // 尚未点击过悬浮球时，展示去授权提示
                    if (currentClickTimes == 0) {
                        showPermissionSetWindow();
                    }
                }
            }, 150);
        } else {
            // Other window types only lift the ball when it is below triggerHeight. For example,
            // on a 2400 px screen y 2000 becomes 1560.
            if (layoutParams.y > triggerHeight) {
                // 悬浮球位置适当降低一些
                layoutParams.y = (int) (screenHeight * 0.65f);
                floatViewUpdateLayout();
            }
        }
    }

    private void postPriceRadarSwitchState(boolean isSwitchOn) {
        PriceRadarConfig.INSTANCE.setSwitchState(isSwitchOn);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * 悬浮球相关对象未初始化时视为失效
     */
    private boolean floatViewInvalid() {
        // Because clean does not null these fields, this returns true only before the first
        // setFloatingAddToWindow call.
        return floatView == null || handler == null || deleteView == null;
    }

    /**
     * 顶部展示
     * bridge 收到的那个Activity
     */
    private Activity getTopActivity() {
        // If the top activity is null or an AliZenlarexActivity, it falls back to the
        // second-to-last tracked activity. It keeps the original result, which may be null, when
        // fewer than two references exist or that reference was cleared.
        Activity activity = ApmManager.getTopActivity();
        // WVWebview时，需要取倒数第二个
        if (activity == null || activity instanceof AliZenlarexActivity) {
            List<WeakReference<Activity>> activityList = ActivityLifecycleManager.getActivityReference();

            if (activityList != null && activityList.size() > 1) {
                WeakReference<Activity> weakActivity = activityList.get(activityList.size() - 2);
                if (weakActivity != null && weakActivity.get() != null) {
                    activity = weakActivity.get();
                }
            }
        }

        return activity;
    }

    /**
     * 请求截屏权限，授权成功后重新展示悬浮球
     */
    private void permissionRequestAndShow() {
        // On a grant, everything is torn down, the outer switch is turned on, the guide is
        // dismissed and the ball is rebuilt. On a denial, only an event is posted and the outer
        // switch is turned off, leaving the current windows as they are.
        mPermissionResult = isGranted -> {
            if (isGranted) {
                clean();

                PriceRadarConfig.INSTANCE.setOutSwitchState(true);

                // 尝试通知主动授权的前端页面
                EventBus.getDefault().post(new EventMessage("permissionAllow"));

                if (guide != null) {
                    guide.dismissGuide();
                    guide = null;
                }
                // 延迟重新创建悬浮球
                Handler_.b().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFloatingAddToWindow();
                    }
                }, 30);

            } else {
                EventBus.getDefault().post(new EventMessage("permissionDeny"));
                PriceRadarConfig.INSTANCE.setOutSwitchState(false);
            }
        };
        //压入权限请求回调，以此 申请权限
        PermissionFragment.PermissionRequester.requestPermission(getTopActivity(), mPermissionResult);
    }

    /**
     * Only views that are attached, meaning they have a window token, are hidden and removed. This
     * needs windowManager to be set, so unattached or null views are left alone.
     */
    private void viewDestroy(@Nullable View view) {
        if (view != null && view.getWindowToken() != null) {
            view.setVisibility(View.GONE);
            windowManager.removeView(view);
        }
    }

    /**
     * type 为 1000 时，需要挂在顶部 Activity 的窗口上添加
     */
    private void windowAddView(@Nullable View view, @Nullable WindowManager.LayoutParams layoutParams) {
        // Null input is reported and ignored. An attached view is removed first so re-adding
        // cannot fail with an already-added error.
        if (view == null || layoutParams == null) {
            radarReportEventSet("PriceRadarReport-windowAddView");
            return;
        } else {
            //必须要做一次销毁，保证不会出现Window has been added already
            if (view.getWindowToken() != null) {
                windowManager.removeView(view);
            }

            // Type 1000 is added only when the top activity is alive and its decor view has a
            // token. Otherwise the view is silently not added.
            if (layoutParams.type != 1000) {
                tryToAddView(view, layoutParams);
            } else {
                Activity activity = getTopActivity();
                if (activity != null && !activity.isFinishing() && activity.getWindow() != null && activity.getWindow().getDecorView() != null && activity.getWindow().getDecorView().getWindowToken() != null) {
                    layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
                    tryToAddView(view, layoutParams);
                }
            }
        }
    }

    /**
     * 添加失败时上报异常
     */
    private void tryToAddView(View view, WindowManager.LayoutParams layoutParams) {
        // A failed addView is reported with the exception text and not rethrown, so callers
        // continue as if the view were added.
        try {
            windowManager.addView(view, layoutParams);
        } catch (Exception e) {
            HashMap<String, String> params = new HashMap<>();
            params.put("tryToAddView", e.toString());
            UTLog.customEvent("ImageSearchFloatingService", params);
        }
    }

    /**
     * float 位置更新
     */
    private void floatViewUpdateLayout() {
        // Skips views that are not attached and swallows update errors, so drag and snap
        // animations never throw from here.
        if (floatViewInvalid()) {
            return;
        }

        if (floatView.getWindowToken() != null) {
            try {
                windowManager.updateViewLayout(floatView, layoutParams);
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * 悬浮球失活
     */
    private void floatingBallDeactivation() {
        // The ball is dimmed to half opacity. The next touch or floatBallVisibleAction restores it
        // to 1.0.
        if (layoutParams == null || floatView == null || handler == null || windowManager == null) {
            return;
        }

        floatView.setAlpha(0.5f);
        handler.removeCallbacks(timeoutRunnable);
    }

    private void showPermissionSetWindow() {
        // The hint shows only when a ball exists, the config click limit is reached, the device is
        // on API 26+ and overlay permission is missing.
        if (floatView == null || !PriceRadarConfig.INSTANCE.isInsideClickLimitReached() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Settings.canDrawOverlays(this)) {
            return;
        }

        // viewDestroy never clears this field, so after the first hint it is non-null and no
        // second hint appears in this service instance.
        if (mPopPermissionGuideView != null || getTopActivity() instanceof ImageSearchSettingActivity) {
            return;
        }

        mPopPermissionGuideView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.float_popup_permission_hint_view, null);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                OverlayUtil.getOverlayWindowType(this),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        View icCloseButton = mPopPermissionGuideView.findViewById(R.id.iv_close);
        ImageView ivPermissionGuide = mPopPermissionGuideView.findViewById(R.id.iv_permission_guide);

        // The dark guide image is used when the top activity is QSimilarActivity.
        if (getTopActivity() instanceof QSimilarActivity) {
            ivPermissionGuide.setBackgroundResource(R.drawable.icon_price_radar_permission_guide_dark);
        } else {
            ivPermissionGuide.setBackgroundResource(R.drawable.icon_price_radar_permission_guide_white);
        }

        // Measured size places the hint above and left of the ball's default spot. Example: on a
        // 1080x2400 screen with a 600x200 hint at density 3, x is 1080-600-24=456 and y is
        // 1560-200-12=1348.
        int[] popViewSize = ViewMeasurer.INSTANCE.measure(mPopPermissionGuideView);
        int popViewInitialWidth = popViewSize[0];
        int popViewInitialHeight = popViewSize[1];

        layoutParams.gravity = GravityCompat.START | Gravity.TOP;
        layoutParams.x = screenWidth - popViewInitialWidth - DensityUtil.dipToPixel(8.0f);
        layoutParams.y = (int) (screenHeight * 0.65f) - popViewInitialHeight - DensityUtil.dipToPixel(4.0f);

        windowAddView(mPopPermissionGuideView, layoutParams);
        mPopPermissionGuideView.setVisibility(View.VISIBLE);

        // 给权限引导添加点击事件
        mPopPermissionGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDestroy(mPopPermissionGuideView);

                if (guide != null) {
                    guide = null;
                }
                guide = new ClickHelper2(getTopActivity(), enterFrom, new Runnable() {
                    @Override
                    public void run() {
                        permissionRequestAndShow();
                    }
                });
                guide.showGuide();
            }
        });

        icCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDestroy(mPopPermissionGuideView);
            }
        });

        // 30 秒后自动关闭
        mPopPermissionGuideView.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewDestroy(mPopPermissionGuideView);
            }
        }, 30000);
    }

    /**
     * 上报悬浮球相关对象是否为空的埋点
     *
     * @param evenSet 事件名词
     */
    private void radarReportEventSet(String evenSet) {
        // Reports whether popMenu, floatView and handler are null under the given event name.
        HashMap<String, String> params = new HashMap<>();
        params.put("popMenuIsNull", String.valueOf(popMenu == null));
        params.put("floatViewIsNuull", String.valueOf(floatView == null));
        params.put("handlerIsNull", String.valueOf(handler == null));

        DataTrack.getInstance().customEvent("", evenSet, params);
    }
}
