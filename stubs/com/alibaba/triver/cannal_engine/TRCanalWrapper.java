// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.cannal_engine.TRCanalWrapper: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.cannal_engine;

public class TRCanalWrapper {
    /** Told how a render ended: the error and its extra info, or the rendered view. */
    public interface RenderListener {
        void onRenderError(com.alibaba.triver.kit.api.model.ErrorInfo errorInfo, java.util.Map<String, String> extra);
        void onRenderSuccess(android.view.View view);
    }
}
