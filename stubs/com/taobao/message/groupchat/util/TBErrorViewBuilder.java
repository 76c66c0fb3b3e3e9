// Stand-in for the message SDK class com.taobao.message.groupchat.util.TBErrorViewBuilder (outside code, not in the tree):
// fills a TBErrorView from an error: the texts, icon and button of MtopThrowable's CustomErrorInfo, the button
// reporting its clicks to the given listener.
package com.taobao.message.groupchat.util;

import android.view.View;

import com.taobao.uikit.extend.component.TBErrorView;

public class TBErrorViewBuilder {

    /** An empty page: the given texts and icon, status empty. */
    public static void buildEmpty(TBErrorView errorView, MtopThrowable.CustomErrorInfo errorInfo, View.OnClickListener listener) {
        if (errorView == null) {
            return;
        }
        errorView.setStatus(TBErrorView.Status.STATUS_EMPTY);
        fill(errorView, errorInfo, listener);
    }

    /** An error page for an mtop error, through MtopThrowable.createErrorInfo; status error. */
    public static void build(TBErrorView errorView, MtopThrowable error, View.OnClickListener listener) {
        if (errorView == null || error == null) {
            return;
        }
        String code = error.getErrorCode() == null ? "" : error.getErrorCode();
        String msg = error.getErrorMsg() == null ? "" : error.getErrorMsg();
        errorView.setStatus(TBErrorView.Status.STATUS_ERROR);
        fill(errorView, MtopThrowable.createErrorInfo(code, msg), listener);
    }

    private static void fill(TBErrorView errorView, MtopThrowable.CustomErrorInfo errorInfo, View.OnClickListener listener) {
        if (errorInfo == null) {
            return;
        }
        errorView.setTitle(errorInfo.errorMsg);
        errorView.setSubTitle(errorInfo.errorSubMsg);
        if (errorInfo.errorRes != 0) {
            errorView.setIcon(errorInfo.errorRes);
        }
        if (errorInfo.errorBtnMsg != null) {
            errorView.setButton(TBErrorView.ButtonType.BUTTON_RIGHT, errorInfo.errorBtnMsg, listener);
            errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.VISIBLE);
        } else {
            errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.GONE);
        }
    }
}
