package com.alibaba.wireless.share.micro.share.marketing.view;

import com.alibaba.wireless.widget.view.AlibabaNoView;

public final class NoViewRetryCallback implements AlibabaNoView.OnNoViewCallBack {

    public final MarketingTemplateView owner;

    public NoViewRetryCallback(MarketingTemplateView owner) {
        this.owner = owner;
    }

    /**
     * owner must be non-null, or a retry throws.
     */
    @Override
    public final void tryAgainHandler() {
        // reload the template data of the enclosing view
        owner.getTemplateData();
    }
}
