package com.alibaba.wireless.cyber.v2.preview;

import android.view.KeyEvent;

import com.alibaba.wireless.im.ui.contact.ContactActivity;

/**
 * Click listener that forwards the click to the handler selected by {@code type}.
 */
public final class TypedClickListener implements android.view.View.OnClickListener {

    /**
     * Cast at click time to the handler's type for the chosen case, so a mismatched target fails
     * with ClassCastException only when clicked.
     */
    public final KeyEvent.Callback target;
    public final int type;

    public TypedClickListener(KeyEvent.Callback target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(android.view.View view) {
        // The cases that no caller selects were dropped.
        switch (type) {
            case 1:
                ContactActivity.openSearchRemoteRelation((ContactActivity) this.target, view);
                break;
        }
    }
}
