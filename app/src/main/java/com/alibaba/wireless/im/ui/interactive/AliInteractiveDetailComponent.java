/*
 * Interactive detail component whose view is an AliImageDetailView, built from the component's
 * props and model on the first getViewImpl call and then returned again on every later call.
 */
package com.alibaba.wireless.im.ui.interactive;

import com.taobao.message.chat.interactive.InteractiveDetailComponent;
import com.taobao.message.uibiz.mediaviewer.base.AbImageDetailView;

public class AliInteractiveDetailComponent extends InteractiveDetailComponent {
    private AbImageDetailView abImageDetailView;

    @Override
    public AbImageDetailView getViewImpl() {
        if (abImageDetailView == null) {
            abImageDetailView = new AliImageDetailView(getProps(), getModelImpl());
        }

        return abImageDetailView;
    }
}
