/*
 * Event wrapping the share button model it is built with, exposed through getShareButtonModel.
 */
package com.alibaba.wireless.share.event;

import com.alibaba.wireless.share.model.ShareButtonModel;

public class ShareEvent {
    private ShareButtonModel shareModel;
    private int position;

    public ShareEvent(ShareButtonModel shareModel) {
        this.shareModel = shareModel;
    }

    public ShareButtonModel getShareButtonModel() {
        return shareModel;
    }

    public int getPosition() {
        return position;
    }
}
