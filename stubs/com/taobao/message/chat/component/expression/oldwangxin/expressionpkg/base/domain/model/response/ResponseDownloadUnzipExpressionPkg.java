// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseDownloadUnzipExpressionPkg (outside code, not in the tree):
// the state of one package download: its progress, the package, its unzipped expressions and the error when it failed.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status.ExpressionPkgDownloadUnzipError;

import java.util.List;

public class ResponseDownloadUnzipExpressionPkg {
    private int mProgress;
    private ExpressionPkg mExpressionPkg;
    private List<Expression> mList;
    private ExpressionPkgDownloadUnzipError mExpressionPkgsPrepareError;

    public ExpressionPkg getExpressionPkg() { return mExpressionPkg; }
    public List<Expression> getList() { return mList; }
    public int getProgress() { return mProgress; }
    public ExpressionPkgDownloadUnzipError getExpressionPkgsPrepareError() { return mExpressionPkgsPrepareError; }
    public void setExpressionPkg(ExpressionPkg expressionPkg) { this.mExpressionPkg = expressionPkg; }
    public void setExpressionPkgsPrepareError(ExpressionPkgDownloadUnzipError error) { this.mExpressionPkgsPrepareError = error; }
    public void setList(List<Expression> list) { this.mList = list; }
    public void setProgress(int progress) { this.mProgress = progress; }
}
