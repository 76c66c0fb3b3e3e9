package com.alibaba.wireless.buyerorder.management;

import android.view.View;

import com.alibaba.wireless.im.ui.contact.ContactActivity;

/**
 * Click listener whose submethod picks the handler; submethod 2 opens the contact search of
 * ContactActivity.
 */
public final class ContactClickDispatcher implements View.OnClickListener {

    /** Dispatch key. */
    public final int submethod;

    /** Bound receiver instance. */
    public final Object invokeObject;

    public ContactClickDispatcher(int submethod, Object invokeObject) {
        this.submethod = submethod;
        this.invokeObject = invokeObject;
    }

    @Override
    public final void onClick(View view) {
        switch (submethod) {
            case 2 -> ContactActivity.openSearchContact((ContactActivity) invokeObject, view);
            default -> { }
        }
    }
}
