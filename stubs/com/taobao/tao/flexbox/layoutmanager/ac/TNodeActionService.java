// Stand-in for the TNode layout-manager SDK class TNodeActionService: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.ac;

public class TNodeActionService {
    public static class ActionServiceError {
    }
    public interface IActionServiceNativeModule {
    }
    public static class TNodeModuleActionContext {
    }
}
