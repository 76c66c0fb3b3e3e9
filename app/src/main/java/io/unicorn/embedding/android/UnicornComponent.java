/*
 * Hosts an engine-backed render view whose lifecycle the caller drives by hand instead of through
 * a Fragment. The nested builder packs its settings into a Bundle. build() stores that Bundle and
 * the splash screen, and onAttach creates the FlutterActivityAndFragmentDelegate that nearly every
 * later call forwards to. Those forwards check the delegate, and often its engine, for null, so
 * most calls before onAttach or after onDetach do nothing or return a fallback value. As the
 * delegate's Host, the component answers configuration queries from the Bundle and passes engine,
 * splash and display callbacks to the context when it is an Activity implementing the matching
 * interface. A native render-context pointer is shared under the instance lock by the setter, the
 * metric getters and onDetach.
 */
package io.unicorn.embedding.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.taobao.android.weex_framework.ui.GestureStateListener;
import com.taobao.android.weex_framework.ui.IRenderComponent;
import com.taobao.android.weex_framework.ui.ISplashView;

import io.unicorn.Log;
import io.unicorn.adapter.UnicornAdapterJNI;
import io.unicorn.adapter.muise.UnicornMuiseJNI;
import io.unicorn.embedding.engine.FlutterEngine;
import io.unicorn.embedding.engine.FlutterShellArgs;
import io.unicorn.embedding.engine.renderer.FlutterUiDisplayListener;
import io.unicorn.plugin.platform.WeexPlatformView;

import java.util.HashMap;
import java.util.Map;

public class UnicornComponent implements FlutterActivityAndFragmentDelegate.Host, IUnicornComponent, IRenderComponent {

    /**
     * Context given at construction; getContext, getActivity and getFlutterShellArgs read this
     * one, while onAttach hands its own parameter to the delegate.
     */
    private final Context context;
    private static final String TAG = "UnicornComponent";
    /**
     * Bundle keys written by the builder's createArgs and read back by the Host getters below;
     * ARG_ENABLE_STATE_RESTORATION is only read, since createArgs never writes it.
     */
    private static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    private static final String ARG_DESTROY_ENGINE_WITH_FRAGMENT = "destroy_engine_with_fragment";
    private static final String ARG_FLUTTERVIEW_RENDER_MODE = "flutterview_render_mode";
    private static final String ARG_FLUTTERVIEW_TRANSPARENCY_MODE = "flutterview_transparency_mode";
    private static final String ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY = "should_attach_engine_to_activity";
    private static final String ARG_ENABLE_STATE_RESTORATION = "enable_state_restoration";

    /**
     * Starts as an empty Bundle, so until setArguments runs every getter returns its own default,
     * e.g. getRenderMode gives surface.
     */
    private Bundle args = new Bundle();
    private SplashScreen splashScreen = null;
    /**
     * Native render-context handle, where 0 means none; every read and write holds the instance
     * lock so the setter, the metric getters and onDetach see one value.
     */
    private long mCtxNativePtr;

    /**
     * Constructs a {@link CachedEngineComponentBuilder} used to configure and build a
     * {@link UnicornComponent} that displays the cached {@link FlutterEngine} with the
     * given {@code engineId}.
     */
    @NonNull
    public static UnicornComponent.CachedEngineComponentBuilder withCachedEngine(@NonNull String engineId) {
        return new UnicornComponent.CachedEngineComponentBuilder(engineId);
    }


    /**
     * Defaults when a setter is never called: keep the engine on destroy, surface rendering,
     * opaque, attach to the Activity, no splash and no shell arguments.
     */
    public static class CachedEngineComponentBuilder {
        private boolean destroyEngineWithFragment = false;
        private RenderMode renderMode = RenderMode.surface;
        private TransparencyMode transparencyMode = TransparencyMode.opaque;
        private boolean shouldAttachEngineToActivity = true;
        private SplashScreen splashScreen = null;
        private FlutterShellArgs shellArgs = null;
        @NonNull
        private final String engineId;

