/*
 * Drives one floating cell over an activity: a Builder turns a URL's query keys into a
 * TelmeLiaConfig, and open() picks the parent view and has the adapter create the ICellContainer.
 * open() must run before start, show, dismiss or onEvent, which all use that container. State only
 * moves forward through NULL, ON_APPEAR, ON_SHOW and ON_DISMISS, and appear and show return early
 * once their state or a later one is reached. The main-looper handler, the EventHub subscription
 * and the activity lifecycle callback all lead back into appear, show and dismiss, and each step
 * is recorded on the YachtTracingImpl span. Most methods first give the call to $surgeonFlag when
 * InstrumentAPI.support accepts their key, and then skip their own body.
 */
package com.alibaba.wireless.telmelia.core;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.actwindow.apm.YachtApmHelper;
import com.alibaba.wireless.telmelia.adapter.ICellContainerAdapter;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.trace.YachtSpan;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.opentracing.api.Span;
import com.taobao.opentracing.api.SpanContext;

import app.adapter.AdapterRegistry;
import app.events.EventHub;
import app.events.Packet;
import app.util3.DisplayMetricsUtils;
import app.util3.NavBarUtils;
import app.util3.ScreenUtils;
import app.util3.UrlUtils;

import com.alibaba.wireless.trace.YachtTracingImpl;
import app.telmelia.AppearInterceptor;
import app.telmelia.FinalInterceptor;
import com.alibaba.wireless.telmelia.interceptor.InterceptorChain;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public final class TelmeLia {

    /**
     * The numbers are compared with >= in show, appear and TelmeLiaLifecycleCallback, so their
     * numeric order must stay the lifecycle order.
     */
    public @interface Status {
        int NULL = 0;
        int ON_APPEAR = 1;
        int ON_SHOW = 2;
        int ON_DISMISS = 3;
    }

    /**
     * Message what codes for the handler built in the constructor: APPEAR runs appear(), DISMISS
     * runs dismissOrGuide().
     */
    public @interface Event {
        int APPEAR = 1;
        int DISMISS = 2;
    }

    private static transient ISurgeon $surgeonFlag;

    public final Activity activity;
    public final TelmeLiaConfig config;
    /**
     * Null until open() assigns it.
     */
    public ICellContainer container;
    /**
     * Taken from AdapterRegistry in the constructor; Builder.setAdapter replaces it, which only
     * counts before build() calls open().
     */
    public ICellContainerAdapter adapter;


    /*是否自定义了parent */
    public boolean customParent;
    /**
     * Set by Builder.setParentView or filled in by open() with the decor view; in transparent mode
     * open() may move it up to a FrameLayout ancestor.
     */
    public ViewGroup parentView;

    @Status
    public int state;
    public final YachtTracingImpl tracer;

    /**
     * Registered only by start() for modal configs, and unregistered by dismiss() when non-null.
     */
    public TelmeLiaLifecycleCallback telmeLiaLifecycleCallback;


    /**
     * Passed to adapter.onCreate in open(); its messages run on the main thread.
     */
    public final Handler handler;


    /*拦截器 */
    public final InterceptorChain<TelmeLia> interceptors;


    /**
     * The parent span context is looked up in order: the config's SpanContext, then the string
     * under extras key spanContext parsed by the YachtSpan adapter, then the activity's falco
     * span; if all give null the span starts without a parent.
     */
    public TelmeLia(Activity activity, TelmeLiaConfig config){
        this.adapter = AdapterRegistry.getCellContainerAdapter();
        this.customParent = false;
        this.state = Status.NULL;
        this.tracer = new YachtTracingImpl();
        /*线程安全的handler */
        this.handler = new Handler(Looper.getMainLooper()) {
            private static transient ISurgeon $surgeonFlag;
            // Set by the first DISMISS message; after that every message, APPEAR included, is
            // dropped, so this handler calls dismissOrGuide at most once.
            public boolean dismissed = false;

            @Override
            public final void handleMessage(Message msg) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, msg});
                    return;
                }
                if (dismissed){
                    return;
                }
                switch (msg.what){
                    case Event.APPEAR:{
                        TelmeLia.this.appear();
                        break;
                    }
                    case Event.DISMISS:{
                        dismissed = true;
                        TelmeLia.this.dismissOrGuide();
                        break;
                    }
                }
            }

            @Override
            public final boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    return (Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this, msg, uptimeMillis});
                }
                return super.sendMessageAtTime(msg, uptimeMillis);
            }

        };
        this.interceptors = new InterceptorChain<>();

        this.activity = activity;
        this.config = config;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, activity});
            return;
        }
        /*通过spanContext，或者取falcoSpan */
        SpanContext spanContext = null;
        if (config.getSpanContext() != null) {
            spanContext = config.getSpanContext();
        }
        if (spanContext == null) {
            //支持spanContext透传
            String spanContextStr = config.getExtras().get("spanContext");
            if (!TextUtils.isEmpty(spanContextStr)) {
                spanContext = YachtSpan.getAdapter().parseSpanContext(spanContextStr);
            }
        }
        if (spanContext == null) {
            Span falcoSpan = YachtSpan.getAdapter().getFalcoSpan(activity);
            if (falcoSpan != null) {
                spanContext = falcoSpan.context();
            }
        }
        // The Url tag carries config.getKey(), which the URL Builder sets to the rewritten
        // contentUrl.
        this.tracer.initSpan("Yacht", "UN_KNOW", spanContext);
        this.tracer.getSpan().setTag("Url", config.getKey());
    }

    /*掉这个方法创建实例 */
    public static TelmeLia create(Activity activity, String url) {
        // Returns an already opened cell, since build() calls open(); start, appear and show are
        // left to the caller.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (TelmeLia) iSurgeon.surgeon$dispatch("1", new Object[]{activity, url});
        }
        return new TelmeLia.Builder(activity, url).build();
    }

    /**
     * Even when the parent check below sets ON_DISMISS, the container is still created; that state
     * then makes appear and show return at once and dismiss stop after its log line.
     */
    public final TelmeLia open() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (TelmeLia) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        this.tracer.enter(this.config.getKey());
        // Reads as (no custom parent and none set) or modal, so a modal config always uses the
        // decor view, even over one given to setParentView.
        if (!customParent && this.parentView == null || this.config.isModal()) {
            this.parentView = (ViewGroup) this.activity.getWindow().getDecorView();
        }
        ISurgeon iSurgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon2, "4")) {
            iSurgeon2.surgeon$dispatch("4", new Object[]{this});
        } else if (this.config.isTransparent()) {
            while (this.parentView != null && !(this.parentView instanceof FrameLayout)){
                this.parentView = (ViewGroup) this.parentView.getParent();
            }
            if (this.parentView == null){
                this.state = Status.ON_DISMISS;
            }
        } else if (!(this.parentView instanceof FrameLayout)) {
            //只支持FrameLayout作为parent
            this.state = Status.ON_DISMISS;
        }
        this.tracer.createActionWindow();
        this.container = this.adapter.onCreate(this.activity, this.config, this.handler);
        this.container.setYachtTracing(this.tracer);
        this.container.onCreate(this.activity);
        return this;
    }

    /*显示带动画的 */
    public final void showWithGuide() {
        // Calls show() first; only mode popGuide, which the URL Builder takes from the orientation
        // key, then plays FloatAnimator's show animation.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        show();
        if ("popGuide".equals(this.config.getMode())) {
            new FloatAnimator().playShowAnimation(this);
        }
    }

    /**
     * Modal cells show over YachtApmHelper.getTopActivity2(), others over the creating activity.
     * State becomes ON_SHOW before that lookup, so if no top activity is found, onShow is skipped
     * and later calls still return early.
     */
    public final void show() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Also true for ON_DISMISS (3 >= 2), so a dismissed or rejected cell is never shown.
        if (this.state >= Status.ON_SHOW) {
            return;
        }
        this.tracer.show();
        this.state = 2;
        Activity activity = this.config.isModal() ? YachtApmHelper.getTopActivity2() : this.activity;
        if (activity == null) {
            return;
        }
        this.container.onShow(activity, this.parentView);
    }

    /**
     * Only modal configs register the lifecycle callback, which moves the container to whichever
     * activity resumes.
     */
    public final void start() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        this.tracer.renderRequest();
        this.container.onStart(this.activity);
        ISurgeon iSurgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon2, "6")) {
            iSurgeon2.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (this.config.isModal()) {
            this.telmeLiaLifecycleCallback = new TelmeLiaLifecycleCallback(this);
            this.activity.getApplication().registerActivityLifecycleCallbacks(
                this.telmeLiaLifecycleCallback);
        }
    }

    /**
     * The body runs once, because ON_APPEAR or any later state returns early. It subscribes to
     * EventHub so onEvent receives Packets, then adds AppearInterceptor, which gets the parent and
     * isDraggable() (the URL Builder reads that from key visible, default true), and then
     * FinalInterceptor, before running the chain.
     */
    public final void appear() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        if (this.state >= Status.ON_APPEAR) {
            return;
        }
        this.tracer.appear();
        this.state = Status.ON_APPEAR;
        if (!this.customParent || this.parentView != null) {
            // The greenrobot EventBus rejects registering the same subscriber twice.
            if (!EventHub.getInstance().getBus().isRegistered(this)) {
                EventHub.getInstance().getBus().register(this);
            }
            this.interceptors.addInterceptor(
                new AppearInterceptor(this.parentView, this.config.isDraggable()));
            this.interceptors.addInterceptor(new FinalInterceptor());
            this.interceptors.onInterceptor(this.activity, this, this.interceptors);
        }
    }

    public final void dismissOrGuide() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // In popGuide mode with a non-empty name (targetId in the URL Builder),
        // FloatAnimator.postDelayedDismiss gets that name and this returns; popGuide without a
        // name, and every other mode, dismiss at once.
        if ("popGuide".equals(this.config.getMode())) {
            if (!TextUtils.isEmpty(this.config.getName())) {
                new FloatAnimator().postDelayedDismiss(this, this.config.getName());
                return;
            }
        }
        dismiss();
    }

    public final void dismiss() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // The log line is written on every call, but the rest runs only the first time state
        // reaches ON_DISMISS here; a cell that open() already marked ON_DISMISS never reaches
        // container.onDismiss.
        this.tracer.getSpan().releaseLog("TelmeLia" + " dismiss");
        if (this.state == Status.ON_DISMISS) {
            return;
        }
        // State is set before unsubscribing and calling onDismiss, so a dismiss re-entered during
        // onDismiss returns at the check above.
        this.state = Status.ON_DISMISS;
        if (EventHub.getInstance().getBus().isRegistered(this)) {
            EventHub.getInstance().getBus().unregister(this);
        }
        ICellContainer iCellContainer = this.container;
        Activity activity = this.activity;
        // Modal cells are dismissed against the current top activity, others against the creating
        // one.
        if (this.config.isModal()) {
            activity = YachtApmHelper.getTopActivity2();
        }
        iCellContainer.onDismiss(activity);
        if (this.telmeLiaLifecycleCallback != null) {
            this.activity.getApplication().unregisterActivityLifecycleCallbacks(
                this.telmeLiaLifecycleCallback);
        }
    }

    /**
     * Acts only on Packets whose code equals the container's getEventHash() and whose tag is
     * non-null, so packets meant for other containers on the same bus are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(Packet packet) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this, packet});
            return;
        }
        if (packet.getCode() == this.container.getEventHash() && packet.getTag() != null) {
            this.tracer.getSpan()
                .releaseLog("TelmeLia" + " receive event" + packet.getTag());
            String tag = packet.getTag();
            // The hash tests only narrow the choice; each branch confirms with equals, so exactly
            // PopupDismiss, SetVisible and CloseAndNav give 0, 1 and 2, and any other tag keeps
            // 65535 and does nothing.
            char eventIndex = 65535;
            int hashCode = tag.hashCode();
            if (hashCode != -747285410) {
                if (hashCode != 1138906576) {
                    if (hashCode == 1319562180 && tag.equals("CloseAndNav")) {
                        eventIndex = 2;
                    }
                } else if (tag.equals("SetVisible")) {
                    eventIndex = 1;
                }
            } else if (tag.equals("PopupDismiss")) {
                eventIndex = 0;
            }
            // A payload with animation=disabled picks plain dismiss or show; any other or missing
            // payload uses the popGuide-aware variant.
            if (eventIndex == 0) {
                if (packet.getPayload() != null && packet.getPayload().containsKey("animation")
                    && "disabled".equals(packet.getPayload().getString("animation"))) {
                    dismiss();
                } else {
                    dismissOrGuide();
                }
            } else if (eventIndex == 1) {
                if (packet.getPayload() != null && packet.getPayload().containsKey("animation")
                    && "disabled".equals(packet.getPayload().getString("animation"))) {
                    show();
                } else {
                    showWithGuide();
                }
            } else if (eventIndex == 2) {
                // Dismissal is asked for before navigation; in popGuide mode with a name it is
                // delayed, yet navigation starts now, from the creating activity even for modal
                // cells.
                dismissOrGuide();
                // Navigation is skipped when the payload or its "navUrl" is missing; the cell
                // still dismisses.
                String navUrl = packet.getPayload() != null
                    ? packet.getPayload().getString("navUrl") : null;
                if (navUrl == null) {
                    return;
                }
                Uri navUri = Uri.parse(navUrl);
                if (navUri != null) {
                    navUri.toString();
                }
                Navn.from(this.activity).to(navUri);
            }
        }
    }

    public final ICellContainer getContainer() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            return (ICellContainer) iSurgeon.surgeon$dispatch("12", new Object[]{this});
        } else {
            return this.container;
        }
    }

    /**
     * The cell is created in the constructor, so setAdapter and setParentView change that instance
     * before build() opens it.
     */
    public static class Builder {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Keys consumed by the Builder and not copied onto contentUrl. Keys read but not listed,
         * such as targetId, global, touchPenetrateSpeed and singleWebScene, are both used and
         * forwarded.
         */
        public static final String[] reservedKeys = {"contentUrl", "contentType", "orientation",
            "width", "height", "priority", "draggable", "anchor", "x", "y", "bizType", "showNow",
            "visible", "enableGesturePassthrough", "pendingDismissDuration", "spanContext",
            "wrapLayoutEnable", "softInputMode", "fullAboveNav"};
        public final TelmeLia cell;

        /**
         * Uses the config as given: no URL parsing, key forwarding or yacht flag.
         */
        public Builder(Activity activity, TelmeLiaConfig telmeLiaConfig) {
            this.cell = new TelmeLia(activity, telmeLiaConfig);
        }

        public Builder(Activity activity, String str) {
            Uri parseUri = parseUri(str);
            ISurgeon iSurgeon = $surgeonFlag;
            String contentUrl;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                contentUrl = (String) iSurgeon.surgeon$dispatch("1", new Object[]{this, parseUri});
            } else {
                String queryParameter = UrlUtils.decodeUrl(parseUri.getQueryParameter("contentUrl"));
                Set<String> queryParameterNames = parseUri.getQueryParameterNames();
                List<String> asList = Arrays.asList(reservedKeys);
                Uri.Builder buildUpon = Uri.parse(queryParameter).buildUpon();
                //非保留参数透传给contentUrl
                for (String next : queryParameterNames) {
                    // The names come from a Set, so a repeated key is appended once, with the
                    // first value getQueryParameter returns.
                    if (!asList.contains(next)) {
                        String queryParameter2 = parseUri.getQueryParameter(next);
                        buildUpon.appendQueryParameter(next, queryParameter2);
                    }
                }
                buildUpon.appendQueryParameter("yacht", "true");
                contentUrl = buildUpon.toString();
            }
            // contentType feeds the tag, orientation the mode and targetId the name.
            TelmeLiaConfig.Builder configBuilder = new TelmeLiaConfig.Builder().setTag(parseUri.getQueryParameter("contentType")).setKey(contentUrl).setMode(parseUri.getQueryParameter("orientation")).setName(parseUri.getQueryParameter("targetId")).setSize(getSizeParam("width", parseUri), getSizeParam("height", parseUri));
            ISurgeon iSurgeon2 = $surgeonFlag;
            int priority;
            if (InstrumentAPI.support(iSurgeon2, "9")) {
                priority = (Integer) iSurgeon2.surgeon$dispatch("9", new Object[]{this, "priority", parseUri, 0});
            } else {
                // A missing, empty or non-numeric priority gives 0; a bad value also prints its
                // stack trace.
                String priorityParam = parseUri.getQueryParameter("priority");
                if (!TextUtils.isEmpty(priorityParam)) {
                    try {
                        priority = Integer.valueOf(priorityParam);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        priority = 0;
                    }
                } else {
                    priority = 0;
                }
            }
            // Key mapping as coded: priority to gravity, draggable to sticky, anchor to
            // dismissible, global to modal, bizType to debug name, showNow to auto hide, visible
            // (default true) to draggable, and enableGesturePassthrough to outside touchable.
            TelmeLiaConfig.Builder configBuilder2 = configBuilder.setGravity(priority).setSticky(parseUri.getBooleanQueryParameter("draggable", false)).setDismissible(parseUri.getBooleanQueryParameter("anchor", false)).setModal(parseUri.getBooleanQueryParameter("global", false)).setOffset(getFloatParam("x", parseUri), getFloatParam("y", parseUri)).setDebugName(parseUri.getQueryParameter("bizType")).setAutoHide(parseUri.getBooleanQueryParameter("showNow", false)).setDraggable(parseUri.getBooleanQueryParameter("visible", true)).setOutsideTouchable(parseUri.getBooleanQueryParameter("enableGesturePassthrough", false));
            ISurgeon iSurgeon3 = $surgeonFlag;
            long delay = 0L;
            if (InstrumentAPI.support(iSurgeon3, "10")) {
                delay = (Long) iSurgeon3.surgeon$dispatch("10", new Object[]{this, "pendingDismissDuration", parseUri, 0L});
            } else {
                // The delay stays 0 when the key is missing, empty or not a long.
                String delayParam = parseUri.getQueryParameter("pendingDismissDuration");
                if (!TextUtils.isEmpty(delayParam)) {
                    try {
                        delay = Long.valueOf(delayParam);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            // wrapLayoutEnable sets the transparent flag that lets open() search upward for a
            // FrameLayout. The extras are raw strings and may be null; spanContext is what the
            // constructor parses when the config has no SpanContext.
            TelmeLiaConfig telmeLiaConfig = configBuilder2.setDelay(delay).setTransparent(parseUri.getBooleanQueryParameter("wrapLayoutEnable", false)).putExtra("spanContext", parseUri.getQueryParameter("spanContext")).putExtra("softInputMode", parseUri.getQueryParameter("softInputMode")).putExtra("touchPenetrateSpeed", parseUri.getQueryParameter("touchPenetrateSpeed")).putExtra("singleWebScene", parseUri.getQueryParameter("singleWebScene")).build();
            this.cell = new TelmeLia(activity, telmeLiaConfig);
        }

        public final TelmeLia build() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "7")) {
                return (TelmeLia) iSurgeon.surgeon$dispatch("7", new Object[]{this});
            }
            return this.cell.open();
        }

        /**
         * Returns 0 for a missing or unparsable value. A value ending in ap goes to
         * DisplayMetricsUtils.toPixels unchanged; anything else is read as a float, so x=12.5
         * gives 12.5 and x=abc gives 0 after a printed stack trace.
         */
        public final float getFloatParam(String str, Uri uri) {
            ISurgeon iSurgeon = $surgeonFlag;
            float value = 0.0f;
            if (InstrumentAPI.support(iSurgeon, "11")) {
                return (Float) iSurgeon.surgeon$dispatch("11", new Object[]{this, str, uri, 0.0f});
            }
            String queryParameter = uri.getQueryParameter(str);
            if (queryParameter == null) {
                return 0.0f;
            }
            if (queryParameter.endsWith("ap")) {
                value = DisplayMetricsUtils.toPixels(AppUtil.getApplication(), queryParameter);
            } else {
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "12")) {
                    value = (Float) iSurgeon2.surgeon$dispatch("12", new Object[]{this, str, uri, 0.0f});
                } else {
                    String queryParameter2 = uri.getQueryParameter(str);
                    if (!TextUtils.isEmpty(queryParameter2)) {
                        try {
                            value = Float.valueOf(queryParameter2);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return value;
        }

        public final int getSizeParam(String str, Uri uri) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "8")) {
                return (Integer) iSurgeon.surgeon$dispatch("8", new Object[]{this, str, uri});
            }
            // <key>Ratio wins over <key>. A ratio in (0, 1] scales the largest screen side for
            // height and the smallest for width, e.g. heightRatio=0.5 with 2000 gives 1000; a
            // ratio outside that range counts as 1, and an unparsable one gives -1.
            String str2 = str + "Ratio";
            if (!TextUtils.isEmpty(uri.getQueryParameter(str2))) {
                float f2 = 1.0f;
                String queryParameter = uri.getQueryParameter(str2);
                try {
                    float parseFloat = Float.parseFloat(queryParameter);
                    if (!(parseFloat > 1.0f || parseFloat <= 0.0f)) {
                        f2 = parseFloat;
                    }
                    return (int) (f2 * ((float) ("height".equals(str) ? DisplayMetricsUtils.getMaxScreenSize(
                        AppUtil.getApplication()) : DisplayMetricsUtils.getMinScreenSize(
                        AppUtil.getApplication()))));
                } catch (NumberFormatException | NullPointerException unused) {
                    return -1;
                }
            } else if (TextUtils.isEmpty(uri.getQueryParameter(str))) {
                return -1;
            } else {
                String queryParameter2 = uri.getQueryParameter(str);
                // A plain number gets the ap suffix before conversion, so width=300 is converted
                // as 300ap.
                if (!"fullscreen".equals(queryParameter2)) {
                    String sizeWithUnit = queryParameter2 + "ap";
                    return DisplayMetricsUtils.toPixels(AppUtil.getApplication(), sizeWithUnit);
                } else if (!"height".equals(str) || !"1".equals(uri.getQueryParameter("fullAboveNav"))) {
                    return -1;
                } else {
                    Activity topActivity = YachtApmHelper.getTopActivity2();
                    if ((topActivity != null ? NavBarUtils.isNavBarVisible(
                        topActivity) : NavBarUtils.hasNavBar(AppUtil.getApplication()))) {
                        return ScreenUtils.getRealScreenHeight(AppUtil.getApplication()) - NavBarUtils.getNavBarHeight(
                            AppUtil.getApplication());
                    }
                    return -1;
                }
            }
        }

        public Uri parseUri(String str) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                return (Uri) iSurgeon.surgeon$dispatch("2", new Object[]{this, str});
            }
            return Uri.parse(str);
        }

        /**
         * Only counts before build(), because open() is where the adapter creates the container.
         */
        public final Builder setAdapter(ICellContainerAdapter iCellContainerAdapter) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "6")) {
                return (Builder) iSurgeon.surgeon$dispatch("6", new Object[]{this, iCellContainerAdapter});
            }
            this.cell.adapter = iCellContainerAdapter;
            return this;
        }

        /**
         * Marks the parent as custom, so open() keeps it unless the config is modal; a null parent
         * on a non-modal config leaves open() with no parent, and the cell is marked ON_DISMISS.
         */
        public final Builder setParentView(ViewGroup viewGroup) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                return (Builder) iSurgeon.surgeon$dispatch("4",
                    new Object[]{this, viewGroup, Boolean.TRUE});
            }
            TelmeLia telmeLia = this.cell;
            telmeLia.parentView = viewGroup;
            telmeLia.customParent = true;
            return this;
        }
    }

}
