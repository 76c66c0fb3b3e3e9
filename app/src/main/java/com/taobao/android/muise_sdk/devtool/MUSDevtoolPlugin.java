/*
 * Forwards each call to the static LISTENER; while none is set, messages are dropped and it
 * reports disconnected.
 */
package com.taobao.android.muise_sdk.devtool;

import androidx.annotation.Keep;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

@Keep
public class MUSDevtoolPlugin implements MUSDevtoolHandler, Serializable {

    public static volatile MUSDevtoolHandler LISTENER = null;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    @Override
    public void handleDebugMessage(String method, String msg) {
        // Read once into a local, so a concurrent reset to null between the check and the call
        // cannot throw.
        MUSDevtoolHandler handler = LISTENER;
        if (handler != null) {
            handler.handleDebugMessage(method, msg);
        }
    }

    @Override
    public boolean isConnected() {
        MUSDevtoolHandler handler = LISTENER;
        return handler != null && handler.isConnected();
    }
}
