package com.alibaba.wireless.popwindow.container;

import android.view.View;

import popup.PopupDismissEvent;

/**
 * Close button of the title row that CybertPageContainer puts above its content: posts a dismiss
 * event on the container's own bus, which closes the popup the same way a dismiss from the page
 * does.
 */
public final class CybertCloseClickListener implements View.OnClickListener {

    public final CybertPageContainer container;

    public CybertCloseClickListener(CybertPageContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.eventBus.post(new PopupDismissEvent(1));
    }
}
