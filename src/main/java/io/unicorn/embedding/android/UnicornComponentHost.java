/*
 * Connects a Weex instance to an engine and view through a FlutterActivityAndFragmentDelegate,
 * acting both as the delegate's host and as the render component Weex drives. onAttach builds the
 * delegate and picks or creates an engine, onCreateView builds the UnicornView for the configured
 * render mode, and onDetach tears everything down, destroying or recycling the engine. Between
 * those calls most methods forward to the delegate's view, engine JNI or unicorn channel, and do
 * nothing when those are null. Host settings come from the arguments Bundle, and Activity hooks
 * apply only when the context is an Activity. A native render engine handle is guarded by this
 * object's lock.
 */
package io.unicorn.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.taobao.android.weex.WeexExternalEvent;
import com.taobao.android.weex.WeexExternalEventCheckException;
import com.taobao.android.weex.WeexExternalEventType;
import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex_framework.listeners.IWeexUiDisplayListener;
import com.taobao.android.weex_framework.listeners.IWeexUnicornListener;
import com.taobao.android.weex_framework.ui.GestureStateListener;
import com.taobao.android.weex_framework.ui.IRenderComponent;
import com.taobao.android.weex_framework.ui.ISplashView;
import com.taobao.android.weex_framework.util.WeexConfigUtil;
import com.taobao.android.weex_framework.util.WeexTracing;

import io.unicorn.adapter.muise.UnicornMuiseJNI;
import io.unicorn.embedding.engine.FlutterEngine;
import io.unicorn.embedding.engine.FlutterJNI;
import io.unicorn.embedding.engine.renderer.FlutterUiDisplayListener;
import io.unicorn.embedding.engine.script.UnicornExecutor;
import io.unicorn.embedding.engine.systemchannels.PlatformViewsChannel;
import io.unicorn.plugin.platform.PlatformView;
import io.unicorn.plugin.platform.PlatformViewsController;
import io.unicorn.plugin.platform.WeexPlatformView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Hosts a Unicorn render engine and its view for a Weex instance.
 */
