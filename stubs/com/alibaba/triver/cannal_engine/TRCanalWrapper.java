// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.cannal_engine.TRCanalWrapper: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.cannal_engine;

public class TRCanalWrapper {
    public static class RenderListener {
        public Object onRenderError(Object p0, Object p1) { return null; }
        public Object onRenderSuccess(android.view.View p0) { return null; }
    }
}