        private CachedEngineComponentBuilder(@NonNull String engineId) {
            this.engineId = engineId;
        }

        public UnicornComponent.CachedEngineComponentBuilder flutterShellArgs(@Nullable FlutterShellArgs flutterShellArgs) {
            shellArgs = flutterShellArgs;
            return this;
        }

        public UnicornComponent.CachedEngineComponentBuilder destroyEngineWithComponent(boolean destroyEngineWithFragment) {
            this.destroyEngineWithFragment = destroyEngineWithFragment;
            return this;
        }

        public UnicornComponent.CachedEngineComponentBuilder renderMode(@NonNull RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        public UnicornComponent.CachedEngineComponentBuilder transparencyMode(
                @NonNull TransparencyMode transparencyMode) {
            this.transparencyMode = transparencyMode;
            return this;
        }

        public UnicornComponent.CachedEngineComponentBuilder shouldAttachEngineToActivity(
                boolean shouldAttachEngineToActivity) {
            this.shouldAttachEngineToActivity = shouldAttachEngineToActivity;
            return this;
        }

        public UnicornComponent.CachedEngineComponentBuilder splash(@Nullable SplashScreen splashScreen) {
            this.splashScreen = splashScreen;
            return this;
        }

        /**
         * Creates a {@link Bundle} of arguments that are assigned to the new {@code UnicornComponent}.
         *
         * <p>Subclasses may override this method to add new component arguments.
         */
        @NonNull
        protected Bundle createArgs() {
            Bundle args = new Bundle();
            args.putString(UnicornComponent.ARG_CACHED_ENGINE_ID, engineId);
            args.putBoolean(UnicornComponent.ARG_DESTROY_ENGINE_WITH_FRAGMENT, destroyEngineWithFragment);
            // The shell-argument key is written only when arguments were given, because
            // getFlutterShellArgs uses the key's presence to choose between the stored array and
            // the Activity intent.
            if (shellArgs != null) {
                args.putStringArray("initialization_args", shellArgs.toArray());
            }
            // A renderMode set to null is stored as surface, matching the field default.
            args.putString(UnicornComponent.ARG_FLUTTERVIEW_RENDER_MODE, (renderMode != null ? renderMode : RenderMode.surface).name());
            // A transparencyMode set to null is stored as transparent, not opaque as the field
            // default, so transparencyMode(null) yields transparent.
            args.putString(UnicornComponent.ARG_FLUTTERVIEW_TRANSPARENCY_MODE, (transparencyMode != null ? transparencyMode : TransparencyMode.transparent).name());
            args.putBoolean(UnicornComponent.ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY, shouldAttachEngineToActivity);
            return args;
        }

        /**
         * Constructs a new {@link UnicornComponent} that is configured based on
         * this {@code CachedEngineComponentBuilder}'s properties.
         */
        @NonNull
        public UnicornComponent build(Context context) {
            // Arguments and splash screen are set before the component is returned, so they are in
            // place before the caller invokes onAttach.
            UnicornComponent component = new UnicornComponent(context);
            component.setArguments(createArgs());
            component.setSplashScreen(splashScreen);
            return component;
        }
    }

    private FlutterActivityAndFragmentDelegate delegate;

    public UnicornComponent(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Context context) {
        // Each attach builds a new delegate around this Host; onDetach releases it and clears the
        // field.
        delegate = new FlutterActivityAndFragmentDelegate(this);
        delegate.onAttach(context);
    }

    @Override
    public void onPreRendering(int frameWidth, int frameHeight) {
        // The null check turns this call into a no-op before onAttach and after onDetach; the
        // other forwards here use the same guard.
        if (null != delegate) {
            delegate.onPreRendering(frameWidth, frameHeight);
        }
    }

    @Override
    public void onScreenRendering() {
        if (null != delegate) {
            delegate.onScreenRendering();
        }
    }

