// Stand-in for the account-login SDK (com.ali.user.mobile) interface NotifyFinishCaller: how a login step tells its
// caller that it finished, with a parcelable or a serializable result.
package com.ali.user.mobile.login;

import android.os.Parcelable;

import java.io.Serializable;

public interface NotifyFinishCaller {
    void notifyPacelable(Parcelable pacelable);

    void notifySerializable(Serializable serializable);
}
