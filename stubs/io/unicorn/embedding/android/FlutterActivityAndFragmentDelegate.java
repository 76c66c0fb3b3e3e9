// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.android.FlutterActivityAndFragmentDelegate: what a
// Unicorn host (a component, fragment or activity) hands its lifecycle to. It finds the host's engine (the cached one
// named by the host, else the one the host provides, else a new one), lets the host configure it and clean it up,
// makes the view the page shows in, and destroys the engine with the host when the host asks. The engine itself is not
// here: nothing is drawn, so the view stays empty (with the host's splash view when it gives one) and the lifecycle
// calls have no engine to reach.
package io.unicorn.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.unicorn.embedding.engine.FlutterEngine;
import io.unicorn.embedding.engine.FlutterEngineCache;

public class FlutterActivityAndFragmentDelegate {

    /** What the delegate asks of its host. */
    public interface Host extends io.unicorn.embedding.engine.renderer.FlutterUiDisplayListener {
        Context getContext();

        android.app.Activity getActivity();

        androidx.lifecycle.Lifecycle getLifecycle();

        io.unicorn.embedding.engine.FlutterShellArgs getFlutterShellArgs();

        String getCachedEngineId();

        boolean shouldDestroyEngineWithHost();

        RenderMode getRenderMode();

        TransparencyMode getTransparencyMode();

        SplashScreen provideSplashScreen();

        FlutterEngine provideFlutterEngine(Context context);

        void configureFlutterEngine(FlutterEngine flutterEngine);

        void cleanUpFlutterEngine(FlutterEngine flutterEngine);

        boolean shouldAttachEngineToActivity();

        boolean shouldRestoreAndSaveState();

        void onFlutterSurfaceViewCreated(FlutterSurfaceView flutterSurfaceView);

        void onFlutterTextureViewCreated(FlutterTextureView flutterTextureView);
    }

    private Host host;
    private FlutterEngine flutterEngine;
    private boolean isFlutterEngineFromHost;
    private FrameLayout view;
    private RenderMode renderMode;
    private SurfaceTextureListener surfaceTextureListener;
    private int surfaceWidth;
    private int surfaceHeight;
    private boolean visible;

    public FlutterActivityAndFragmentDelegate(Host host) {
        this.host = host;
    }

    public FlutterEngine getFlutterEngine() { return flutterEngine; }

    public boolean isFlutterEngineFromHost() { return isFlutterEngineFromHost; }

    /** Finds the host's engine and lets the host configure it. */
    public void onAttach(Context context) {
        if (host == null) return;
        if (flutterEngine == null) setupFlutterEngine(context);
        if (flutterEngine != null) host.configureFlutterEngine(flutterEngine);
    }

    private void setupFlutterEngine(Context context) {
        String cachedEngineId = host.getCachedEngineId();
        if (cachedEngineId != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(cachedEngineId);
            isFlutterEngineFromHost = true;
            if (flutterEngine == null) {
                throw new IllegalStateException("The requested cached engine did not exist in the engine cache: '" + cachedEngineId + "'");
            }
            return;
        }
        flutterEngine = host.provideFlutterEngine(host.getContext());
        if (flutterEngine != null) {
            isFlutterEngineFromHost = true;
            return;
        }
        flutterEngine = new FlutterEngine(context != null ? context : host.getContext());
        isFlutterEngineFromHost = false;
    }

    /** Makes the view the page is shown in (once); the host's splash view is put in it while nothing is drawn. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null && host != null) {
            view = new FrameLayout(host.getContext());
            renderMode = host.getRenderMode();
            SplashScreen splashScreen = host.provideSplashScreen();
            if (splashScreen != null) {
                View splashView = splashScreen.createSplashView(host.getContext(), savedInstanceState);
                if (splashView != null) view.addView(splashView);
            }
        }
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) { }

    public void onStart() { }

    public void onResume() { }

    public void onPause() { }

    public void onStop() { }

    public void onPreRendering(int frameWidth, int frameHeight) { setRenderSurfaceSize(frameWidth, frameHeight); }

    public void onScreenRendering() { }

    public void offScreenRendering() { }

    public void onDestroyView() {
        if (view != null) view.removeAllViews();
    }

    /** Lets the host clean up its engine, and destroys it when the host asks for that. */
    public void onDetach() {
        if (host == null || flutterEngine == null) return;
        host.cleanUpFlutterEngine(flutterEngine);
        if (host.shouldDestroyEngineWithHost()) {
            String cachedEngineId = host.getCachedEngineId();
            if (cachedEngineId != null) FlutterEngineCache.getInstance().put(cachedEngineId, null);
            flutterEngine.destroy();
            flutterEngine = null;
        }
    }

    /** Lets go of the host, the engine and the view. */
    public void release() {
        host = null;
        flutterEngine = null;
        view = null;
    }

    public RenderMode getRenderMode() { return renderMode; }

    public void convertToSurfaceView() { renderMode = RenderMode.surface; }

    public void convertToTextureView() { renderMode = RenderMode.texture; }

    public void onTrimMemory(int level) { }

    public void validRenderSurface() { }

    public void invalidRenderSurface() { }

    public void updateViewport() {
        if (view != null) view.requestLayout();
    }

    public void setRenderSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public void setOnSurfaceTextureListener(SurfaceTextureListener listener) { this.surfaceTextureListener = listener; }

    public void onViewVisible() { visible = true; }

    public void onViewInvisible() { visible = false; }

    public boolean isViewVisible() { return visible; }

    /** Touches go to the page engine, which is absent: they are passed to the view. */
    public void onTouchEvent(MotionEvent event) {
        if (view != null && event != null) view.dispatchTouchEvent(event);
    }
}
