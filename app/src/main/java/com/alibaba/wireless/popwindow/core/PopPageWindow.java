/*
 * Shows a full-screen, transparent dialog over an owner Activity, with content supplied by an
 * IPageContainer that a PopWindowCore adapter creates. WindowBuilder turns a URL's query
 * parameters, or a ready PopWindowConfig, into a window, and create() runs init() to prepare the
 * window, the container and a clickable background root view. appear() runs a ShowInterceptor
 * through the interceptor chain, which calls show(); show() registers on the shared EventBus and,
 * for unique configs, records the bizType in ActivityUrlRegistry. dismiss() drops listeners and
 * subscriptions at once, then lets the container decide when superDismiss really closes the
 * window. A main-looper Handler handed to the container drives appear and dismiss by message,
 * EventBus packets can close the window and navigate, and tracing calls mark each stage.
 */
package com.alibaba.wireless.popwindow.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.alibaba.wireless.R;
import com.alibaba.wireless.actwindow.apm.YachtApmHelper;
import com.alibaba.wireless.telmelia.interceptor.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.trace.YachtSpan;
import com.alibaba.wireless.trace.YachtTracing;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.opentracing.api.Span;
import com.taobao.opentracing.api.SpanContext;
import com.taobao.tlog.adapter.AdapterForTLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.adapter.AdapterRegistry;
import com.alibaba.wireless.telmelia.interceptor.InterceptorChain;
import compat.DisplayCutoutCompat;
import app.events.EventHub;
import app.events.Packet;
import app.popup.ActivityUrlRegistry;
import com.alibaba.wireless.trace.YachtTracingImpl;
import app.util3.DisplayMetricsUtils;
import app.util3.KeyboardHeightProvider;
import app.util3.NavBarUtils;
import app.util3.ScreenUtils;
import app.util3.UrlUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * PopPage 的容器页面
 * 拥有独立的 Tracing 体系
 */
public final class PopPageWindow extends Dialog {
    private static final String TAG = PopPageWindow.class.getSimpleName();

    /**
     * Read at every stage; its unique flag and bizType decide whether ActivityUrlRegistry entries
     * are added on show and removed on close.
     */
    private PopWindowConfig mConfig;
    /**
     * Null until init() runs, yet start, show, cancel, dismiss and onEvent all call it, so
     * create() must come before any of them.
     */
    private IPageContainer mPageContainer;
    private Activity mActivity;  // owner activity
    /**
     * Built in init() and set as the dialog content in onCreate, so init() has to run before the
     * dialog is first shown.
     */
    private FrameLayout mBgRootView;
    // 事件通知中心
    private EventBus mEventBus;
    /**
     * Only assigned on Android Q and above; on older versions it stays null, which dismiss and the
     * CloseAndNav handler check before unregistering.
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;

    /**
     * Created in onCreate, so it is null if the dialog was never created; both teardown paths
     * check for that.
     */
    private KeyboardHeightProvider mKeyboardHeightChangeObserver;

    /**
     * Each window owns its own tracing instance; init, appear, show and dismiss each record a step
     * on it.
     */
    private YachtTracing _tracing; // trace

    /**
     * appear() adds a ShowInterceptor to this chain every time its checks pass, then runs the
     * chain with this window as target.
     */
    private InterceptorChain<PopPageWindow> mInterceptorChain = new InterceptorChain<>();

    /**
     * Private: windows come from WindowBuilder or newInstance. The registry adapter is only a
     * default that setPopPageAdapter may replace before create(), and tracing is set up before the
     * lifecycle callback is registered.
     */
    private PopPageWindow(Activity activity, PopWindowConfig config) {
        super(activity, R.style.no_title_dialog);
        mConfig = config;
        mActivity = activity;
        setOwnerActivity(activity);
        mPopPageAdapter = AdapterRegistry.getPopWindowAdapter();

        _tracing = new YachtTracingImpl();
        mEventBus = EventHub.getInstance().getBus();
        initTracing(mConfig, activity);
        registerLifecycleCallback();
    }

