/*
 * Request listener for share calls that answers an expired session by starting a login. It
 * registers the listener from loginAfterTryAgain first, so that listener is in place when the
 * login finishes.
 */
package com.alibaba.wireless.share;

import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.timestamp.RequestListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class ShareRequestListener<T extends IMTOPDataObject> extends RequestListener<T> {

    @Override
    public void onSessionInvalid() {
        AliMemberHelper.getService().addLoginListener(loginAfterTryAgain());
        AliMemberHelper.getService().login(true);
    }

    public LoginListener loginAfterTryAgain() {
        return new DefaultLoginListener (true);
    }

}