public final class UnicornComponentHost
        implements FlutterActivityAndFragmentDelegate.Host, IUnicornComponent, IRenderComponent {

    /**
     * Backs getContext and getActivity; the configurator, provider, splash and display hooks reach
     * it only when it is an Activity.
     */
    public final Context context;
    /**
     * Created in onAttach and nulled at the end of onDetach; most methods null-check it and do
     * nothing before attach or after detach.
     */
    public FlutterActivityAndFragmentDelegate delegate;
    /**
     * Set in onAttach; onCreateView reads its Unicorn config for the background surface colour, so
     * onAttach must run first.
     */
    public WeexInstanceImpl weexInstance;
    public long renderEngineHandle; // native handle of render engine
    /**
     * A set, so the same listener added twice still gets one callback per display event;
     * onFlutterUiDisplayed and onFlutterUiNoLongerDisplayed iterate it.
     */
    public final HashSet firstFrameListeners = new HashSet<IWeexUiDisplayListener>();

    /**
     * Whether the external event is started; prevents start, end, cancel event mismatch
     */
    public boolean externalEventStarted = false;

    /**
     * Configuration values read by the host getters.
     */
    public Bundle arguments;

    /**
     * arguments starts empty, so each getter below returns its default: surface render mode,
     * opaque transparency, no cached engine, no Activity attachment, state restoration on.
     */
    public UnicornComponentHost(@NonNull Context context) {
        this.context = context;
        arguments = new Bundle();
    }

    /**
     * Filled by setSplashView; provideSplashScreen returns it only when the Activity is not a
     * SplashScreenProvider.
     */
    public SplashScreen splashScreen = null;

    /**
     * Provide a splashscreen view that will be shown initially.
     */
    @Override
    public void setSplashView(ISplashView view) {
        // Each call replaces the previous adapter; the view only receives a splash through
        // provideSplashScreen inside onCreateView, so a later call does not reach an existing
        // view.
        splashScreen = new SplashViewAdapter(view);
    }


    @NonNull
    @Override
    public RenderMode getRenderMode() {
        // Falls back to surface; valueOf throws IllegalArgumentException if the stored name
        // matches no RenderMode constant.
        String renderModeName = arguments.getString("flutterview_render_mode", RenderMode.surface.name());
        return RenderMode.valueOf(renderModeName);
    }

    @NonNull
    @Override
    public TransparencyMode getTransparencyMode() {
        String transparencyModeName =
                arguments.getString(
                        "flutterview_transparency_mode", TransparencyMode.opaque.name());
        // Same lookup as getRenderMode, defaulting to opaque.
        return TransparencyMode.valueOf(transparencyModeName);
    }

    /**
     * Returns true if the engine should be attached to the host {@code Activity}.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    @Override
    public boolean shouldAttachEngineToActivity() {
        // An absent key reads as false, so onAttach and onDetach skip the PlatformViewsController
        // wiring by default.
        return arguments.getBoolean("should_attach_engine_to_activity");
    }

    @Nullable
    @Override
    public String getCachedEngineId() {
        return arguments.getString("cached_engine_id", null);
    }

    @Override
    public boolean shouldDestroyEngineWithHost() {
        // Example: with a cached engine and the key absent the result is false; with an engine
        // built in onAttach (engineOwned false) and the key absent, the default below gives true.
        final boolean explicitDestructionRequested =
                arguments.getBoolean("destroy_engine_with_fragment",false);

        if (getCachedEngineId() != null || delegate.engineOwned) {
            // A cached or provided engine is destroyed only if explicitly requested.
            return explicitDestructionRequested;

        } else {
            // An engine created here is destroyed with the host by default.
            return arguments.getBoolean("destroy_engine_with_fragment", true);
        }
    }

    /**
     * Returns whether the previously running instance state should be restored and saved.
     */
    @Override
    public boolean shouldRestoreAndSaveState() {
        // An explicit setting wins over the cached-engine rule below, whatever its value.
        if (arguments.containsKey("enable_state_restoration")) {
            return arguments.getBoolean("enable_state_restoration");
        }

        // Without the key, a cached engine gives false and any other engine gives true.
        if (getCachedEngineId() != null) {
            return false;
        } else {
            return true;
        }
    }

    // -------- Start UnicornComponentHost Implementation -----
    @Override
    public void onViewAppear() {
        // Marks the engine resumed, then lets the view react; onViewDisappear undoes only the
        // engine half.
        if (delegate != null) {
            delegate.engine.lifecycleChannel.appIsResumed();
            if (null != delegate.view) {
                delegate.view.onViewAppear();
            }
        }
    }

    @Override
    public void onViewDisappear() {
        if (delegate != null) {
            delegate.engine.lifecycleChannel.appIsPaused();
        }
    }

    @Override
    public void offScreenRendering() {
    }

    @Override
    public void onScreenRendering() {
    }

    /**
     * request render surface to become texture view
     */
    @Override
    public void convertToTextureView() {
        // No-op before onCreateView has built the view or after onDetach has cleared it.
        if (null != delegate && null != delegate.view) {
            delegate.view.convertToTextureView();
        }
    }

    /**
     * request render surface to become surface view
     */
    @Override
    public void convertToSurfaceView() {
        if (null != delegate && null != delegate.view) {
            delegate.view.convertToSurfaceView();
        }
    }

    /**
     * Converts to an on-screen surface of the pre-rendered viewport size and promotes it.
     */
    @Override
    public int forcePreRender(boolean reset) {
        // Uses the width and height stored by onPreRendering and returns whatever
        // promoteRenderSurface reports, or -1 when not attached.
        if (null != delegate) {
            delegate.view.convertToOnScreenSurface(delegate.viewportMetrics[0], delegate.viewportMetrics[1], reset);
            return delegate.view.promoteRenderSurface();
        }
        return -1;
    }

    @Override
    public String getScreenshotPixelCheckInfo() {
        // Returns an empty string rather than null when there is no engine.
        if (null != delegate) {
            if (null != delegate.engine) {
                return delegate.engine.flutterJNI.getScreenshotPixelCheckInfo();
            }
        }
        return "";
    }

    /**
     * The unique id of flutter engine
     */
    @Override
    public long getUnicornEngineId() {
        // -1 signals that no engine is attached.
        if (null != delegate) {
            if (null != delegate.engine) {
                return delegate.engine.flutterJNI.getUnicornEngineId();
            }
        }
        return -1;
    }

    @Override
    public void invalidRenderSurface() {
        if (null != delegate) {
            if (null != delegate.view) {
                delegate.view.invalidRenderSurface();
            }
        }
    }

    /**
     * Invalidate the existence of gl context.
     */
    @Override
    public void invalidGlContext() {
        // Only the native GL context is dropped here; invalidRenderSurface above acts on the
        // view's surface instead.
        if (null != delegate) {
            if (null != delegate.engine) {
                if (RenderMode.image == getRenderMode()) {
                    // rendering on image do not need gl.
                } else {
                    delegate.engine.flutterJNI.invalidGlContext();
                }
            }
        }
    }

    @Override
    public void validRenderSurface() {
        if (null != delegate) {
            if (null != delegate.view) {
                delegate.view.validRenderSurface();
            }
        }
    }

    @Override
    public void setRenderSurfaceSize(int width, int height) {
        if (null != delegate) {
            // In this class surfaceTexture is assigned only by the offscreen branch of
            // onCreateView, so in the other render modes this call does nothing.
            if (null != delegate.surfaceTexture) {
                delegate.surfaceTexture.setBufferSize(width, height);
                // 专门设置 ViewportMetrics
                delegate.view.setViewportMetrics(width, height);
            }
        }
    }

    @Override
    public void refreshPixelCheckTime() {
        if (null != delegate) {
            if (null != delegate.engine) {
                delegate.engine.unicornChannel.refreshPixelCheckTime();
            }
        }
    }

    @Override
    public void recoverImages() {
        if (null != delegate) {
            if (null != delegate.engine) {
                // false is passed on the restore paths (recoverImages, recoverEngineCache) and
                // true on the clearing paths (clearImageCache, clearEngineCache).
                delegate.engine.flutterJNI.cleanOrRestoreImages(false);
            }
        }
    }

    @Override
    public void clearImageCache() {
        if (null != delegate) {
            if (null != delegate.engine) {
                delegate.engine.flutterJNI.cleanOrRestoreImages(true);
            }
        }
    }

    @Override
    public void stopPixelCheck() {
        if (null != delegate) {
            if (null != delegate.engine) {
                delegate.engine.unicornChannel.stopPixelCheck();
            }
        }
    }

    @Override
    public void showRecoverSurface() {
        if (null != delegate) {
            // Order matters: list scrolling stops and the engine lifecycle pauses before the view
            // switches to its recovery surface.
            delegate.engine.unicornChannel.stopListScroll();
            delegate.ensureAlive();
            delegate.engine.lifecycleChannel.appIsPaused();
            delegate.view.showRecoverSurface();
        }
    }

    @Override
    public void onPreRendering(int width, int height) {
        if (null != delegate) {
            // Both sides must be positive. Example: (1080, 0) only logs and keeps any earlier
            // viewport, while (1080, 1920) is stored for forcePreRender and onCreateView.
            if (width > 0 && height > 0) {
                delegate.ensureAlive();
                delegate.viewportMetrics = new int[]{width, height};
                delegate.hasViewportMetrics = true;
            } else {
                Log.w("FlutterActivityAndFragmentDelegate", "Illegal width or height of viewport");
            }
        }
    }

    @Override
    public void clearEngineCache() {
        if (null != delegate) {
            if (null != delegate.engine) {
                // Images are cleaned before the native engine cache is cleared; recoverEngineCache
                // only restores the images.
                delegate.engine.flutterJNI.cleanOrRestoreImages(true);
                delegate.engine.flutterJNI.clearEngineCache();
            }
        }
    }

    @Override
    public void recoverEngineCache() {
        if (null != delegate) {
            if (null != delegate.engine) {
                delegate.engine.flutterJNI.cleanOrRestoreImages(false);
            }
        }
    }

    @Override
    public void setEventConsumptionMode(boolean disbaleOnScroll, @Nullable GestureStateListener gestureStateListener, GestureEventListener gestureEventListener) {
        if (null != delegate) {
            if (null != delegate.engine) {
                // Forwarded only when an engine exists; otherwise the listeners are dropped, not
                // queued.
                delegate.engine.unicornChannel.setEventConsumptionMode(disbaleOnScroll, gestureStateListener, gestureEventListener);
            }
        }
    }

    @Override
    public void setOnOverscrollListener(OverscrollListener overscrollListener) {
        if (null != delegate) {
            if (null != delegate.engine) {
                delegate.engine.unicornChannel.setOnOverscrollListener(overscrollListener);
            }
        }
    }

    /**
     * Add rendered callback
     */
    @Override
    public void addOnFirstFrameRenderedListener(IWeexUiDisplayListener listener) {
        firstFrameListeners.add(listener);
    }

    /**
     * Remove rendered callback
     */
    @Override
    public void removeOnFirstFrameRenderedListener(@NonNull IWeexUiDisplayListener listener) {
        firstFrameListeners.remove(listener);
    }

    /**
     * Deprecated stubs: these four return null or -1 whatever argument they receive.
     */
    @Override
    @Deprecated
    public HashMap<String, Long> getFirstScreenTimeInfo(int bundleType) {
        return null;
    }

    @Override
    @Deprecated
    public long getFirstScreenTimeStamp(int s){
        return -1;
    }

    @Override
    @Deprecated
    public long getFirstScreenAreaCoverage(int s) {
        return -1;
    }


    @Override
    @Deprecated
    public String getEngineTimeline(int s) {
        return null;
    }

    @Override
    public void updateScreenSize(float width, float height) {
        if (null != delegate) {
            if (null != delegate.view) {
                delegate.view.updateScreenSize(width, height);
            }
        }
    }

    @Override
    public HashMap<String, String> getFirstScreenInfo(int bundleType) {
        // Locking on this keeps onDetach from destroying the handle between the zero check and the
        // native call; once the handle is 0 the result is null.
        synchronized (this) {
            if (renderEngineHandle != 0) {
                return UnicornMuiseJNI.getUnicornMuiseFirstScreenInfo(renderEngineHandle);
            }
        }
        return null;
    }
    @Override
    public HashMap<String, String> getPerformanceInfo(int bundleType) {
        // Same locking and null result as getFirstScreenInfo.
        synchronized (this) {
            if (renderEngineHandle != 0) {
                return UnicornMuiseJNI.getPerformanceInfo(renderEngineHandle);
            }
        }
        return null;
    }

    @Override
    public int getAverageFPS() {
        if (null != delegate) {
            if (null != delegate.engine) {
                // Here 0, not -1, stands for no engine.
                return delegate.engine.flutterJNI.getAverageFPS();
            }
        }
        return 0;
    }

    @Override
    public void regsiterFonts(HashMap<String,String> fonts) {
        if (null != delegate) {
            if (null != delegate.engine) {
                delegate.engine.flutterJNI.regsiterFonts(fonts);
            }
        }
    }

    @Override
    public void setOnSurfaceTextureListener(final SurfaceTextureListener listener) {
        if (null != delegate) {
            if (null != delegate.surfaceTexture) {
                // Like setRenderSurfaceSize, this only takes effect in offscreen mode, where
                // surfaceTexture exists.
                delegate.surfaceTexture.setOnSurfaceTextureListener(listener);
            }
        }
    }

    /**
     * Trigger rendering pipeline immediately;
     */
    @Override
    public void forceBeginFrame() {
        if (null != delegate) {
            if (null != delegate.engine) {
                delegate.engine.unicornChannel.forceBeginFrame();
            }
        }
    }

    @Override
    public void onDetach() {
        // Teardown order: host cleanup, undoing the Activity wiring from onAttach, lifecycle
        // detach, engine destroy or recycle, then dropping callbacks and references; the native
        // render engine is released last, even when there is no delegate.
        if (delegate != null) {
            delegate.ensureAlive();
            delegate.host.cleanUpFlutterEngine(delegate.engine);
            // Clearing context here matters because onAttach throws if the controller still holds
            // one.
            if (delegate.host.shouldAttachEngineToActivity()) {
                PlatformViewsController controller = delegate.engine.platformViewsController;
                controller.viewsChannelDelegate.setPlatformViewsChannel(null);
                controller.platformViewsChannel = null;
                controller.context = null;
                controller.renderer = null;
            }
            delegate.engine.lifecycleChannel.appIsDetached();
            if (delegate.host.shouldDestroyEngineWithHost()) {
                boolean destroyEngine = true;
                // Reuse needs the config switch, an engine that is both reusable and reuseReady,
                // and room in the recycled list; if any condition fails, destroyEngine stays true.
                if (WeexConfigUtil.enableEngineReuse()) {
                    FlutterEngine engine = delegate.engine;
                    if (engine.reusable && engine.reuseReady) {
                        LinkedList recycledEngines = engineconfig.EngineCache.Holder.INSTANCE.recycledEngines;
                        // At most 3 engines are kept for reuse.
                        if (recycledEngines.size() < 3) {
                            // Example: with two engines recycled, size 2 < 3, so this one becomes
                            // the third; with three already held it is destroyed instead.
                            HashSet lifecycleListeners = engine.engineLifecycleListeners;
                            for (FlutterEngine.EngineLifecycleListener listener
                                    : (HashSet<FlutterEngine.EngineLifecycleListener>) lifecycleListeners) {
                                // Listeners hear onEngineWillDestroy even on reuse, then are
                                // cleared so the next host starts with none.
                                listener.onEngineWillDestroy();
                            }
                            lifecycleListeners.clear();
                            engine.pluginRegistry.destroy();
                            engine.pluginRegistry = null;
                            engine.unicornChannel.clear();
                            PlatformViewsController controller = engine.platformViewsController;
                            controller.viewsChannelDelegate.setPlatformViewsChannel(null);
                            if (controller.platformViewsChannel != null) {
                                controller.platformViewsChannel = null;
                            }
                            controller.detachViews();
                            controller.context = null;
                            controller.renderer = null;
                            controller.releaseResources();
                            // The native side is detached and the host link cut before the engine
                            // is parked in the shared recycled list.
                            engine.flutterJNI.detachToNative();
                            engine.currentHost = null;
                            recycledEngines.add(engine);
                            destroyEngine = false;
                        }
                    }
                }
                if (destroyEngine) {
                    delegate.engine.destroy();
                }
                // Stores null under the cached id once this host has given the engine up.
                if (delegate.host.getCachedEngineId() != null) {
                    engineconfig.EngineCache.Holder.INSTANCE.put(delegate.host.getCachedEngineId(), null);
                }
                delegate.engine = null;
            }
            // Unregisters the callbacks that onAttach registered on this same context, before the
            // reference is dropped.
            delegate.attachedContext.unregisterComponentCallbacks(delegate.componentCallbacks);
            delegate.attachedContext = null;
            delegate.host = null;
            delegate.engine = null;
            delegate.view = null;
            delegate = null;
        }

        synchronized (this) {
            // Zeroing the handle under the lock makes a second onDetach skip the native destroy
            // and makes the info getters return null.
            if (renderEngineHandle != 0) {
                UnicornMuiseJNI.destroyRenderEngine(renderEngineHandle);
                renderEngineHandle = 0;
            }
        }
    }

    @Override
    public void onStart() {
        if (delegate != null) {
            delegate.ensureAlive();
            delegate.engine.platformViewsController.onHostStart();
        }
    }

    @Override
    public void onStop() {
        if (delegate != null) {
            delegate.ensureAlive();
            delegate.engine.lifecycleChannel.appIsPaused();
            // Pauses the engine and passes code 4 to the platform views; onPause passes 3 and
            // onDestroyView passes 5.
            delegate.engine.platformViewsController.dispatchLifecycle(4);
        }
    }

    @Override
    public void onTouchEvent(@NonNull MotionEvent event) {
        if (null != delegate) {
            if (null != delegate.view) {
                delegate.view.onTouchEvent(event);
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (delegate != null) {
            // Memory trimming is handled entirely by the delegate.
            delegate.onTrim(level);
        }
    }

    @Override
    public void updateViewport() {
        if (null != delegate) {
            if (null != delegate.view) {
                delegate.view.updateViewport();
            }
        }
    }

    @Override
    public void dispatchExternalEvent(@NonNull WeexExternalEvent event) throws WeexExternalEventCheckException {
        // Enforces START, then any number of UPDATEs, then one END or CANCEL. Example: START,
        // UPDATE, END passes, while an UPDATE first or a second START throws and that event is not
        // forwarded.
        WeexExternalEventType eventType = event.getExternalEventType();
        // With no delegate or engine the event is dropped silently and the started flag is left
        // unchanged.
        if (null != delegate) {
            if (null != delegate.engine) {
                if (eventType == WeexExternalEventType.START) {
                    if (externalEventStarted) {
                        throw WeexExternalEventCheckException.fromState(externalEventStarted, eventType);
                    } else {
                        externalEventStarted = true;
                    }
                } else if (eventType == WeexExternalEventType.UPDATE) {
                    if (externalEventStarted) {
                        // nothing to do
                    } else {
                        throw WeexExternalEventCheckException.fromState(externalEventStarted, eventType);
                    }
                } else if (eventType == WeexExternalEventType.END || eventType == WeexExternalEventType.CANCEL) {
                    if (externalEventStarted) {
                        externalEventStarted = false;
                    } else {
                        throw WeexExternalEventCheckException.fromState(externalEventStarted, eventType);
                    }
                }
                // Event types other than these four skip the checks and are forwarded as they are.
                delegate.engine.unicornChannel.dispatchExternalEvent(event);
            }
        }
    }

    @Override
    public void setWeexUnicornListener(@NonNull IWeexUnicornListener listener) {
        if (null != delegate) {
            if (null != delegate.view) {
                delegate.view.setWeexUnicornListener(listener);
            }
        }
    }

    @Override
    public Map<String, String> checkPlatformViewSolneTec(int bundleType) {
        if (null != delegate) {
            if (null != delegate.engine) {
                PlatformViewsController controller = delegate.engine.platformViewsController;
                // Looks in platformViews first and falls back to secondaryPlatformViews for the
                // same id, then casts the result to WeexPlatformView.
                PlatformView platformView = controller.platformViews.get(bundleType);
                return ((WeexPlatformView) (platformView == null
                        ? (PlatformView) controller.secondaryPlatformViews.get(bundleType)
                        : platformView)).checkSolneTecInfo();
            }
        }
        // Returns a fresh empty map, not null, when there is no engine.
        return new HashMap<>();
    }

    @Override
    public void invokeMethod(@NonNull String key, @Nullable Object args) {
        if (null != delegate) {
            if (null != delegate.engine) {
                delegate.engine.unicornChannel.invokeMethod(key, args);
            }
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Always throws, so callers cannot get a Lifecycle from this host.
        throw new IllegalAccessError("not supported");
    }

//---------------End UnicornComponentHost Implementation---------------

    /**
     * Lifecycle callback for UnicornView onCreateView
     */
    @Override
    public View onCreateView() {
        // Precondition: onAttach has set weexInstance and delegate. A background colour is used
        // only when the Unicorn config exists and supplies one.
        Integer backgroundSurfaceColor = null;
        if (null != weexInstance.getInstanceConfig().getUnicornConfig()) {
            backgroundSurfaceColor = weexInstance.getInstanceConfig().getUnicornConfig().getBackgroundSurfaceColor();
        }
        boolean hasBackgroundColor = backgroundSurfaceColor != null;
        WeexTracing.begin("onCreateView");
        WeexTracing.begin("onCreateView/newView");
        delegate.ensureAlive();
        // Each render mode builds a different child for UnicornView; only surface mode uses the
        // background colour, and only when it is not transparent.
        if (delegate.host.getRenderMode() == RenderMode.surface) {
            UnicornSurfaceView surfaceView = new UnicornSurfaceView(delegate.host.getContext(), null,
                    delegate.host.getTransparencyMode() == TransparencyMode.transparent);
            delegate.host.onFlutterSurfaceViewCreated(surfaceView);
            delegate.view = new UnicornView(delegate.host.getContext(), surfaceView);
            if (delegate.host.getTransparencyMode() != TransparencyMode.transparent && hasBackgroundColor) {
                // Keep the engine surface hidden above a colored background surface until the first frame.
                surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
                // Media-overlay Z order keeps this surface above the background SurfaceView added
                // below.
                surfaceView.setZOrderMediaOverlay(true);
                surfaceView.setAlpha(0.0F);
                SurfaceView backgroundView = new SurfaceView(delegate.host.getContext());
                // BackgroundSurfaceCallback receives the colour and handles the background
                // surface's holder events.
                backgroundView.getHolder().addCallback(new BackgroundSurfaceCallback(backgroundSurfaceColor));
                // This listener is given the delegate and both surfaces and runs once the first
                // frame is rendered.
                delegate.view.addOnFirstFrameRenderedListener(
                        new FirstFrameSurfaceSwitcher(delegate, backgroundView, surfaceView));
                // Index 0 places the background view behind the engine view inside UnicornView,
                // filling it.
                delegate.view.addView(backgroundView, 0, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } else if (delegate.host.getRenderMode() == RenderMode.texture) {
            UnicornTextureView textureView = new UnicornTextureView(delegate.host.getContext(),
                    delegate.host.getTransparencyMode() == TransparencyMode.transparent);
            delegate.host.onFlutterTextureViewCreated(textureView);
            delegate.view = new UnicornView(delegate.host.getContext(), textureView);
        } else if (delegate.host.getRenderMode() == RenderMode.image) {
            UnicornImageView imageView = new UnicornImageView(delegate.host.getContext());
            delegate.view = new UnicornView(delegate.host.getContext(), imageView);
        } else if (delegate.host.getRenderMode() == RenderMode.offscreen) {
            // Offscreen is the only branch that sets surfaceTexture, which setRenderSurfaceSize
            // and setOnSurfaceTextureListener depend on.
            delegate.surfaceTexture = new UnicornSurfaceTexture(delegate.host.getContext());
            delegate.view = new UnicornView(delegate.host.getContext(), delegate.surfaceTexture);
        }
        // The delegate's display listener is attached in every mode and removed again in
        // onDestroyView.
        delegate.view.addOnFirstFrameRenderedListener(delegate.flutterUiDisplayListener);
        WeexTracing.end("onCreateView/newView");
        // The splash comes from provideSplashScreen: an Activity provider first, otherwise the one
        // stored by setSplashView.
        delegate.view.setSplashView(delegate.host.provideSplashScreen());
        delegate.view.attachToFlutterEngine(delegate.engine);
        // A viewport size from an earlier onPreRendering is applied only after the engine is
        // attached.
        if (delegate.hasViewportMetrics) {
            delegate.view.setViewportMetrics(delegate.viewportMetrics[0], delegate.viewportMetrics[1]);
        }
        WeexTracing.end("onCreateView");
        return delegate.view;
    }

    @Override
    public void onDestroyView() {
        if (delegate != null) {
            delegate.ensureAlive();
            // Detaches from the engine before removing the listener and sending code 5 to platform
            // views; the engine itself lives on until onDetach.
            delegate.view.detachFromFlutterEngine();
            delegate.view.removeOnFirstFrameRenderedListener(delegate.flutterUiDisplayListener);
            delegate.engine.platformViewsController.dispatchLifecycle(5);
        }
    }

    /**
     * Lifecycle callback for {@code WeexInstance} when {@code WeexInstance} is
     * is first associated with the {@code UnicornView}.
     */
    @Override
    public void onAttach(@NonNull Context context, WeexInstanceImpl weexInstance) {
        // Builds the delegate, registers its component callbacks on the given context, then picks
        // an engine: from the cache by id, else from the Activity's provider, else built from
        // shell args.
        this.weexInstance = weexInstance;
        delegate = new FlutterActivityAndFragmentDelegate(this);
        delegate.ensureAlive();
        delegate.attachedContext = context;
        context.registerComponentCallbacks(delegate.componentCallbacks);
        if (delegate.engine == null) {
            String cachedEngineId = delegate.host.getCachedEngineId();
            if (cachedEngineId != null) {
                delegate.engine = engineconfig.EngineCache.Holder.INSTANCE.get(cachedEngineId);
                delegate.engineOwned = true;
                // A cached id that is missing from the cache is a hard error, not a fallback to a
                // new engine.
                if (delegate.engine == null) {
                    String message = com.ali.user.mobile.data.StringConcat.concat(
                            "The requested cached FlutterEngine did not exist in the FlutterEngineCache: '",
                            cachedEngineId, "'");
                    throw new IllegalStateException(message);
                }
            } else {
                delegate.engine = delegate.host.provideFlutterEngine(delegate.host.getContext());
                if (delegate.engine != null) {
                    // engineOwned is true for cached or provided engines, so
                    // shouldDestroyEngineWithHost destroys them only on explicit request.
                    delegate.engineOwned = true;
                } else {
                    Context hostContext = delegate.host.getContext();
                    HashSet shellArgs = delegate.host.getFlutterShellArgs().args;
                    // The shell-arg set becomes the engine's argument array; its order is
                    // unspecified.
                    String[] args = (String[]) shellArgs.toArray(new String[shellArgs.size()]);
                    FlutterJNI flutterJNI = new FlutterJNI();
                    PlatformViewsController platformViewsController = new PlatformViewsController();
                    delegate.engine = new FlutterEngine(hostContext, flutterJNI, platformViewsController, args, null, false);
                    // An engine built here is marked not owned, so by default it is destroyed with
                    // the host.
                    delegate.engineOwned = false;
                }
            }
        }
        if (delegate.host.shouldAttachEngineToActivity()) {
            FlutterEngine engine = delegate.engine;
            PlatformViewsController controller = engine.platformViewsController;
            // A second attach without onDetach clearing context fails with an AssertionError.
            if (controller.context != null) {
                throw new AssertionError("A PlatformViewsController can only be attached to a single output target.\nattach was called while the PlatformViewsController was already attached.");
            }
            controller.context = context;
            controller.renderer = engine.renderer;
            UnicornExecutor executor = engine.executor;
            // A new PlatformViewsChannel on the engine executor is installed on the controller and
            // on its channel delegate; onDetach removes both.
            PlatformViewsChannel channel = controller.platformViewsChannel = new PlatformViewsChannel(executor);
            controller.viewsChannelDelegate.setPlatformViewsChannel(channel);
        }
        // Runs after the engine has been chosen and, if requested, wired to the Activity.
        delegate.host.configureFlutterEngine(delegate.engine);
    }

    /**
     * Lifecycle callback for resuming {@code WeexInstance}
     */
    @Override
    public void onResume() {
        if (delegate != null) {
            delegate.onResume();
        }
    }


    @Override
    public void cleanUpFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // Does nothing unless the context is an Activity implementing FlutterEngineConfigurator.
        Activity activity = getActivity();
        if (activity instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) activity).cleanUpFlutterEngine(flutterEngine);
        }
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        Activity activity = getActivity();
        if (activity instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) activity).configureFlutterEngine(flutterEngine);
        }
    }

    @Nullable
    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        Activity activity = getActivity();
        if (activity instanceof FlutterEngineProvider) {
            // Returns null unless the context is an Activity implementing FlutterEngineProvider,
            // which makes onAttach build its own engine.
            return ((FlutterEngineProvider) activity).provideFlutterEngine(getContext());
        }
        return null;
    }

    @Nullable
    @Override
    public Activity getActivity(){
        // Null for a non-Activity context, which turns off every Activity-based hook in this
        // class.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    @NonNull
    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void onFlutterSurfaceViewCreated(@NonNull UnicornSurfaceView flutterSurfaceView) {
    }

    @Override
    public void onFlutterTextureViewCreated(@NonNull UnicornTextureView flutterTextureView) {
    }

    @NonNull
    @Override
    public engineconfig.ShellArgs getFlutterShellArgs() {
        // If the key is present but holds a null array, the result is empty args and the Intent is
        // not read; if the key is absent, the Activity's Intent is used when there is one.
        if (arguments.containsKey("initialization_args")) {
            String[] flutterShellArgsArray = arguments.getStringArray("initialization_args");
            if (flutterShellArgsArray != null) {
                return new engineconfig.ShellArgs(flutterShellArgsArray);
            }
        } else {
            Context context = getContext();
            if (context instanceof Activity
                    && ((Activity) context).getIntent() != null) {
                return engineconfig.ShellArgs.fromIntent(((Activity) context).getIntent());
            }
        }
        return new engineconfig.ShellArgs(new String[]{});
    }

    @Override
    public void onFlutterUiDisplayed() {
        // The Activity is told first, then each registered listener in no fixed order; listeners
        // stay registered and fire again on later displays.
        Activity activity = getActivity();
        if (activity instanceof FlutterUiDisplayListener) {
            ((FlutterUiDisplayListener) activity).onFlutterUiDisplayed();
        }
        Iterator<IWeexUiDisplayListener> listeners = firstFrameListeners.iterator();
        while (listeners.hasNext()) {
            IWeexUiDisplayListener listener = listeners.next();
            listener.onWeexUiDisplayed();
        }
    }

    @Override
    public void onFlutterUiNoLongerDisplayed() {
        // Same order and listener set as onFlutterUiDisplayed.
        Activity activity = getActivity();
        if (activity instanceof FlutterUiDisplayListener) {
            ((FlutterUiDisplayListener) activity).onFlutterUiNoLongerDisplayed();
        }
        Iterator<IWeexUiDisplayListener> listeners = firstFrameListeners.iterator();
        while (listeners.hasNext()) {
            IWeexUiDisplayListener listener = listeners.next();
            listener.onWeexUiNoLongerDisplayed();
        }
    }

    @Override
    public void onActivityCreated() {
        if (delegate != null) {
            // Only checks that the delegate is alive; nothing else happens on activity creation.
            delegate.ensureAlive();
        }
    }

    @Override
    public void onPause() {
        if (delegate != null) {
            delegate.ensureAlive();
            delegate.engine.lifecycleChannel.appIsInactive();
            PlatformViewsController controller = delegate.engine.platformViewsController;
            // Marks the controller as not resumed before passing it code 3.
            controller.resumed = false;
            controller.dispatchLifecycle(3);
        }
    }

    @Nullable
    @Override
    public SplashScreen provideSplashScreen() {
        Activity activity = getActivity();
        // An Activity provider wins even when it returns null; the stored adapter is used only
        // when the Activity is not a provider.
        if (activity instanceof SplashScreenProvider) {
            SplashScreenProvider splashScreenProvider = (SplashScreenProvider) activity;
            return splashScreenProvider.provideSplashScreen();
        }
        if (splashScreen != null) {
            return splashScreen;
        }
        return null;
    }

}
