/*
 * Registers a RenderStateOutputLink with the host at construction. It forwards each render-state
 * notification, with its state code and extra object, to an optional RenderStateCallback. The
 * callback can be set or replaced at any time, and notifications that arrive while it is null are
 * dropped.
 */
package com.taobao.taopai.stage;

import com.taobao.taopai.mediafw.RenderStateOutputLink;

public class RenderStateOutputExtension extends AbstractExtension {
    public static final int REDNER_STATE_CARD_PRASING_DONE = 10086;
    //算法引擎初始化
    public static final int REDNER_STATE_RACE_INIT = 10087;
    protected final ExtensionHost host;

    RenderStateOutputLink renderStateOutputLink = new RenderStateOutputLink() {
        @Override
        public void renderStateNotify(int state, Object ext) {
            // Copied to a local so a concurrent setRenderStateCallback(null) cannot null it
            // between the check and the call.
            RenderStateCallback callback = renderStateCallback;
            if (callback != null) {
                callback.renderStateNotify(state,ext);
            }
        }
    };

    RenderStateCallback renderStateCallback;

    public interface RenderStateCallback{
        void renderStateNotify(int state, Object ext);
    }

    public void setRenderStateCallback(RenderStateCallback renderStateCallback) {
        this.renderStateCallback = renderStateCallback;
    }

    public RenderStateOutputExtension(ExtensionHost host) {
        this.host = host;
        host.setRenderStateOutput(renderStateOutputLink);
    }
}
