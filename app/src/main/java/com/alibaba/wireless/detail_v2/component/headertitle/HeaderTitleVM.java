/*
 * Holds the header's data: the subject, marked as a UI field for display, plus the offer id and
 * share model that the component's click handler reads when a share is triggered.
 */
package com.alibaba.wireless.detail_v2.component.headertitle;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.share.model.ShareModel;
import com.pnf.dex2jar0;

public class HeaderTitleVM implements ComponentData {

    @UIField
    public String subject;

    private long offerId;

    private ShareModel shareModel;

    public long getOfferId() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public ShareModel getShareModel() {
        return shareModel;
    }

    public void setShareModel(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

}
