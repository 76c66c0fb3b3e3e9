// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseDownloadUnzipExpressionPkg (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status.ExpressionPkgDownloadUnzipError;
import java.util.List;

public class ResponseDownloadUnzipExpressionPkg {
    private int mProgress;
    private Object mExpressionPkg;
    private List mList;
    private ExpressionPkgDownloadUnzipError mExpressionPkgsPrepareError;
    public void getExpressionPkg() { }
    public void getList() { }
    public int getProgress() { return mProgress; }
    public void setExpressionPkg(Object p0) { this.mExpressionPkg = p0; }
    public void setExpressionPkgsPrepareError(ExpressionPkgDownloadUnzipError p0) { this.mExpressionPkgsPrepareError = p0; }
    public void setList(Object p0) { Object v = p0; if (v instanceof List) { this.mList = (List) v; } }
    public void setList(List p0) { this.mList = p0; }
    public void setProgress(int p0) { this.mProgress = p0; }
}
