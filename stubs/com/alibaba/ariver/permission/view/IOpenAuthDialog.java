// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.permission.view.IOpenAuthDialog: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.permission.view;

public interface IOpenAuthDialog {
    default void setContent(String appName, String appLogo, com.alibaba.ariver.app.api.Page page, java.util.List<String> scopeNicks, java.util.List<String> authTexts, java.util.List<com.alibaba.ariver.permission.model.AuthProtocol> protocols, String secondText, java.util.Map<String, String> params) {}
    default void setOnCloseClickListener(android.view.View.OnClickListener p0) {}
    default void setOnConfirmClickListener(android.view.View.OnClickListener p0) {}
    default void show() {}
    default void cancel() {}
    default void setContent(String appName, String appLogo, com.alibaba.ariver.app.api.Page page, java.util.List<String> scopeNicks, java.util.List<String> authTexts, java.util.List<com.alibaba.ariver.permission.model.AuthProtocol> protocols, String secondText) {}
}