    @Override
    public void offScreenRendering() {
        if (null != delegate) {
            delegate.offScreenRendering();
        }
    }

    @Override
    public long getUnicornEngineId() {
        // Returns -1 when there is no delegate or the delegate has no engine yet.
        if (null != delegate && null != delegate.getFlutterEngine()) {
            return delegate.getFlutterEngine().getFlutterJNI().getUnicornEngineId();
        }
        return -1;
    }

    public void setSplashScreen(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    public void setRenderContextNativePtr(long ptr) {
        // Locked so the write cannot interleave with onDetach destroying the old pointer or with a
        // metric getter reading it.
        synchronized (this) {
            this.mCtxNativePtr = ptr;
        }
    }

    @Nullable
    @Override
    public View onCreateView() {
        // The delegate is used without a check, so onAttach must run first; all three arguments
        // are null, so no container or saved state is passed.
        return delegate.onCreateView(null, null, null);
    }

    @Override
    public void onActivityCreated() {
        // Passes a null saved state, so the delegate gets nothing to restore here.
        if (null != delegate)
            delegate.onActivityCreated(null);
    }

    @Override
    public void onStart() {
        if (null != delegate)
            delegate.onStart();
    }

    @Override
    public void onResume() {
        if (null != delegate)
            delegate.onResume();
    }

    @Override
    public void onPause() {
        if (null != delegate)
            delegate.onPause();
    }

    @Override
    public void onStop() {
        if (null != delegate)
            delegate.onStop();
    }

    @Override
    public void onDestroyView() {
        if (null != delegate)
            delegate.onDestroyView();
    }

    @Override
    public void onDetach() {
        if (null != delegate) {
            // Detach runs before release, and the field is then cleared so every later guarded
            // call becomes a no-op and a second onDetach skips this block.
            delegate.onDetach();
            delegate.release();
            delegate = null;
        }

        synchronized (this) {
            // Destroys the native render context at most once; resetting to 0 blocks a second
            // destroy and makes the metric getters fall back to the global adapter.
            if (mCtxNativePtr != 0) {
                UnicornMuiseJNI.destroyRenderEngine(mCtxNativePtr);
                mCtxNativePtr = 0;
            }
        }
    }

    @Override
    public void convertToSurfaceView() {
        if (null != delegate) {
            delegate.convertToSurfaceView();
        }
    }

    @Override
    public void convertToTextureView() {
        if (null != delegate) {
            delegate.convertToTextureView();
        }
    }

    @Override
    public void onFlutterSurfaceViewCreated(@NonNull FlutterSurfaceView flutterSurfaceView) {
    }

    @Override
    public void onFlutterTextureViewCreated(@NonNull FlutterTextureView flutterTextureView) {
    }

    @Override
    public void setEventConsumptionMode(boolean block, GestureStateListener listener, GestureEventListener gestureEventListener) {
        if (null != delegate && null != delegate.getFlutterEngine()) {
            delegate.getFlutterEngine().getEngineChannel().setEventConsumptionMode(block, listener, gestureEventListener);
        }
    }

    @Override
    public void setSplashView(final ISplashView splashView) {
        // Wraps the ISplashView as a SplashScreen; the wrapper keeps no transition memory and
        // saves no state, so saveSplashScreenState always returns null.
        setSplashScreen(new SplashScreen() {
            @Nullable
            @Override
            public View createSplashView(Context context, @Nullable Bundle savedInstanceState) {
                return splashView.createSplashView(context, savedInstanceState);
            }

            @Override
            public void transitionToFlutter(@NonNull Runnable onTransitionComplete) {
                splashView.transitionToFlutter(onTransitionComplete);
            }

            @Override
            public boolean doesSplashViewRememberItsTransition() {
                return false;
            }

            @Nullable
            @Override
            public android.os.Bundle saveSplashScreenState() {
                return null;
            }
        });
    }

    @Override
    public void clearImageCache() {
        if (null != delegate && null != delegate.getFlutterEngine()) {
            // true asks the engine to clean its images; recoverImages passes false to restore
            // them.
            delegate.getFlutterEngine().getFlutterJNI().cleanOrRestoreImages(true);
        }
    }

    @Override
    public void recoverImages() {
        if (null != delegate && null != delegate.getFlutterEngine()) {
            delegate.getFlutterEngine().getFlutterJNI().cleanOrRestoreImages(false);
        }
    }

    @Override
    @Deprecated
    public long getFirstScreenTimeStamp(int flag) {
        // Read from the shared adapter singleton by flag, not from this component's engine or
        // render context.
        return UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenTimeStamp(flag);
    }

    @Override
    @Deprecated
    public long getFirstScreenAreaCoverage(int flag) {
        return UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenAreaCoverage(flag);
    }

    @Override
    @Deprecated
    public String getEngineTimeline(int flag) {
        return UnicornAdapterJNI.instance().getUnicornMuiseEngineTimeline(flag);
    }

    @Override
    @Deprecated
    public HashMap<String, Long> getFirstScreenTimeInfo(int flag) {
        return UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenTimeInfo(flag);
    }

    @Override
    public String getScreenshotPixelCheckInfo() {
        if (null != delegate && null != delegate.getFlutterEngine()) {
            return delegate.getFlutterEngine().getFlutterJNI().getScreenshotPixelCheckInfo();
        }
        // Empty string when no engine is available.
        return "";
    }

    @Override
    public HashMap<String, String> getFirstScreenInfo(int flag) {
        synchronized (this) {
            // With a render context set, the info comes from that context and flag is ignored;
            // otherwise the shared adapter answers for the given flag.
            if (mCtxNativePtr != 0)
                return UnicornMuiseJNI.getUnicornMuiseFirstScreenInfo(mCtxNativePtr);
            return UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenInfo(flag);
        }
    }

    @Override
    public HashMap<String, String> getPerformanceInfo(int flag) {
        synchronized (this) {
            // Same choice as getFirstScreenInfo: per-context data when a pointer is set, else the
            // adapter's data for the flag.
            if (mCtxNativePtr != 0)
                return UnicornMuiseJNI.getPerformanceInfo(mCtxNativePtr);
            return UnicornAdapterJNI.instance().getPerformanceInfo(flag);
        }
    }

    /**
     * Sets {@code UnicornComponent} arguments.
     */
    public void setArguments(@NonNull Bundle args) {
        this.args = args;
    }

    /**
     * Returns the arguments attached to this {@code UnicornComponent}.
     */
    @Nullable
    public Bundle getArguments() {
        return args;
    }

    @NonNull
    @Override
    public Context getContext() {
        return context;
    }

    @Nullable
    @Override
    public Activity getActivity() {
        // The context is the Activity only when this component was created with one.
        return context instanceof Activity ? (Activity) context : null;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Always throws, so callers must not ask this Host for a Lifecycle.
        throw new IllegalAccessError("not supported");
    }

    @NonNull
    @Override
    public FlutterShellArgs getFlutterShellArgs() {
        // When the key exists but its array is null, the else branch is skipped and the method
        // returns empty arguments; when the key is absent, an Activity intent supplies them.
        if (args.containsKey("initialization_args")) {
            String[] shellArgs = args.getStringArray(
                    "initialization_args");
            if (shellArgs != null)
                return new FlutterShellArgs(shellArgs);
        } else if ((context instanceof Activity) && ((Activity) context).getIntent() != null) {
            return FlutterShellArgs.fromIntent(((Activity) context).getIntent());
        }
        return new FlutterShellArgs(new String[]{});
    }

    @Nullable
    @Override
    public String getCachedEngineId() {
        return getArguments().getString(ARG_CACHED_ENGINE_ID, null);
    }

    @Override
    public boolean shouldDestroyEngineWithHost() {
        boolean explicitDestructionRequested = getArguments().getBoolean(
                ARG_DESTROY_ENGINE_WITH_FRAGMENT,
                false
        );
        // Example: with cached id "a" and no destroy flag stored, this returns false; with no
        // cached id and an engine not from the host, a missing flag defaults to true. Calls
        // delegate directly, so onAttach must have run.
        if (getCachedEngineId() != null || delegate.isFlutterEngineFromHost()) {
            // Only destroy a cached or host-provided engine if explicitly requested.
            return explicitDestructionRequested;
        } else {
            // If this component created the FlutterEngine, destroy it by default.
            return getArguments().getBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, true);
        }
    }

