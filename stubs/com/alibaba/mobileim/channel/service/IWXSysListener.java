// Stand-in for the IM SDK interface IWXSysListener (com.alibaba.mobileim.channel.service.IWXSysListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.channel.service;

public interface IWXSysListener {
    /** Finds the IWXSysListener behind a binder of this process (there is no other process's one here). */
    final class Stub {
        public static final String DESCRIPTOR = "com.alibaba.mobileim.channel.service.IWXSysListener";

        private Stub() {
        }

        public static IWXSysListener asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IWXSysListener ? (IWXSysListener) local : null;
        }
    }

    void onWXInfoSysListener(int eventType, String msg);

    void onWXSysListener(int eventType, int value);

    default android.os.IBinder asBinder() {
        return null;
    }
}
