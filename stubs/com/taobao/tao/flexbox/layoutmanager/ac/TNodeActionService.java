// Stand-in for the TNode layout-manager SDK class TNodeActionService: only what the app calls. A native module's action
// gets a context with the page's engine, the call's arguments and the callback that answers the page with a result or
// an error.
package com.taobao.tao.flexbox.layoutmanager.ac;

public class TNodeActionService {
    public static class ActionServiceError {
        public String code;
        public String msg;
        public String acErrorMsg;
        public Object data;

        public ActionServiceError() {
        }

        public ActionServiceError(String code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    public interface IActionServiceNativeModule {
    }

    public interface IActionServiceCallback {
        void onSuccess(TNodeModuleActionContext context, Object result);

        void onFail(TNodeModuleActionContext context, ActionServiceError error);
    }

    public static class TNodeModuleActionContext {
        public com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine engine;
        public Object args;
        public IActionServiceCallback callback;

        /** The context of the page whose engine runs the action; null without an engine. */
        public android.content.Context getContext() {
            return engine == null ? null : engine.getContext();
        }
    }
}