    @NonNull
    @Override
    public RenderMode getRenderMode() {
        String renderModeName =
                getArguments().getString(ARG_FLUTTERVIEW_RENDER_MODE, RenderMode.surface.name());
        // valueOf throws IllegalArgumentException if the stored name matches no RenderMode
        // constant.
        return RenderMode.valueOf(renderModeName);
    }

    @NonNull
    @Override
    public TransparencyMode getTransparencyMode() {
        String transparencyModeName =
                getArguments().getString(
                        ARG_FLUTTERVIEW_TRANSPARENCY_MODE,
                        io.unicorn.embedding.android.TransparencyMode.opaque.name()
                );
        // Missing key falls back to opaque; a name that matches no constant makes valueOf throw.
        return TransparencyMode.valueOf(transparencyModeName);
    }

    @Nullable
    @Override
    public SplashScreen provideSplashScreen() {
        // If this component's Activity wants to provide a SplashScreen then defer to the
        // Activity's provided SplashScreen. Else, fall back to the configured splash screen.
        Activity activity = getActivity();
        // An Activity that implements SplashScreenProvider takes precedence, even when it returns
        // null.
        if (activity instanceof SplashScreenProvider) {
            SplashScreenProvider splashScreenProvider = (SplashScreenProvider) activity;
            return splashScreenProvider.provideSplashScreen();
        }

        return this.splashScreen != null ? this.splashScreen : null;
    }

