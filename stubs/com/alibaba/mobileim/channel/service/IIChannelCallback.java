// Stand-in for the IM SDK interface IIChannelCallback (com.alibaba.mobileim.channel.service.IIChannelCallback): the answer of the IM channel to one command (success with the response bytes, or failure with an error code); the app's callbacks implement it, and the channel's binder hands it on.
package com.alibaba.mobileim.channel.service;

import android.os.IBinder;
import android.os.IInterface;

public interface IIChannelCallback {
    /** Finds the callback behind a binder of this process (there is no other process's callback here). */
    final class Stub {
        public static final String DESCRIPTOR = "com.alibaba.mobileim.channel.service.IIChannelCallback";

        private Stub() {
        }

        public static IIChannelCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IIChannelCallback ? (IIChannelCallback) local : null;
        }
    }

    void ResponseSuccess(int cmdId, byte[] response);

    void ResponseFail(int cmdId, int errCode, byte[] response);

    /** The binder of this callback: none, as no callback crosses processes here. */
    default IBinder asBinder() {
        return null;
    }
}
