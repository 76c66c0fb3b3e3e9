package com.taobao.accs;

import android.content.Intent;

import androidx.annotation.Keep;

import com.taobao.aranger.annotation.method.oneway;
import com.taobao.aranger.annotation.type.ServiceName;
import com.taobao.aranger.exception.IPCException;

@ServiceName("com.taobao.accs.dispatch.ServiceDispatch")
@Keep
public interface IServiceDispatch {

    /**
     * The call is fire-and-forget, so the caller never learns whether the service ran; a failure
     * falls back inside the dispatcher instead.
     */
    @Keep
    @oneway
    void dispatchIntentToService(Intent intent) throws IPCException;
}
