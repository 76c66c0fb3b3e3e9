// Stand-in for the Unicorn render engine SDK interface io.unicorn.embedding.android.IUnicornComponent. The engine itself is not here.
package io.unicorn.embedding.android;

public interface IUnicornComponent {
    default void onActivityCreated() { }
    default android.view.View onCreateView() { return null; }
    default void onDestroyView() { }
    default void onDetach() { }
    default void onAttach(android.content.Context p0) { }
    default void onPreRendering(int p0, int p1) { }
    default void onScreenRendering() { }
    default void offScreenRendering() { }
    default long getUnicornEngineId() { return 0L; }
    default void onStart() { }
    default void onResume() { }
    default void onPause() { }
    default void onStop() { }
    default void convertToSurfaceView() { }
    default void convertToTextureView() { }
    default void onFlutterSurfaceViewCreated(io.unicorn.embedding.android.FlutterSurfaceView p0) { }
    default void onFlutterTextureViewCreated(io.unicorn.embedding.android.FlutterTextureView p0) { }
    default void setEventConsumptionMode(boolean p0, com.taobao.android.weex_framework.ui.GestureStateListener p1, io.unicorn.embedding.android.GestureEventListener p2) { }
    default void setSplashView(com.taobao.android.weex_framework.ui.ISplashView p0) { }
    default void clearImageCache() { }
    default void recoverImages() { }
    default long getFirstScreenTimeStamp(int p0) { return 0L; }
    default long getFirstScreenAreaCoverage(int p0) { return 0L; }
    default String getEngineTimeline(int p0) { return null; }
    default java.util.HashMap getFirstScreenTimeInfo(int p0) { return null; }
    default String getScreenshotPixelCheckInfo() { return null; }
    default java.util.HashMap getFirstScreenInfo(int p0) { return null; }
    default java.util.HashMap getPerformanceInfo(int p0) { return null; }
    default android.content.Context getContext() { return null; }
    default android.app.Activity getActivity() { return null; }
    default androidx.lifecycle.Lifecycle getLifecycle() { return null; }
    default io.unicorn.embedding.engine.FlutterShellArgs getFlutterShellArgs() { return null; }
    default String getCachedEngineId() { return null; }
    default boolean shouldDestroyEngineWithHost() { return false; }
    default io.unicorn.embedding.android.RenderMode getRenderMode() { return null; }
    default io.unicorn.embedding.android.TransparencyMode getTransparencyMode() { return null; }
    default io.unicorn.embedding.android.SplashScreen provideSplashScreen() { return null; }
    default io.unicorn.embedding.engine.FlutterEngine provideFlutterEngine(android.content.Context p0) { return null; }
    default void configureFlutterEngine(io.unicorn.embedding.engine.FlutterEngine p0) { }
    default void cleanUpFlutterEngine(io.unicorn.embedding.engine.FlutterEngine p0) { }
    default boolean shouldAttachEngineToActivity() { return false; }
    default void onFlutterUiDisplayed() { }
    default void onFlutterUiNoLongerDisplayed() { }
    default boolean shouldRestoreAndSaveState() { return false; }
    default void setOnOverscrollListener(com.taobao.android.weex_framework.ui.IRenderComponent.OverscrollListener p0) { }
    default void onTrimMemory(int p0) { }
    default void validRenderSurface() { }
    default void invalidRenderSurface() { }
    default void invalidGlContext() { }
    default void forceBeginFrame() { }
    default void updateViewport() { }
    default java.util.Map checkPlatformViewSolneTec(int p0) { return null; }
    default void refreshPixelCheckTime() { }
    default void stopPixelCheck() { }
    default void setRenderSurfaceSize(int p0, int p1) { }
    default void setOnSurfaceTextureListener(io.unicorn.embedding.android.SurfaceTextureListener p0) { }
    default void invokeMethod(String p0, Object p1) { }
    default void onViewAppear() { }
    default void onViewDisappear() { }
    default void onTouchEvent(android.view.MotionEvent p0) { }
    default int forcePreRender(boolean p0) { return 0; }
    default void showRecoverSurface() { }
    default void clearEngineCache() { }
    default void recoverEngineCache() { }
    default void addOnFirstFrameRenderedListener(com.taobao.android.weex_framework.listeners.IWeexUiDisplayListener p0) { }
    default void removeOnFirstFrameRenderedListener(com.taobao.android.weex_framework.listeners.IWeexUiDisplayListener p0) { }
    default void updateScreenSize(float p0, float p1) { }
    default int getAverageFPS() { return 0; }
    default void regsiterFonts(java.util.HashMap p0) { }
    default void dispatchExternalEvent(com.taobao.android.weex.WeexExternalEvent p0) throws com.taobao.android.weex.WeexExternalEventCheckException { }
    default void setWeexUnicornListener(com.taobao.android.weex_framework.listeners.IWeexUnicornListener p0) { }
    default void onAttach(android.content.Context p0, com.taobao.android.weex.WeexInstanceImpl p1) { }
}
