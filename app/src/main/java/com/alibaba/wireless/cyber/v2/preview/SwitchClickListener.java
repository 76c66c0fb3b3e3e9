package com.alibaba.wireless.cyber.v2.preview;

import com.alibaba.wireless.im.ui.contact.ContactActivity;

/**
 * Click listener that forwards the click to the handler selected by {@code type}.
 */
public final class SwitchClickListener implements android.view.View.OnClickListener {

    public final int type;
    public final Object target;

    @Override
    public void onClick(android.view.View view) {
        // The cases that no caller selects were dropped.
        switch (type) {
            case 1:
                ContactActivity.openGroupManage((ContactActivity) this.target, view);
                break;
            case 4:
                ((com.alibaba.wireless.splash.SplashDisplayCallback) this.target).presenter.proceedToHome();
                break;
        }
    }

    /**
     * The id chooses the switch case and the target must match that case's cast type.
     */
    public SwitchClickListener(int id, Object target) {
        this.type = id;
        this.target = target;
    }
}
