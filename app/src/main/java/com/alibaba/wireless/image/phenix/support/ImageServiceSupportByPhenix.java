/*
 * Implements the image service on top of Phenix: image urls are rewritten by a quality strategy
 * and either loaded into views or fetched as raw bytes, bitmaps, or bytes with headers over HTTPS.
 * doLazyInit fills in the context, the screen-size fallback and the strategy. It then runs
 * initPhenix, which configures the loader, disk cache and scheduler builders, builds the Phenix
 * chain, registers decoders and monitors, and subscribes StrategyConfigListener to strategy config
 * changes. The bind overloads funnel into the six-argument bindImage, which resolves the url and
 * target size and then takes either a PhenixImageView path or a Phenix request path. Sync
 * downloads block the caller and pass the body through a ResponseHolder, async downloads start a
 * DataDownloadTask or HeaderDownloadTask on a new thread, and most methods first offer the call to
 * the instrumentation hook.
 */
package com.alibaba.wireless.image.phenix.support;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.LazyInitService;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageLoadedListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.image.quality.IImageQualityStrategy;
import com.alibaba.wireless.image.quality.ImageConfig;
import com.alibaba.wireless.image.quality.ImageStrategyManager;
import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.HttpsUrlUtil;
import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IAppPreferences;
import com.taobao.orange.OrangeConfig;
import com.taobao.pexode.Pexode;
import com.taobao.pexode.decoder.APngDecoder;
import com.taobao.pexode.decoder.AvifDecoder;
import com.taobao.pexode.decoder.GifDecoder;
import com.taobao.pexode.decoder.WebPDecoder;
import com.taobao.pexode.mimetype.DefaultMimeTypes;
import com.taobao.phenix.compat.stat.NavigationLifecycleObserver;
import com.taobao.phenix.compat.stat.TBImageFlowMonitor;
import com.taobao.rxm.schedule.PairingThrottlingScheduler;
import com.taobao.rxm.schedule.Scheduler;
import com.taobao.rxm.schedule.SchedulerSupplier;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tcommon.core.BytesPool;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import com.taobao.alivfsadapter.AVFSAdapterManager;

import app.logging2.AppLogger;

import chain.ChainBuilder;
import chain.ChainConfig;

import diskcache.AlivfsCacheSupplier;

import app.config2.FeatureFlags;

import app.imagequality.QualityStrategy;

import imagestrategy.ImageStrategyHolder;

import belrolin.BelroLinLogger;

import io.ViewSizeHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import loader.NetworkLoader;

import logging.GlobalFlags;
import logging.TaskExecutor;

import app.network.mtop.MtopErrorClassifier;

import phenix.ImageLoadRequest;
import phenix.Phenix;

import phenixbuilder.DiskCacheBuilder;
import phenixbuilder.HttpLoaderBuilder;
import phenixbuilder.SchedulerSupplierBuilder;

import phenixcompat.CrashListener;
import app.netspeed.NetworkSpeedListener;
import app.netspeed.SlowNetworkJudge;
import phenixcompat.StatMonitorState;

import resource.FileUrlHelper;

import trace.TracePhases;

/**
 * Image service backed by Phenix. init() only stores the context; all real setup happens in
 * doLazyInit, so strategy is null and calls that use it throw until that runs.
 */
public class ImageServiceSupportByPhenix extends LazyInitService implements ImageService {
    /**
     * When the instrumentation hook reports support for a method id, every method hands off to it
     * and skips its own body; the ids are per class, so "1" here and "1" in ResponseHolder are
     * unrelated.
     */
    private static transient ISurgeon $surgeonFlag = null;
    private static final String ORANGE_CONFIG = "1688_android_ux_config";
    /**
     * Log tag used by checkImageView and ResponseHolder.poll.
     */
    private static final String TAG = "ImageServiceSupportByPhenix";
    public static boolean sImageAnimEnable = false;
    /**
     * Also the source of the display metrics that doLazyInit reads for the fallback size.
     */
    private Context context;
    /**
     * Screen height and width in pixels, read once in doLazyInit. Until then they are 0, so
     * bindImageWithoutStrategy, which needs no strategy, falls back to 0x0 if it is called
     * earlier.
     */
    private int defaultHeight;
    private int defaultWidth;
    /**
     * True in debuggable apps after initPhenix, and after changeLogDebug(true). It only reports
     * that choice; the logger level is set separately.
     */
    private boolean logDebug = false;
    private final ImageStrategyConfig tmpStrategyConfig;

    /**
     * Assigned a QualityStrategy in doLazyInit and used for every url decision here, as well as
     * for getting and setting the strategy config and mode.
     */
    public IImageQualityStrategy strategy;

