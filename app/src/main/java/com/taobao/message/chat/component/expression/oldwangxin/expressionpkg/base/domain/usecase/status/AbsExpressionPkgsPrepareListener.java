package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

/**
 * Told how an expression package's download and unzip goes. DownloadUnzipListenerController holds
 * it weakly under a key and calls it on the main thread, or on a background thread when
 * isMainThread() answers false.
 */
public abstract class AbsExpressionPkgsPrepareListener {

    public boolean isMainThread() {
        return true;
    }

    public abstract void onWaiting(ExpressionPkg expressionPkg);

    public abstract void onDownloading(ExpressionPkg expressionPkg, int progress);

    public abstract void onPaused(ExpressionPkg expressionPkg);

    public abstract void onError(ExpressionPkg expressionPkg, ExpressionPkgDownloadUnzipError error);

    public abstract void onComplete(ExpressionPkg expressionPkg);

    public abstract void onCancel(ExpressionPkg expressionPkg);
}
