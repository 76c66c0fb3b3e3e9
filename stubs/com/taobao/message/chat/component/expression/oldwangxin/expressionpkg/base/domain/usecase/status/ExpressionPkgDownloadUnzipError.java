// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status.ExpressionPkgDownloadUnzipError (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status;

public class ExpressionPkgDownloadUnzipError {
    public ExpressionPkgDownloadUnzipError() {
    }
    public ExpressionPkgDownloadUnzipError(int p0) {
    }
    private String mMsg;
    public String getMsg() { return mMsg; }
}
