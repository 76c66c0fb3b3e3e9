/*
 * Implements NotifyFinishCaller with empty methods, so a subclass overrides only the notification
 * it needs.
 */
package com.ali.user.mobile.login;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * No-op implementation of NotifyFinishCaller.
 *
 */
public class AbsNotifyFinishCaller implements NotifyFinishCaller {

    @Override
    public void notifyPacelable(Parcelable pacelable) {

    }

    @Override
    public void notifySerializable(Serializable serializable) {

    }

}
