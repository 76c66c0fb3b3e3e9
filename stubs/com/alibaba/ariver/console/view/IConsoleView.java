// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.console.view.IConsoleView: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.console.view;

public interface IConsoleView {
    default void sendMsg(String p0, com.alibaba.fastjson.JSONObject p1) {}
    default Object getView() { return null; }
    default void destroy() {}
}
