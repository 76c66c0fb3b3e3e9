/*
 * Shows and removes a full-size error view inside a mini-app page's container view. Both
 * showErrorView variants pack their arguments into an ErrorInfo and pass it to
 * showErrorViewInternal, which asks the IPageLoadProxy for the actual view. The second variant
 * also fills in default texts and picks a button action from the error type. The added view gets
 * the id previous_error_view, which is how a later show finds and replaces it and how
 * hideErrorView finds and removes it.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ErrorView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverPageWrapper;
import com.alibaba.triver.impl.TriverErrorView;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public class TriverPageErrorView implements ErrorView, TriverErrorView {

    /**
     * Context used to resolve localized default strings and handed to the proxy when the error
     * view is built.
     */
    private Context mContext;

    static {
        Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        Dog.watch(4, "com.taobao.android:triver");
    }

    public TriverPageErrorView(Context context) {
        this.mContext = context;
    }

    /**
     * Simple variant: the integer code is stored as text, errTip serves as both message and title,
     * btnLabel becomes the subtitle, and the button always navigates back.
     */
    @Override
    public void showErrorView(Page page, String errorType, int errorCode, String errTip, String btnLabel) {
        IPageLoadProxy pageLoadProxy = RVProxy.get(IPageLoadProxy.class);
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.errorCode = Integer.toString(errorCode);
        errorInfo.errorMsg = errTip;
        errorInfo.errorTitle = errTip;
        errorInfo.subTitle = btnLabel;
        errorInfo.buttonAction = ErrorInfo.buttonActionType.back;
        showErrorViewInternal(page, errorInfo);
    }

    /**
     * Variant keyed by errorCodeType: 1 gives a refresh button, 2 a back button and 3 an update
     * button. Each of these fills an empty message or tip with localized defaults. Any other type
     * keeps the caller's texts and leaves the button action unset here. Example: type 2 with empty
     * errorMsg and tip ends with the wait title as message and title, and the second wait tip as
     * subtitle.
     */
    @Override
    public void showErrorView(Page page, int errorCodeType, String errorCode, String errorMsg, String tip, String logoUrl) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.errorCode = errorCode;
        errorInfo.errorMsg = errorMsg;
        errorInfo.subTitle = tip;
        errorInfo.errorLogo = logoUrl;
        switch (errorCodeType) {
            case 1:
                errorInfo.buttonAction = ErrorInfo.buttonActionType.refresh;
                if (TextUtils.isEmpty(errorInfo.errorMsg)) {
                    errorInfo.errorMsg = InternationalUtil.getString(mContext, R.string.triver_wait_title);
                }
                if (TextUtils.isEmpty(errorInfo.subTitle)) {
                    errorInfo.subTitle = InternationalUtil.getString(mContext, R.string.triver_wait_tip);
                }
                break;
            case 2:
                errorInfo.buttonAction = ErrorInfo.buttonActionType.back;
                if (TextUtils.isEmpty(errorInfo.errorMsg)) {
                    errorInfo.errorMsg = InternationalUtil.getString(mContext, R.string.triver_wait_title);
                }
                if (TextUtils.isEmpty(errorInfo.subTitle)) {
                    errorInfo.subTitle = InternationalUtil.getString(mContext, R.string.triver_wait_tip2);
                }
                break;
            case 3:
                errorInfo.buttonAction = ErrorInfo.buttonActionType.update;
                // Default update target. It is replaced below when the triver_common_config group
                // has a non-empty updateUrl entry; a null group map keeps the default.
                String url = "https://huodong.m.taobao.com/act/snipcode.html";
                Map<String, String> map = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
                if (map != null && !TextUtils.isEmpty(map.get("updateUrl"))) {
                    url = map.get("updateUrl");
                }
                errorInfo.buttonText = InternationalUtil.getString(mContext, R.string.triver_update_tip);
                errorInfo.buttonUrl = url;
                if (TextUtils.isEmpty(errorInfo.errorMsg)) {
                    errorInfo.errorMsg = InternationalUtil.getString(mContext, R.string.triver_version_too_lower);
                }
                if (TextUtils.isEmpty(errorInfo.subTitle)) {
                    errorInfo.subTitle = InternationalUtil.getString(mContext, R.string.triver_must_update_info);
                }
                break;
        }
        // The title is copied after the defaults above, so it matches the final message, including
        // a filled-in default.
        errorInfo.errorTitle = errorInfo.errorMsg;
        showErrorViewInternal(page, errorInfo);
    }

    private void showErrorViewInternal(Page page, ErrorInfo errorInfo) {
        IPageLoadProxy pageLoadProxy = RVProxy.get(IPageLoadProxy.class);
        // Nothing is shown unless the page, its context, its container and the container view all
        // exist; any missing link makes the call a silent no-op.
        if (page != null && page.getPageContext() != null && page.getPageContext().getPageContainer() != null && page.getPageContext().getPageContainer().getView() != null) {
            ViewGroup errorContainer = page.getPageContext().getPageContainer().getView();
            //if there are any old errorView, remove it first
            View errorView = errorContainer.findViewById(R.id.previous_error_view);
            if(errorView != null){
                errorContainer.removeView(errorView);
            }
            // The proxy works on triver wrappers, so the page and its app are wrapped again on
            // each call.
            TriverPageWrapper pageWrapper = new TriverPageWrapper(page, new TriverAppWrapper(page.getApp()));
            View view = pageLoadProxy.getErrorView(mContext, pageWrapper, errorInfo);
            // This id is what lets the next show, or hideErrorView, find and remove this view.
            view.setId(R.id.previous_error_view);
            // Appended after the container's existing children and sized to fill the whole
            // container.
            errorContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void hideErrorView(Page page) {
        // Same null chain as when showing; without a container view there is nothing to remove.
        if (page == null || page.getPageContext() == null
                || page.getPageContext().getPageContainer() == null
                || page.getPageContext().getPageContainer().getView() == null)
            return;
        ViewGroup errorContainer = page.getPageContext().getPageContainer().getView();
        View errorView = errorContainer.findViewById(R.id.previous_error_view);
        if(errorView != null){
            errorContainer.removeView(errorView);
        }
    }

    @Override
    public boolean enableShowErrorPage() {
        return true;
    }

}
