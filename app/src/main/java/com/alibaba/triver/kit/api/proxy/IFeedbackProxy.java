/*
 * Host proxy that opens feedback for a mini-app page, either plainly or with the error details.
 */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.ErrorInfo;

public interface IFeedbackProxy extends Proxiable {

    /**
     * errorCode, errorTitle and the ErrorInfo are carried into the feedback along with the page.
     */
    void openFeedback(Context context, Page page, String errorCode, String errorTitle, ErrorInfo error);

    void openFeedback(Context context, Page page);
}
