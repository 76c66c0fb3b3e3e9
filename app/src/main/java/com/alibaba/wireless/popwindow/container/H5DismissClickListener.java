/*
 * On a click, posts a "PopupDismiss" packet to the shared EventHub bus, keyed by the hash code of
 * the container's web view, with no payload.
 */
package com.alibaba.wireless.popwindow.container;

import android.view.View;

import app.events.EventHub;
import app.events.Packet;

public final class H5DismissClickListener implements View.OnClickListener {

    public final H5PageContainer container;

    public H5DismissClickListener(H5PageContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        Packet event = Packet.create(container.webView.hashCode(), "PopupDismiss", null);
        EventHub.getInstance().getBus().post(event);
    }
}
