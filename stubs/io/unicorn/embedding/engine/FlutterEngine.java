// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.engine.FlutterEngine. The engine itself is not here.
package io.unicorn.embedding.engine;

public class FlutterEngine {
    public void createUnicornMuiseAdapter(int p0) { }
    public Object currentHost;
    public void destroy() { }
    public Object engineLifecycleListeners;
    public Object executor;
    public Object flutterJNI;
    /** The engine's native bridge (one per engine). */
    public io.unicorn.embedding.engine.FlutterJNI getFlutterJNI() {
        if (!(flutterJNI instanceof io.unicorn.embedding.engine.FlutterJNI)) flutterJNI = new io.unicorn.embedding.engine.FlutterJNI();
        return (io.unicorn.embedding.engine.FlutterJNI) flutterJNI;
    }
    public void invalidGlContext() { }
    public io.unicorn.plugin.platform.PlatformViewsAccessibilityDelegate platformViewsController;

    /** The engine's platform views controller (the engine sets it up; none here). */
    public io.unicorn.plugin.platform.PlatformViewsAccessibilityDelegate getPlatformViewsController() { return platformViewsController; }
    public Object pluginRegistry;
    public <T> T registerJSPlugin(String p0, String p1) { return null; }
    public <T> T registerPlatformView(String p0, io.unicorn.plugin.platform.PlatformViewFactory p1) { return null; }
    public Object renderer;
    public Object reusable;
    public Object reuseReady;
    public io.unicorn.embedding.engine.systemchannels.UnicornChannel unicornChannel =
            new io.unicorn.embedding.engine.systemchannels.UnicornChannel();

    /** The engine's channel to its page script and renderer. */
    public io.unicorn.embedding.engine.systemchannels.UnicornChannel getEngineChannel() { return unicornChannel; }
    public static interface EngineLifecycleListener {
        void onPreEngineRestart();
    void onEngineWillDestroy();
}
    public static interface EngineListener {
        default void onViewCreated(String instanceId, android.widget.FrameLayout contentView) { }
    }
    public static interface JSExceptionListener {
        void onException(String p0, String p1);
}
    public static interface JSLogListener {
        void onLog(int p0, String p1, String p2);
}
    public static interface LibraryLoadListener {
        void onLoad();
}
    public <T> T addEngineLifecycleListener(Object p0) { return null; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public FlutterEngine() {
    }
    public FlutterEngine(android.content.Context p0) {
        this.args = new Object[] {p0};
    }
    public FlutterEngine(android.content.Context p0, io.unicorn.embedding.engine.FlutterJNI p1, Object p2, String[] p3, Object p4, boolean p5) {
        this.args = new Object[] {p0, p1, p2, p3, p4, p5};
        this.flutterJNI = p1;
    }
}