    public ImageServiceSupportByPhenix() {
        // Fixed config used only for PhenixImageView loads that have a target size; other views
        // get the caller's config or a "default" one.
        ImageStrategyConfig.Builder builder = new ImageStrategyConfig.Builder("tmp", "403");
        builder.skipped(true);
        this.tmpStrategyConfig = new ImageStrategyConfig(builder);

        // The avatar query-stripping inspector is installed only in debuggable builds.
        if (GlobalFlags.isDebuggable()) {
            TUrlImageView.setGlobalFinalUrlInspector(new AvatarUrlInspector());
        }
    }

    /**
     * Receives the result of asyncDownloadImageData. A failure always carries an empty array.
     * Headers are null when the url was empty or the request threw, while a non-200 response still
     * carries its header map.
     */
    public interface ImageHeaderListener {
        void onResponse(byte[] bytes, boolean success, Map<String, List<String>> headers);
    }

    /**
     * Single-slot hand-off for a downloaded body. Capacity 1 means a second offer before a poll is
     * dropped, not blocking.
     */
    public static final class ResponseHolder {
        /**
         * Separate hook slot for this nested class, read by offer and poll.
         */
        private static transient ISurgeon $surgeonFlag;
        public final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>(1);

        public final void offer(byte[] bytes) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, bytes});
                return;
            }
            this.queue.offer(bytes);
        }

        public final byte[] poll() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                return (byte[]) iSurgeon.surgeon$dispatch("2", new Object[]{this});
            }
            byte[] bytes = null;
            try {
                // Waits at most 3 seconds. Null is returned on timeout, interruption, or an empty
                // array, so callers cannot tell a failed request from an empty body.
                bytes = this.queue.poll(3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Log.e(ImageServiceSupportByPhenix.TAG, "", e);
            }
            if (bytes == null || bytes.length == 0) {
                return null;
            }
            return bytes;
        }
    }

    /**
     * Rejects views that cannot be loaded into, logging the url each time; returns true only when
     * the view, its context and its application context are all non-null.
     */
    private boolean checkImageView(ImageView imageView, String str) {
        // The checks run in the order view, context, application context, so only the first
        // missing one is logged.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("6", new Object[]{this, imageView, str})).booleanValue();
        } else if (imageView == null) {
            b_2.h("view 为null！  url: ", str, TAG);
            return false;
        } else if (imageView.getContext() == null) {
            b_2.h("view 的 Context 为 null   url: ", str, TAG);
            return false;
        } else if (imageView.getContext().getApplicationContext() == null) {
            b_2.h("view 的ApplicationContext 为 null   url:  ", str, TAG);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Order matters here: the Phenix context is set first, the loader, disk cache and scheduler
     * builders are configured while still unbuilt, and the chain is built only after that. Each
     * checkState guard throws once its builder is built, and those throws are caught and only
     * logged, so the default setup then stays in place.
     */
    private void initPhenix(Context context) throws Throwable {
        // Scheduler limits, chosen from the device score below and then written into the scheduler
        // builder.
        int maxRunning;
        int maxDecodeRunning;
        int maxNetworkRunningAtFast;
        int maxNetworkRunningAtSlow;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            iSurgeon.surgeon$dispatch("22", new Object[]{this, context});
            return;
        }
        // The logger is installed first, so the level calls below and every later AppLogger call
        // go through it.
        AppLogger.logger = new BelroLinLogger();
        // The flag value 2 is ApplicationInfo.FLAG_DEBUGGABLE; debuggable apps log from level 4,
        // release builds from level 5.
        if ((context.getApplicationInfo().flags & 2) != 0) {
            AppLogger.ensureLogger();
            AppLogger.logger.setMinLevel(4);
            this.logDebug = true;
        } else {
            AppLogger.ensureLogger();
            AppLogger.logger.setMinLevel(5);
        }
        Phenix.c().f(context);
        Phenix.c().o = false;
        try {
            HttpLoaderBuilder httpLoaderBuilder = Phenix.c().f;
            // Creating the NetworkLoader is inside the try, so a RuntimeException from its
            // constructor is logged like a built-builder rejection and networkLoaderAttached stays
            // false.
            NetworkLoader networkLoader = new NetworkLoader(context);
            AppLogger.checkState(!httpLoaderBuilder.a, "HttpLoaderBuilder has been built, not allow with() now");
            httpLoaderBuilder.b = networkLoader;
            // This flag is set only when the network loader is attached without error; later it
            // decides whether the network quality monitor is registered.
            StatMonitorState.networkLoaderAttached = true;
            AppLogger.info("TBNetwork4Phenix", "http loader setup");
        } catch (RuntimeException e) {
            AppLogger.warn("TBNetwork4Phenix", "http loader setup error=%s", e);
        }
        // Network stat reporting is switched off on every init, whether or not the loader
        // attached.
        StatMonitorState.networkStatEnabled = false;
        // The cache supplier is created even when the storage adapter setup below fails; that
        // failure is only logged, and the supplier is still attached afterwards.
        AlivfsCacheSupplier cacheSupplier = new AlivfsCacheSupplier();
        try {
            // Any Throwable here, including a failed cast of the Phenix context to Application, is
            // logged and setup continues.
            AVFSAdapterManager.getInstance().ensureInitialized((Application) Phenix.c().j);
        } catch (Throwable th) {
            AppLogger.warn("DiskCache", "alivfs inited error=%s", th);
        }
        try {
            DiskCacheBuilder diskCacheBuilder = Phenix.c().c;
            // The supplier is attached only while the disk cache builder is unbuilt; a built
            // builder throws here and is left untouched.
            AppLogger.checkState(!diskCacheBuilder.b, "DiskCacheBuilder has been built, not allow with() now");
            diskCacheBuilder.c = cacheSupplier;
            AppLogger.info("Alivfs4Phenix", "disk cache setup, top1=%s top2=%s top3=%s top4=%s top5=%s", null, null, null, null, null);
        } catch (RuntimeException e2) {
            AppLogger.warn("Alivfs4Phenix", "disk cache setup error=%s", e2);
        }
        try {
            int score;
            IAppPreferences appPreferences = ApmManager.getAppPreferences();
            // Missing preferences give score 0, and a missing key gives -1; both fall into the
            // first tier (6/3/5/2).
            if (appPreferences != null) {
                score = appPreferences.getInt("oldDeviceScore", -1);
            } else {
                score = 0;
            }
            if (score <= 0) {
                maxRunning = 6;
                maxDecodeRunning = 3;
                maxNetworkRunningAtFast = 5;
                maxNetworkRunningAtSlow = 2;
            } else if (score <= 40) {
                maxRunning = 4;
                maxDecodeRunning = 2;
                maxNetworkRunningAtFast = 3;
                maxNetworkRunningAtSlow = 2;
            } else if (score <= 60) {
                maxRunning = 5;
                maxDecodeRunning = 3;
                maxNetworkRunningAtFast = 4;
                maxNetworkRunningAtSlow = 2;
            } else if (score <= 75) {
                maxRunning = 6;
                maxDecodeRunning = 3;
                maxNetworkRunningAtFast = 5;
                maxNetworkRunningAtSlow = 3;
            } else if (score <= 100 && !(!android.os.Process.is64Bit()
                    || ((TextUtils.equals(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getBRAND(), "HUAWEI")
                    || TextUtils.equals(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getBRAND(), "HONOR"))
                    && Build.VERSION.SDK_INT <= 27))) {
                // This tier needs a score from 76 to 100, a 64-bit process, and not one of the two
                // listed brands on SDK 27 or lower. Any score above 100 also lands in the else
                // branch.
                maxRunning = 7;
                maxDecodeRunning = 3;
                maxNetworkRunningAtFast = 6;
                maxNetworkRunningAtSlow = 3;
            } else {
                // Same limits as the first tier. Used for scores over 100 and for devices that
                // fail the top tier's process or brand checks.
                maxRunning = 6;
                maxDecodeRunning = 3;
                maxNetworkRunningAtFast = 5;
                maxNetworkRunningAtSlow = 2;
            }
            // The literals 25000 and 4 in this log match networkRunningExpired and keepAlive set
            // below, so change them together.
            AppLogger.warn("TBScheduler4Phenix", "setup max running=%d, decode=%d, fast network=%d, slow network=%d, network expired=%d, score=%d, keepAliveTime=%d", Integer.valueOf(maxRunning), Integer.valueOf(maxDecodeRunning), Integer.valueOf(maxNetworkRunningAtFast), Integer.valueOf(maxNetworkRunningAtSlow), 25000, Integer.valueOf(score), 4);
            SchedulerSupplierBuilder schedulerBuilder = Phenix.c().g;
            // If any check throws, the assignments before it stay and those after it are skipped,
            // leaving the builder partly set.
            AppLogger.checkState(!schedulerBuilder.built, "SchedulerSupplier has been built, not allow maxRunning() now");
            // Each limit is checked against maxRunning after maxRunning is set, so maxRunning must
            // be assigned first. A tier must also keep maxRunning at 3 or more.
            AppLogger.checkState(maxRunning >= 3, "max running cannot be lower than core size");
            schedulerBuilder.maxRunning = maxRunning;
            AppLogger.checkState(!schedulerBuilder.built, "SchedulerSupplier has been built, not allow maxDecodeRunning() now");
            // Every branch above keeps the decode limit and both network limits at or below its
            // maxRunning, so these checks pass for all of them.
            AppLogger.checkState(maxDecodeRunning <= schedulerBuilder.maxRunning, "max decode running cannot be greater than max running");
            schedulerBuilder.maxDecodeRunning = maxDecodeRunning;
            AppLogger.checkState(!schedulerBuilder.built, "SchedulerSupplier has been built, not allow keepAlive() now");
            // keepAlive is a fixed 4 for every tier.
            schedulerBuilder.keepAlive = 4;
            AppLogger.checkState(!schedulerBuilder.built, "SchedulerSupplier has been built, not allow maxNetworkRunningAtFast() now");
            AppLogger.checkState(maxNetworkRunningAtFast <= schedulerBuilder.maxRunning, "max network running at fast cannot be greater than max running");
            schedulerBuilder.maxNetworkRunningAtFast = maxNetworkRunningAtFast;
            AppLogger.checkState(!schedulerBuilder.built, "SchedulerSupplier has been built, not allow maxNetworkRunningAtSlow() now");
            AppLogger.checkState(maxNetworkRunningAtSlow <= schedulerBuilder.maxRunning, "max network running at slow cannot be greater than max running");
            schedulerBuilder.maxNetworkRunningAtSlow = maxNetworkRunningAtSlow;
            AppLogger.checkState(!schedulerBuilder.built, "SchedulerSupplier has been built, not allow networkRunningExpired() now");
            // networkRunningExpired is a fixed 25000 for every tier.
            schedulerBuilder.networkRunningExpired = 25000;
        } catch (RuntimeException e3) {
            AppLogger.warn("TBScheduler4Phenix", "init running scheduler error=%s", e3);
        }
        Phenix.c();
        // FeatureFlags.enabled is turned on here, and LaunchListener turns it off again once the
        // launch reaches status 4.
        ChainConfig.enabled = true;
        FeatureFlags.enabled = true;
        ApmManager.addAppLaunchListener(new LaunchListener());
        // The chain builder is flagged only when present; the build itself happens in the
        // synchronized block below.
        ChainBuilder chainBuilder = Phenix.c().i;
        if (chainBuilder != null) {
            chainBuilder.enabled = true;
        }
        StatMonitorState.compatEnabled = true;
        StatMonitorState.compatStatEnabled = true;
        // Only 64-bit processes set this Phenix field; the size 1 in the log is a literal.
        if (android.os.Process.is64Bit()) {
            Phenix.c().s = true;
            AppLogger.warn("TBCompat4Phenix", "image_mem_cache_size=%d", 1);
        }
        // Building the chain needs the context from f(context) above. The lock is held while
        // building and setting the built flag.
        Phenix phenixInstance = Phenix.c();
        synchronized (phenixInstance) {
            AppLogger.checkNotNull(phenixInstance.j, "Phenix.with(Context) hasn't been called before chain producer building");
            phenixInstance.i.build();
            phenixInstance.k = true;
            AppLogger.info("Initialize", "Phenix chain producer build complete");
        }
        Pexode.e(new APngDecoder());
        Pexode.e(new WebPDecoder());
        Pexode.e(new GifDecoder());
        // The decoders share Phenix's byte pool; the pool is built after the decoders are
        // registered and before Pexode is given the context.
        BytesPool bytesPool = Phenix.c().d.build();
        Pexode.setBytesPool(bytesPool);
        Pexode.h(context);
        // One flow monitor instance is shared by Pexode, Phenix, the AVIF load listener and, when
        // the type matches, the network scheduler.
        MtopErrorClassifier mtopErrorClassifier = new MtopErrorClassifier();
        TBImageFlowMonitor tBImageTelmeLin = new TBImageFlowMonitor(mtopErrorClassifier);
        // The start time is taken right after the monitor is created, before it is wired anywhere.
        StatMonitorState.telmeLinStartTime = System.currentTimeMillis();
        tBImageTelmeLin.setNavigationInfoObtainer(NavigationLifecycleObserver.getInstance());
        AppLogger.info("TelmeLin", "set navigation info obtainer=%s", NavigationLifecycleObserver.getInstance());
        // context is cast to Application here without a check, so a non-Application context throws
        // ClassCastException.
        Application application = (Application) context;
        // The navigation observer receives activity lifecycle events from the application and also
        // serves the monitor as its navigation info source.
        application.registerActivityLifecycleCallbacks(NavigationLifecycleObserver.getInstance());
        tBImageTelmeLin.i = new com.taobao.phenix.compat.stat.f(context);
        TBImageFlowMonitor.p();
        Pexode.setMonitor(tBImageTelmeLin);
        Phenix.c().n = tBImageTelmeLin;
        AppLogger.info("Initialize", "setup image flow monitor=%s", tBImageTelmeLin);
        AvifDecoder.setMelveVoLoadListener(tBImageTelmeLin);
        // Building the scheduler supplier locks the values set above. The network scheduler gets
        // the flow monitor only when it is a PairingThrottlingScheduler.
        SchedulerSupplier build = Phenix.c().g.build();
        // build() may return null, in which case no scheduler gets the monitor.
        if (build != null) {
            Scheduler forNetwork = build.forNetwork();
            if (forNetwork instanceof PairingThrottlingScheduler) {
                ((PairingThrottlingScheduler) forNetwork).setMonitor(tBImageTelmeLin);
            }
        }
        // Phenix takes its stat monitor from the shared StatMonitorState.
        Phenix.c().r = StatMonitorState.statMonitor;
        MotuCrashReporter.getInstance().setCrashCaughtListener(new CrashListener());
        // The sampling value 20 appears only in this log message.
        AppLogger.info("StatMonitor4Phenix", "init stat monitor with sampling=%d", 20);
        try {
            // The assignment cannot throw, so tracing is always enabled and the phase names below
            // are always set.
            StatMonitorState.traceEnabled = true;
        } catch (Exception e4) {
            StatMonitorState.traceEnabled = false;
        }
        if (StatMonitorState.traceEnabled) {
            TracePhases.reqStart = "bizReqStart";
            TracePhases.reqProcessStart = "bizReqProcessStart";
            TracePhases.rspProcessStart = "bizRspProcessStart";
            TracePhases.rspCbDispatch = "bizRspCbDispatch";
            TracePhases.rspCbStart = "bizRspCbStart";
            TracePhases.rspCbEnd = "bizRspCbEnd";
            TracePhases.finish = "bizFinish";
        }
        if (StatMonitorState.networkLoaderAttached) {
            anetwork.channel.monitor.b_2.a(new NetworkSpeedListener(), new SlowNetworkJudge());
            AppLogger.info("TBNetwork4Phenix", "network quality monitor setup");
        }
        // WebP counts as supported only if Pexode accepts both formats checked.
        boolean webpSupported = Pexode.isSupported(DefaultMimeTypes.WEBP) && Pexode.isSupported(DefaultMimeTypes.WEBP_A);
        // StrategySupport stores this flag, and isSupportWebP returns it for the life of that
        // object.
        StrategySupport strategySupport = new StrategySupport(webpSupported);
        // The strategy holder is created only once per process, so a second init keeps the first
        // application and support object.
        if (ImageStrategyHolder.instance == null) {
            ImageStrategyHolder.instance = new ImageStrategyHolder(application, strategySupport);
        }
        String[] strArr = {"android_image_strategy_config"};
        // This namespace string must match the one StrategyConfigListener checks, or its updates
        // are ignored.
        OrangeConfig.getInstance().registerListener(strArr, new StrategyConfigListener(), true);
        // The same application object is used for the strategy holder, the navigation observer and
        // TUrlImageView's activity callbacks.
        TUrlImageView.registerActivityCallback(application);
    }

    /**
     * Lossless PNG; the quality value 100 is ignored for PNG.
     */
    private byte[] bitmapToByte(Bitmap bitmap) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "29")) {
            return (byte[]) iSurgeon.surgeon$dispatch("29", new Object[]{this, bitmap});
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public void asynDownloadImageData(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, str});
            return;
        }
        // Delegates with a 0x0 size. The download paths never measure a view or substitute the
        // screen size.
        asynDownloadImageData(str, 0, 0);
    }

    /**
     * The header-aware variant, spelled async unlike the asyn overloads, and the only place here
     * that starts a HeaderDownloadTask. The url is normalized and sized by the strategy before the
     * thread starts.
     */
    public void asyncDownloadImageData(String str, int width, int height, ImageHeaderListener imageHeaderListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            iSurgeon.surgeon$dispatch("15", new Object[]{this, str, Integer.valueOf(width), Integer.valueOf(height), imageHeaderListener});
        } else if (!TextUtils.isEmpty(str)) {
            // Starts one raw thread per call with no pool. An empty url reports failure at once
            // and starts no thread.
            new Thread(new HeaderDownloadTask(this.strategy.decideUrl(HttpsUrlUtil.normalizeUrl(str), width, height), imageHeaderListener)).start();
        } else if (imageHeaderListener != null) {
            imageHeaderListener.onResponse(new byte[0], false, null);
        }
    }

    @Override
    public void bindImage(ImageView imageView, String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, imageView, str});
            return;
        }
        // Delegates with 0x0, which leads to the six-argument bindImage with a "default" config
        // and no error resource.
        bindImage(imageView, str, 0, 0);
    }

    @Override
    public void bindImageWithoutStrategy(ImageView imageView, String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "27")) {
            iSurgeon.surgeon$dispatch("27", new Object[]{this, imageView, str});
            return;
        }
        // Delegates with 0x0, so the view is measured in the four-argument variant.
        bindImageWithoutStrategy(imageView, str, 0, 0);
    }

    /**
     * The levels here (3 when on, 6 when off) differ from the 4 and 5 chosen in initPhenix, so
     * calling this changes the level even when the debug flag keeps its value.
     */
    public void changeLogDebug(boolean debug) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "31")) {
            iSurgeon.surgeon$dispatch("31", new Object[]{this, Boolean.valueOf(debug)});
            return;
        }
        this.logDebug = debug;
        if (debug) {
            AppLogger.ensureLogger();
            AppLogger.logger.setMinLevel(3);
            return;
        }
        AppLogger.ensureLogger();
        AppLogger.logger.setMinLevel(6);
    }

    public String changeUrl(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "30")) {
            return (String) iSurgeon.surgeon$dispatch("30", new Object[]{this, str});
        } else if (!str.startsWith("res://")) {
            return str;
        } else {
            String substring = str.substring(str.lastIndexOf(47) + 1);
            try {
                return FileUrlHelper.toResourceUrl(Integer.parseInt(substring));
            } catch (NumberFormatException e) {
                return str;
            }
        }
    }

    @Override
    public void destory() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "26")) {
            iSurgeon.surgeon$dispatch("26", new Object[]{this});
        }
    }

    @Override
    public void doLazyInit() {
        try {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "21")) {
                iSurgeon.surgeon$dispatch("21", new Object[]{this});
                return;
            }
            // init() may have supplied the context; otherwise the application is used.
            if (this.context == null) {
                this.context = AppUtil.getApplication();
            }
            // The screen size is the fallback target for loads whose size cannot be found.
            this.defaultHeight = DisplayMetrics.getheightPixels(this.context.getResources().getDisplayMetrics());
            this.defaultWidth = DisplayMetrics.getwidthPixels(this.context.getResources().getDisplayMetrics());
            // The saved strategy config is loaded before the strategy object is created and
            // applied right after it.
            ImageConfig imageConfig = ImageStrategyManager.loadStrategy();
            // The strategy must exist before setStragegyConfig and before any url decision; a
            // failure anywhere is rethrown unchecked.
            this.strategy = new QualityStrategy();
            setStragegyConfig(imageConfig);
            // initPhenix runs after the strategy is assigned, so strategy is already set even if
            // initPhenix throws.
            initPhenix(this.context);
            // The task is handed to TaskExecutor, and doLazyInit returns without waiting for it.
            TaskExecutor.execute(new AnimEnableTask());
        } catch (Throwable th) {
            // sneakyThrow throws the original throwable itself; the throw keyword here only ends
            // the method.
            throw sneakyThrow(th);
        }
    }

    @Override
    public ImageConfig getStrategyConfig() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            return (ImageConfig) iSurgeon.surgeon$dispatch("18", new Object[]{this});
        }
        return this.strategy.getStrategyConfig();
    }

    @Override
    public void init(Context context, ServiceConfig serviceConfig) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            iSurgeon.surgeon$dispatch("23", new Object[]{this, context, serviceConfig});
            return;
        }
        this.context = context;
    }

    public boolean isLogDebug() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "32")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("32", new Object[]{this})).booleanValue();
        }
        return this.logDebug;
    }

    @Override
    public String optimizeUrl(String str, int width, int height, ImageView imageView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            return (String) iSurgeon.surgeon$dispatch("19", new Object[]{this, str, Integer.valueOf(width), Integer.valueOf(height), imageView});
        }
        // Passes a null ImageStrategyConfig, so the strategy decides the url without one.
        return optimizeUrl(str, null, width, height, imageView);
    }

    @Override
    public void setStragegyConfig(ImageConfig imageConfig) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            iSurgeon.surgeon$dispatch("17", new Object[]{this, imageConfig});
            return;
        }
        // A null config becomes an empty ImageConfig, so the strategy always receives a non-null
        // config.
        if (imageConfig == null) {
            imageConfig = new ImageConfig();
        }
        this.strategy.setStragegyConfig(imageConfig);
    }

    @Override
    public void setStrategyMode(int mode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, Integer.valueOf(mode)});
            return;
        }
        this.strategy.setStrategyMode(mode);
    }

    @Override
    public Bitmap syncDownloadBitmap(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (Bitmap) iSurgeon.surgeon$dispatch("9", new Object[]{this, str});
        }
        // 0x0 reaches decideUrl unchanged; download paths do no view measurement and no
        // screen-size fallback.
        return syncDownloadBitmap(str, 0, 0);
    }

    @Override
    public byte[] syncDownloadImageData(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (byte[]) iSurgeon.surgeon$dispatch("7", new Object[]{this, str});
        }
        return syncDownloadImageData(str, 0, 0);
    }

    @Override
    public void asynDownloadImageData(String str, int width, int height) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, str, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        // No listener is given, so the body is downloaded on a new thread and then dropped.
        asynDownloadImageData(str, width, height, (ImageDataListener) null);
    }

    @Override
    public void bindImage(ImageView imageView, String str, int errorResId, int width, int height) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, imageView, str, Integer.valueOf(errorResId), Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        // Only a positive errorResId is applied to the Phenix request; 0 or a negative id means no
        // error image.
        bindImage(imageView, ImageStrategyConfig.newBuilderWithName("default").build(), str, errorResId, width, height);
    }

    @Override
    public void bindImageWithoutStrategy(ImageView imageView, String str, int width, int height) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "28")) {
            iSurgeon.surgeon$dispatch("28", new Object[]{this, imageView, str, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        // Unlike bindImage, this path runs no checkImageView, changeUrl or strategy rewriting; the
        // url is loaded as given.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // A 0x0 size means "measure the view". If it is still 0x0, the screen size is used, except
        // for PhenixImageView, which gets the raw url without any size.
        if (width == 0 && height == 0) {
            width = ViewSizeHelper.getWidth(imageView);
            height = ViewSizeHelper.getHeight(imageView);
        }
        if (!TextUtils.isEmpty(str)) {
            // A PhenixImageView gets only the url; the measured size is not passed to it.
            if (imageView instanceof PhenixImageView) {
                ((PhenixImageView) imageView).setImageUrl(str);
            } else {
                // The return value is discarded, so this call has no effect on the load.
                GlobalFlags.isDebuggable();
                // Both sides must be 0 to use the screen size. A measured 300x0 goes to Phenix as
                // is, whereas bindImage would switch it to the screen size.
                if (width == 0 && height == 0) {
                    Phenix.c().load(str).into(imageView, this.defaultWidth, this.defaultHeight);
                } else {
                    Phenix.c().load(str).into(imageView, width, height);
                }
            }
        }
    }

    @Override
    public String optimizeUrl(String str, ImageStrategyConfig imageStrategyConfig, int width, int height, ImageView imageView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            return (String) iSurgeon.surgeon$dispatch("20", new Object[]{this, str, imageStrategyConfig, Integer.valueOf(width), Integer.valueOf(height), imageView});
        } else if (str.startsWith("file://") || str.startsWith("content://") || str.startsWith("asset://") || str.startsWith("res://")) {
            // Local schemes return unchanged: no measurement, no https conversion, and the tag is
            // not set.
            return str;
        } else {
            // The view is measured only for an exact 0x0, and there is no screen-size fallback
            // here, so for an unmeasured view the strategy sees 0x0.
            if (width == 0 && height == 0) {
                width = ViewSizeHelper.getWidth(imageView);
                height = ViewSizeHelper.getHeight(imageView);
            }
            // The strategy sees the normalized url, and https conversion is applied to its output.
            String normalizeUrl = HttpsUrlUtil.normalizeUrl(str);
            ImageStrategyConfig imageStrategyConfig2 = imageStrategyConfig;
            String decideUrl = this.strategy.decideUrl(normalizeUrl, width, height, imageStrategyConfig2);
            // An empty strategy result gives null, and the view tag is left unchanged.
            if (TextUtils.isEmpty(decideUrl)) {
                return null;
            }
            // Reaching this line requires a non-null imageView, since the tag is set on it next.
            String https = HttpsUrlUtil.toHttps(decideUrl);
            // The view is tagged with the original url, not the rewritten one.
            imageView.setTag(str);
            return https;
        }
    }

    @Override
    public Bitmap syncDownloadBitmap(String str, int width, int height) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return (Bitmap) iSurgeon.surgeon$dispatch("10", new Object[]{this, str, Integer.valueOf(width), Integer.valueOf(height)});
        }
        // Reuses the byte path, so the same 3-second limit and null-on-failure apply.
        // decodeByteArray can still return null for bytes it cannot decode.
        byte[] syncDownloadImageData = syncDownloadImageData(str, width, height);
        if (syncDownloadImageData == null || syncDownloadImageData.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(syncDownloadImageData, 0, syncDownloadImageData.length);
    }

    @Override
    public byte[] syncDownloadImageData(String str, int width, int height) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (byte[]) iSurgeon.surgeon$dispatch("8", new Object[]{this, str, Integer.valueOf(width), Integer.valueOf(height)});
        }
        // An empty url returns an empty array, while every network failure returns null, so
        // callers must handle both.
        if (TextUtils.isEmpty(str)) {
            return new byte[0];
        }
        // The url here is not normalized, unlike the async paths. The request runs on the calling
        // thread, so this must not be called on the main thread.
        String decideUrl = this.strategy.decideUrl(str, width, height);
        // The holder is filled on this same thread before poll is called, so poll returns at once
        // unless nothing was offered.
        ResponseHolder responseHolder = new ResponseHolder();
        InputStream inputStream = null;
        HttpsURLConnection connection = Https.openConnection2(decideUrl, null, Https.Method.GET);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // Non-200 responses offer an empty array, which poll() turns into null. An IOException
            // offers nothing, so poll() waits the full 3 seconds and then returns null.
            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                // The whole body is held in memory as one array before it is offered.
                responseHolder.offer(byteArrayOutputStream.toByteArray());
            } else {
                responseHolder.offer(new byte[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            connection.disconnect();
        }
        return responseHolder.poll();
    }

    @Override
    public void asynDownloadImageData(String str, ImageDataListener imageDataListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this, str, imageDataListener});
            return;
        }
        asynDownloadImageData(str, 0, 0, imageDataListener);
    }

    @Override
    public void bindImage(ImageView imageView, String str, int width, int height) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, imageView, str, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        bindImage(imageView, ImageStrategyConfig.newBuilderWithName("default").build(), str, 0, width, height);
    }

    @Override
    public void asynDownloadImageData(String str, int width, int height, ImageDataListener imageDataListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, str, Integer.valueOf(width), Integer.valueOf(height), imageDataListener});
        } else if (!TextUtils.isEmpty(str)) {
            // Each call starts a new thread. The url is normalized and sized but, unlike in
            // optimizeUrl, not converted to https or tagged on a view.
            new Thread(new DataDownloadTask(this.strategy.decideUrl(HttpsUrlUtil.normalizeUrl(str), width, height), imageDataListener)).start();
        } else if (imageDataListener != null) {
            imageDataListener.onResponse(new byte[0], false);
        }
    }

    @Override
    @Deprecated
    public void bindImage(ImageView imageView, String str, int width, int height, ImageLoadedListener imageLoadedListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, imageView, str, Integer.valueOf(width), Integer.valueOf(height), imageLoadedListener});
            return;
        }
        // Takes the same path as bindImage(view, url, w, h): a "default" config and no error
        // resource.
        bindImage(imageView, ImageStrategyConfig.newBuilderWithName("default").build(), str, 0, width, height);
    }

    @Override
    @SuppressLint({"ResourceType"})
    public void bindImage(ImageView imageView, ImageStrategyConfig imageStrategyConfig, String str, int errorResId, int width, int height) {
        ImageStrategyConfig imageStrategyConfig2 = imageStrategyConfig;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, imageView, imageStrategyConfig, str, Integer.valueOf(errorResId), Integer.valueOf(width), Integer.valueOf(height)});
        } else if (checkImageView(imageView, str) && !TextUtils.isEmpty(str)) {
            String changeUrl = changeUrl(str);
            if (!TextUtils.isEmpty(changeUrl)) {
                // The fallback config differs from the "default" config built by the overloads
                // ("404" here).
                if (imageStrategyConfig2 == null) {
                    ImageStrategyConfig.Builder builder = new ImageStrategyConfig.Builder("default", "404");
                    imageStrategyConfig2 = new ImageStrategyConfig(builder);
                }
                int targetWidth = width;
                int targetHeight = height;
                // Measurement happens only for an exact 0x0 request; a 100x0 request keeps its
                // zero and is handled by view type below.
                if (targetWidth == 0 && targetHeight == 0) {
                    targetWidth = ViewSizeHelper.getWidth(imageView);
                    targetHeight = ViewSizeHelper.getHeight(imageView);
                }
                // The view receives the resolved config, which is the fallback when the caller
                // passed null.
                if (imageView instanceof TUrlImageView) {
                    ((TUrlImageView) imageView).setStrategyConfig(imageStrategyConfig2);
                }
                if (imageView instanceof PhenixImageView) {
                    PhenixImageView phenixImageView = (PhenixImageView) imageView;
                    // The base url is always the changeUrl result; only the sized branch below
                    // passes a rewritten url.
                    phenixImageView.setBaseUrl(changeUrl);
                    // A PhenixImageView with no measurable size loads the original url, and
                    // tmpStrategyConfig is used for sized loads instead of the caller's config.
                    if (targetWidth == 0 && targetHeight == 0) {
                        phenixImageView.setOriginImageUrl(changeUrl);
                    } else {
                        // optimizeUrl may return null when the strategy gives an empty url, and
                        // that null is passed on to setImageUrl.
                        phenixImageView.setImageUrl(optimizeUrl(changeUrl, this.tmpStrategyConfig, targetWidth, targetHeight, imageView), targetWidth, targetHeight);
                    }
                } else {
                    // Unlike the 0x0 check above, a single zero dimension is enough to switch to
                    // the screen size.
                    if (targetWidth == 0 || targetHeight == 0) {
                        // Example: a 300x0 request skips measuring because it is not 0x0, then
                        // becomes the full screen size here because one side is 0.
                        targetWidth = this.defaultWidth;
                        targetHeight = this.defaultHeight;
                    }
                    // The url is sized with the final target, after the screen-size fallback, so
                    // the url and into() use the same size.
                    ImageLoadRequest load = Phenix.c().load(optimizeUrl(changeUrl, imageStrategyConfig2, targetWidth, targetHeight, imageView));
                    if (errorResId > 0) {
                        // Inside errorResId > 0 this can never be true; the error resource is set
                        // only for positive ids.
                        if (errorResId == 0) {
                            throw new IllegalArgumentException("Error image resource invalid.");
                        }
                        if (load.errorDrawable != null) {
                            throw new IllegalStateException("Error image already set.");
                        }
                        load.errorResId = errorResId;
                    }
                    // The biz code is the config's business id (a numeric id given to its builder
                    // is kept as a string).
                    load.putExtra("bundle_biz_code", imageStrategyConfig2.getBizId());
                    load.into(imageView, targetWidth, targetHeight);
                }
            }
        }
    }

    @Override
    public void resume() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
            iSurgeon.surgeon$dispatch("24", new Object[]{this});
        }
    }

    @Deprecated
    public void setBigPicReport(boolean enable) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "33")) {
            iSurgeon.surgeon$dispatch("33", new Object[]{this, Boolean.valueOf(enable)});
        }
    }

    @Override
    public void stop() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
            iSurgeon.surgeon$dispatch("25", new Object[]{this});
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown unchanged.
        throw (T) thrown;
    }
}