    @Nullable
    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        // Defer to the Activity that is hosting this component.
        Activity activity = getActivity();
        // Only an Activity context implementing FlutterEngineProvider can supply an engine;
        // otherwise this Host supplies none and returns null.
        if (activity instanceof FlutterEngineProvider) {
            Log.v(TAG, "Deferring to attached Activity to provide a FlutterEngine.");
            FlutterEngineProvider flutterEngineProvider = (FlutterEngineProvider) activity;
            return flutterEngineProvider.provideFlutterEngine(getContext());
        }
        return null;
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        Activity activity = getActivity();
        // Configuration is passed on only when the Activity implements FlutterEngineConfigurator;
        // otherwise the engine is left as is.
        if (activity instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) activity).configureFlutterEngine(flutterEngine);
        }
    }

    @Override
    public void cleanUpFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // Defer to the Activity that is hosting this component.
        Activity activity = getActivity();
        // The same interface check as configureFlutterEngine, so cleanup reaches only an Activity
        // that also received configuration.
        if (activity instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) activity).cleanUpFlutterEngine(flutterEngine);
        }
    }

    @Override
    public boolean shouldAttachEngineToActivity() {
        // getBoolean returns false when the key is absent, e.g. after setArguments with a Bundle
        // that lacks it; the builder always writes it.
        return getArguments().getBoolean(ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onFlutterUiDisplayed() {
        Activity activity = getActivity();
        // UI display events reach the Activity only when it implements FlutterUiDisplayListener.
        if (activity instanceof FlutterUiDisplayListener) {
            ((FlutterUiDisplayListener) activity).onFlutterUiDisplayed();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onFlutterUiNoLongerDisplayed() {
        Activity activity = getActivity();
        if (activity instanceof FlutterUiDisplayListener) {
            ((FlutterUiDisplayListener) activity).onFlutterUiNoLongerDisplayed();
        }
    }

    @Override
    public boolean shouldRestoreAndSaveState() {
        // An explicit flag wins; without it, a cached engine id means no restoration and no id
        // means restoration, e.g. an id of "a" gives false.
        if (getArguments().containsKey(ARG_ENABLE_STATE_RESTORATION)) {
            return getArguments().getBoolean(ARG_ENABLE_STATE_RESTORATION);
        }
        if (getCachedEngineId() != null) {
            return false;
        }
        return true;
    }

    @Override
    public void setOnOverscrollListener(OverscrollListener listener) {
        if (null != delegate && null != delegate.getFlutterEngine()) {
            delegate.getFlutterEngine().getEngineChannel().setOnOverscrollListener(listener);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (null != delegate) {
            delegate.onTrimMemory(level);
        }
    }

    @Override
    public void validRenderSurface() {
        if (null != delegate) {
            delegate.validRenderSurface();
        }
    }

    @Override
    public void invalidRenderSurface() {
        if (null != delegate) {
            delegate.invalidRenderSurface();
        }
    }

    @Override
    public void invalidGlContext() {
        if (null != delegate && null != delegate.getFlutterEngine()) {
            // In image render mode the GL context is left untouched.
            if (RenderMode.image == this.getRenderMode()) return;
            delegate.getFlutterEngine().getFlutterJNI().invalidGlContext();
        }
    }

    @Override
    public void forceBeginFrame() {
        if (null != delegate && null != delegate.getFlutterEngine()) {
            delegate.getFlutterEngine().getEngineChannel().forceBeginFrame();
        }
    }

    @Override
    public void updateViewport() {
        if (null != delegate) {
            delegate.updateViewport();
        }
    }

    @Override
    public Map<String, String> checkPlatformViewSolneTec(int viewId) {
        if (null != delegate && null != delegate.getFlutterEngine()) {
            // The embedded view found by viewId is cast to WeexPlatformView and asked for its
            // info.
            WeexPlatformView view = ((WeexPlatformView) delegate.getFlutterEngine().getPlatformViewsController().getEmbeddedViewById(viewId));
            return view.checkSolneTecInfo();
        }
        // Empty map when there is no delegate or engine.
        return new HashMap<>();
    }

    @Override
    public void refreshPixelCheckTime() {
        if (null != delegate && null != delegate.getFlutterEngine()) {
            delegate.getFlutterEngine().getEngineChannel().refreshPixelCheckTime();
        }
    }

    @Override
    public void stopPixelCheck() {
        if (null != delegate && null != delegate.getFlutterEngine()) {
            delegate.getFlutterEngine().getEngineChannel().stopPixelCheck();
        }
    }

    @Override
    public void setRenderSurfaceSize(int width, int height) {
        if (null != delegate) {
            delegate.setRenderSurfaceSize(width, height);
        }
    }

    @Override
    public void setOnSurfaceTextureListener(SurfaceTextureListener listener) {
        if (null != delegate) {
            delegate.setOnSurfaceTextureListener(listener);
        }
    }

    @Override
    public void invokeMethod(String name, Object attachment) {
        if (null != delegate && null != delegate.getFlutterEngine()) {
            delegate.getFlutterEngine().getEngineChannel().invokeMethod(name, attachment);
        }
    }

    @Override
    public void onViewAppear() {
        if (null != delegate) {
            // Appear and disappear map to the delegate's onViewVisible and onViewInvisible.
            delegate.onViewVisible();
        }
    }

    @Override
    public void onViewDisappear() {
        if (null != delegate) {
            delegate.onViewInvisible();
        }
    }

    @Override
    public void onTouchEvent(MotionEvent ev) {
        // Touch events go to the delegate only while attached; otherwise they are dropped.
        if (null != delegate) {
            delegate.onTouchEvent(ev);
        }
    }
}
