// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.cannal_engine.TRCannalInstance: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.cannal_engine;

public class TRCannalInstance {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public TRCannalInstance() {
        }
    public TRCannalInstance(androidx.fragment.app.FragmentActivity p0) {
            this.args = new Object[]{p0};
        }
    /**
     * The canvas engine is not part of this build, so no page can be rendered: the listener is told
     * the render failed.
     */
    public void renderByUrl(String url, java.util.Map<String, Object> data, int height, int width,
                            TRCanalWrapper.RenderListener listener) {
        if (listener != null) {
            listener.onRenderError(new com.alibaba.triver.kit.api.model.ErrorInfo(null, null, "ENGINE_UNAVAILABLE",
                    "no canvas engine for " + url, null), null);
        }
    }
    public void destroy() {}
    public void resume() {}
    public void pause() {}
    public void stop() {}
}
