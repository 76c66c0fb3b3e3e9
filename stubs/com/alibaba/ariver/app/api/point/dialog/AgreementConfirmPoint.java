// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.point.dialog.AgreementConfirmPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.point.dialog;

public class AgreementConfirmPoint {
    public void onAgreementClick(com.alibaba.ariver.app.api.App p0, String p1) {}
    public boolean hasPermission(com.alibaba.ariver.app.api.App p0, String p1) { return false; }
}
