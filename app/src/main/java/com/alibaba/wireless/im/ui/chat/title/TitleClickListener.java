/*
 * Routes a view click to a static handler chosen by the int type, passing the stored target and
 * argument with the clicked view. Type 0 goes to ChatTitleBuilder.handleLiveIconClick with a
 * String argument; any other value goes to PickedImageManager.onViewClick with a View argument.
 */
package com.alibaba.wireless.im.ui.chat.title;

import android.view.View;

import com.alibaba.wireless.melvitro.view.PickedImageManager;

/**
 * Click listener that dispatches to a handler chosen by type.
 */
public final class TitleClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object argument;

    public TitleClickListener(final int type, final Object target, final Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(final View view) {
        final int type = this.type;
        final Object argument = this.argument;
        final Object target = this.target;
        // target and argument must match the casts of the chosen branch, or the click throws
        // ClassCastException.
        switch (type) {
            case 0:
                ChatTitleBuilder.handleLiveIconClick((ChatTitleBuilder) target, (String) argument,
                        view);
                return;
            default:
                PickedImageManager.onViewClick((PickedImageManager) target, (View) argument,
                        view);
        }
    }
}