    /**
     * 弹窗如果和Activity 生命周期收到影响的话一定要注册生命周期回调
     */
    private void registerLifecycleCallback() {
        // Activity.registerActivityLifecycleCallbacks exists only from API 29, so on older
        // versions nothing closes the window when the owner activity is destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // ignore
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // ignore
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // ignore
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // ignore
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // ignore
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    // ignore
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    // dismiss() unregisters this callback and hands closing to the container, but
                    // superDismiss declines a finishing or destroyed activity. If the window is
                    // still showing afterwards, it is closed here directly, skipping that check,
                    // and the unique registry entry is removed.
                    dismiss();
                    if (isShowing()) {
                        mPageContainer.onDismiss();
                        PopPageWindow.super.dismiss();
                        if (mConfig.isUnique()) {
                            ActivityUrlRegistry.getInstance()
                                    .remove(activity, mConfig.getBizType());
                        }
                    }
                    AdapterForTLog.logw(TAG, "auto dismis dialog onActivityDestroyed: " + activity);
                }
            };
            // Registered on the owner activity itself, so these callbacks report only that
            // activity's lifecycle.
            mActivity.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }
    }

    // 从 Builder 中获取 Trace 数据填入
    public void initTracing(PopWindowConfig config, Activity activity) {
        SpanContext context = null;
        if (config.getSpanContext() != null) {
            context = config.getSpanContext();
        }
        if (context == null) {
            String spanContext = config.getExtras().get("spanContext");
            if (!TextUtils.isEmpty(spanContext)) {
                context = YachtSpan.getAdapter().parseSpanContext(spanContext);
            }
        }
        if (context == null) {
            // 当没有外部注入 sc 则 尝试去 Activity 中获取
            Span span = YachtSpan.getAdapter().getFalcoSpan(activity);
            if (span != null) {
                context = span.context();
            }
        }
        _tracing.initSpan("Yacht", "UN_KNOW", context);
    }

    public void start() {
        // Main thread only; it just forwards to the container's onStart, so init() must already
        // have created the container.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("current thread must be main thread");
        }
        mPageContainer.onStart(mActivity);
    }

    public void appear() {
        // Does nothing while showing or when the owner activity is finishing or destroyed.
        // ShowInterceptor re-checks the activity before calling show().
        if (!isShowing()) {
            if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                _tracing.appear();
                mInterceptorChain.addInterceptor(new ShowInterceptor());
                mInterceptorChain.onInterceptor(mActivity, this, mInterceptorChain);
            }
        }
    }

    @Override
    public void show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("current thread must be main thread");
        }
        Window window = getWindow();
        // if the view is showing, do nothing
        if (window != null && window.isActive()) return;
        // super.show() comes before the container's onShow so the container sees a shown window,
        // and EventBus registration follows so packets arrive only while the window is up.
        _tracing.show();
        super.show();
        mPageContainer.onShow();
        mEventBus.register(this);
        // Paired with the removal in superDismiss and in onActivityDestroyed, so a unique bizType
        // stays recorded for this activity only while the window is open.
        if (mConfig.isUnique()) {
            ActivityUrlRegistry urlRegistry = ActivityUrlRegistry.getInstance();
            urlRegistry.add(mActivity, mConfig.getBizType());
        }
    }

    @Override
    public void cancel() {
        // A true result from looseBack swallows the cancel. Background clicks and outside touches
        // both come through here.
        if (mPageContainer.looseBack()) {
            return;
        }
        super.cancel();
    }

    @Override
    public void onBackPressed() {
        // The same looseBack gate as cancel(): the container may consume the back key and keep the
        // window open.
        if (mPageContainer.looseBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void dismiss() {
        // Listeners are removed at once, before pendingDismiss, so no more packets or keyboard
        // callbacks arrive even if the container runs the runnable later. The real close happens
        // only when the container invokes it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("current thread must be main thread");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (mActivityLifecycleCallbacks != null) {
                mActivity.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            }
        }
        mEventBus.unregister(this);
        if (mKeyboardHeightChangeObserver != null) {
            mKeyboardHeightChangeObserver.unSubscribe();
        }
        _tracing.getSpan().releaseLog("pendingDismiss");
        mPageContainer.pendingDismiss(new Runnable() {
            @Override
            public void run() {
                superDismiss(mActivity, _tracing, mPageContainer, mConfig);
            }
        });
    }

    /**
     * Takes the fields as arguments and null-checks each one. It acts only while showing and while
     * the activity is alive. The container's onDismiss runs before the dialog closes, and the
     * registry entry is removed after it.
     */
    private void superDismiss(Activity activity, YachtTracing tracing, IPageContainer pageContainer, PopWindowConfig popWindowConfig) {
        if (isShowing()) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                if (tracing != null) {
                    tracing.getSpan().releaseLog("superDismiss");
                }
                if (pageContainer != null) {
                    pageContainer.onDismiss();
                }
                super.dismiss();
                if (popWindowConfig != null && popWindowConfig.isUnique()) {
                    ActivityUrlRegistry urlRegistry = ActivityUrlRegistry.getInstance();
                    urlRegistry.remove(activity, popWindowConfig.getBizType());
                }
            }
        }
    }

    @Override
    public void onStart() {
        // configWindow runs on every start: a full-screen, undimmed, transparent window whose
        // visible mask comes from mBgRootView's background instead.
        super.onStart();
        configWindow();
    }

    private void configWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.0F);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Outside touches go through cancel(), so the container's looseBack still decides.
        setCanceledOnTouchOutside(true);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onAttachedToWindow() {
        // Reapplies the immersive flags once attached. From API 28, where display cutouts exist,
        // cutout handling is applied to the attributes.
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(getSystemUIVisibility());
        WindowManager.LayoutParams attributes = window.getAttributes();
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 28) {
            if (sdk > 34) {
                DisplayCutoutCompat.applyTo(attributes);
            } else {
                DisplayCutoutCompat.applyTo(attributes);
            }
        }
        // Writes the edited attributes back so the cutout change reaches the window.
        window.setAttributes(attributes);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // System UI flags can be reset while another window or the keyboard holds focus, so they
        // are reapplied each time focus returns.
        if (hasFocus) {
            Window window = getWindow();
            if (window == null) {
                return;
            }
            window.getDecorView().setSystemUiVisibility(getSystemUIVisibility());
        }
    }

    /**
     * Reapplies the flags and, when the decor view is attached, asks its parent to recompute view
     * attributes so the visibility change takes effect. A detached decor view only gets the flags.
     */
    private void hideNav() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(getSystemUIVisibility());
        if (decorView.getParent() == null) {
            return;
        }
        decorView.getParent().recomputeViewAttributes(window.getDecorView());
    }

    // LAYOUT_STABLE | LAYOUT_FULLSCREEN | IMMERSIVE_STICKY
    private int getSystemUIVisibility() {
        return 5376;
    }

    /**
     * Parses the URL and runs init() in one step; the returned window is not shown yet.
     */
    public static PopPageWindow newInstance(@NonNull Activity activity, @NonNull String uri) {
        return new WindowBuilder(activity, uri).create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Uses the root view built in init(). The keyboard observer subscribed here is
        // unsubscribed by dismiss() or by the CloseAndNav packet.
        super.onCreate(savedInstanceState);
        setContentView(mBgRootView);
        mPageContainer.onDialogCreate(this);
        mKeyboardHeightChangeObserver = new KeyboardHeightProvider(mActivity) {
            @Override
            public final void onKeyboardHeightChanged(int height) {
                // keyboard closed: restore the immersive system UI flags
                if (height <= 0) {
                    hideNav();
                }
            }
        };
        mKeyboardHeightChangeObserver.subscribe();
    }

    private PopWindowCore mPopPageAdapter;

    /**
     * Message codes that mHandler reads from Message.what.
     */
    public @interface Event {
        int APPEAR = 1;
        int DISMISS = 2;
    }

    /**
     * Passed to the container in init(). The dismissed flag makes the first DISMISS final: every
     * later APPEAR or DISMISS message is ignored. Unknown codes are ignored too.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public boolean dismissed = false;

        @Override
        public final void handleMessage(@NonNull Message msg) {
            if (!dismissed) {
                switch (msg.what) {
                    case Event.APPEAR:
                        appear();
                        break;
                    case Event.DISMISS:
                        dismissed = true;
                        dismiss();
                }
            }
        }

        @Override
        public final boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
    };

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final Packet packet) {
        if (packet.getCode() == mPageContainer.getEventHash() && packet.getTag() != null) {
            switch (packet.getTag()) {
                case "CloseAndNav":
                    // Repeats dismiss()'s teardown inline, except the pendingDismiss trace log, so
                    // the close can be followed by navigation inside the same deferred runnable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            && mActivityLifecycleCallbacks != null) {
                        mActivity.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
                    }
                    mEventBus.unregister(this);
                    if (mKeyboardHeightChangeObserver != null) {
                        mKeyboardHeightChangeObserver.unSubscribe();
                    }
                    mPageContainer.pendingDismiss(new Runnable() {
                        @Override
                        public void run() {
                            superDismiss(mActivity, _tracing, mPageContainer, mConfig);
                            // Without a payload or a navUrl the packet only closes the window.
                            if (packet.getPayload() == null || packet.getPayload().getString("navUrl") == null) {
                                return;
                            }
                            String url = packet.getPayload().getString("navUrl");
                            String method = packet.getPayload().getString("method");
                            String data = packet.getPayload().getString("data");
                            Intent intent = new Intent();
                            // Data goes into the PARAMS extra only for method POST with non-empty
                            // data. For example, method GET with data "a=1" navigates without the
                            // extra.
                            if ("POST".equals(method) && !TextUtils.isEmpty(data)) {
                                intent.putExtra("PARAMS", data);
                            }
                            Navn.from(mActivity).to(Uri.parse(url), intent);
                        }
                    });
                    break;
                // Same path as a normal dismiss, including the deferred close.
                case "PopupDismiss":
                    dismiss();
                    break;
            }
        }
    }

    /**
     * The target is cast to PopPageWindow, so the chain must carry a window. show() is skipped
     * when the activity is finishing or destroyed.
     */
    public static final class ShowInterceptor implements Interceptor {
        @Override
        public final void onInterceptor(Activity activity, Object target, InterceptorChain chain) {
            PopPageWindow window = (PopPageWindow) target;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                window.show();
            }
        }
    }

    public static final class WindowBuilder {
        /**
         * These keys configure the window and are not copied into the content URL. Keys outside
         * this list, such as unique and singleWebScene, are read and also forwarded.
         */
        public static final String[] reservedParams = new String[]{"contentUrl", "contentType",
                "orientation", "windowMaskColor", "windowMaskAlpha", "width", "height", "bizType",
                "showNow", "strictMode", "title", "spanContext", "navhide", "softInputMode",
                "__decodeOnes__"};
        public final PopPageWindow window;

        /**
         * Every non-reserved query parameter is appended to the content URL, followed by
         * yacht=true. For example, width=300 and foo=1 yield a content URL ending in
         * foo=1&yacht=true, while width sets the window size.
         */
        public WindowBuilder(@NonNull Activity activity, @NonNull String url) {
            String contentUrl;
            Uri target = Uri.parse(url);
            // With __decodeOnes__=1, the contentUrl value is used as Uri already decoded it.
            // Otherwise UrlUtils decodes it a second time.
            contentUrl = target.getQueryParameter("__decodeOnes__");
            if (!TextUtils.isEmpty(contentUrl) && contentUrl.equals("1")
            ) {
                contentUrl = target.getQueryParameter("contentUrl");
            } else {
                contentUrl = UrlUtils.decodeUrl(target.getQueryParameter("contentUrl"));
            }
            Set<String> keySet = target.getQueryParameterNames();
            List<String> reserved = Arrays.asList(reservedParams);
            Uri.Builder builder = Uri.parse(contentUrl).buildUpon();
            for (String key : keySet) {
                if (!reserved.contains(key)) {
                    builder.appendQueryParameter(key, target.getQueryParameter(key));
                }
            }
            builder.appendQueryParameter("yacht", "true");
            contentUrl = builder.toString();
            // Absent parameters fall back to showNow false, strictMode true and unique false.
            // Width and height come from resolveSize, which returns -1 when unset.
            PopWindowConfig config = new PopWindowConfig.Builder()
                    .contentUrl(contentUrl)
                    .contentType(target.getQueryParameter("contentType"))
                    .orientation(target.getQueryParameter("orientation"))
                    .windowMaskColor(target.getQueryParameter("windowMaskColor"))
                    .windowMaskAlpha(target.getQueryParameter("windowMaskAlpha"))
                    .width(resolveSize("width", target))
                    .height(resolveSize("height", target))
                    .bizType(target.getQueryParameter("bizType"))
                    .showNow(target.getBooleanQueryParameter("showNow", false))
                    .strictMode(target.getBooleanQueryParameter("strictMode", true))
                    .unique(target.getBooleanQueryParameter("unique", false))
                    .extra("title", target.getQueryParameter("title"))
                    .extra("spanContext", target.getQueryParameter("spanContext"))
                    .extra("navhide", target.getQueryParameter("navhide"))
                    .extra("softInputMode", target.getQueryParameter("softInputMode"))
                    .extra("singleWebScene", target.getQueryParameter("singleWebScene"))
                    .build();
            window = new PopPageWindow(activity, config);
        }

        public WindowBuilder(@NonNull Activity hostActivity, @NonNull PopWindowConfig config) {
            this.window = new PopPageWindow(hostActivity, config);
        }

        /**
         * A ratio key such as heightRatio takes priority over the plain key. Ratios above 1 or at
         * most 0 become 1. For example, heightRatio=0.5 on a 2400-pixel screen with a visible
         * 120-pixel nav bar gives 1200 - 120 = 1080. A non-numeric ratio falls through to -1
         * without trying the plain key.
         */
        public final int resolveSize(String key, Uri target) {
            if (!TextUtils.isEmpty(target.getQueryParameter(key + "Ratio"))) {
                String ratioKey = key + "Ratio";
                String ratioStr = target.getQueryParameter(ratioKey);
                try {
                    float percentage = Float.parseFloat(ratioStr);
                    if (percentage > 1 || percentage <= 0) {
                        percentage = 1;
                    }
                    int realScreenSize;
                    if ("height".equals(key)) {
                        // The nav-bar test uses the top activity when one is available. Otherwise
                        // it asks the application context whether a nav bar exists.
                        Activity topActivity = YachtApmHelper.getTopActivity2();
                        if (topActivity != null) {
                            if (NavBarUtils.isNavBarVisible(topActivity)) {
                                return (int) (ScreenUtils.getRealScreenHeight(AppUtil.getApplication()) * percentage)
                                        - NavBarUtils.getNavBarHeight(AppUtil.getApplication());
                            } else {
                                realScreenSize = ScreenUtils.getRealScreenHeight(AppUtil.getApplication());
                            }
                        } else {
                            if (NavBarUtils.hasNavBar(AppUtil.getApplication())) {
                                return (int) (ScreenUtils.getRealScreenHeight(AppUtil.getApplication()) * percentage)
                                        - NavBarUtils.getNavBarHeight(AppUtil.getApplication());
                            } else {
                                realScreenSize = ScreenUtils.getRealScreenHeight(AppUtil.getApplication());
                            }
                        }
                    } else {
                        realScreenSize = ScreenUtils.getRealScreenWidth(AppUtil.getApplication());
                    }
                    return (int) (realScreenSize * percentage);
                } catch (NumberFormatException ignore) {
                }
            } else if (!TextUtils.isEmpty(target.getQueryParameter(key))) {
                String sizeStr = target.getQueryParameter(key);
                // "fullscreen" and absent values return -1. Any other value gets the "ap" suffix
                // and is converted to pixels by DisplayMetricsUtils.
                if (!"fullscreen".equals(sizeStr)) {
                    sizeStr += "ap";
                    return DisplayMetricsUtils.toPixels(AppUtil.getApplication(), sizeStr);
                }
            }
            return -1;
        }

        /**
         * 创建弹窗
         *
         * @return a {@link PopPageWindow} instance
         */
        public final PopPageWindow create() {
            // Runs init() on the window made in the constructor and returns that same instance.
            return window.init();
        }

        /**
         * Must be called before create(), because init() asks this adapter for the container.
         */
        public final WindowBuilder setPopPageAdapter(PopWindowCore mPopPageAdapter) {
            this.window.mPopPageAdapter = mPopPageAdapter;
            return this;
        }
    }

    /**
     * requestFeature must run before any content is added and throws afterwards, so failures are
     * only logged. The container is built with mHandler and the config and receives the tracing.
     * The root view is sized to the real screen, cancels on click, gets the mask background and
     * the insets listener, and is then handed to the container's onCreate.
     */
    public PopPageWindow init() {
        _tracing.enter(mConfig.getBizType());
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(getSystemUIVisibility());
        }
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            try {
                window.requestFeature(Window.FEATURE_NO_TITLE);
            } catch (Exception e) {
                Log.e(TAG, "init ", e);
            }
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        _tracing.createActionWindow();
        mPageContainer = mPopPageAdapter.onCreateContainer(mActivity, mHandler, mConfig);
        mPageContainer.setYachtTracing(_tracing);
        mBgRootView = new FrameLayout(mActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ScreenUtils.getRealScreenWidth(getContext()), ScreenUtils.getRealScreenHeight(getContext()));
        mBgRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        mBgRootView.setLayoutParams(params);
        mBgRootView.setBackground(bgPageColor());
        bottomNavBarCompact();
        mPageContainer.onCreate(mActivity, mBgRootView);
        return this;
    }

    /**
     * Defaults to white and keeps white if the mask colour cannot be parsed, which is only logged.
     * Alpha is the mask alpha times 255, truncated: 0.5 gives 127.
     */
    private ColorDrawable bgPageColor() {
        int color = Color.parseColor("#ffffff");
        String maskColor = mConfig.getWindowMaskColor();
        if (!TextUtils.isEmpty(maskColor)) {
            try {
                color = Color.parseColor(maskColor);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "Invalid color format: " + maskColor, e);
            }
        }
        ColorDrawable drawable = new ColorDrawable(color);
        drawable.setAlpha((int) (mConfig.getWindowMaskAlpha() * 255.0F));
        return drawable;
    }

    // 在 Android 10 及以下，为导航栏留出底部空间
    private void bottomNavBarCompact() {
        // Runs after init() has set FrameLayout.LayoutParams, which are margin params. With a nav
        // bar and a bottom inset of 126, the bottom margin becomes 126. The insets are returned
        // unconsumed.
        FrameLayout rootView = mBgRootView;
        if (rootView != null && Build.VERSION.SDK_INT <= 29) {
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
                @Override
                public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                    int bottomInset = insets.getSystemWindowInsetBottom();
                    if (NavBarUtils.hasNavBar(view.getContext()) && bottomInset > 0) {
                        if (mBgRootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBgRootView.getLayoutParams();
                            layoutParams.bottomMargin = bottomInset;
                            mBgRootView.setLayoutParams(layoutParams);
                        }
                    }
                    return insets;
                }
            });
        }
    }

}
