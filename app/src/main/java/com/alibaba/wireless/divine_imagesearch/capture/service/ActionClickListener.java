package com.alibaba.wireless.divine_imagesearch.capture.service;

import android.view.View;

import com.alibaba.wireless.home.newb.tabbar.homefloattab.HomeFloatTabView;
import com.taobao.message.chat.component.group.feature.input.at.AtPopManager;

/**
 * Shared click listener: kind picks the handler, and target must be the type that kind expects, or
 * the cast throws ClassCastException. The cases that no caller selects were dropped.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 4:
                HomeFloatTabView.handlePopButtonClick((HomeFloatTabView) this.target, view);
                return;
        }
    }
}
