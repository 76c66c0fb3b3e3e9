/*
 * Wraps a local OrangeConfigListenerV1 in the binder stub so that config-update calls arriving
 * over binder reach it with the same group name and cache flag.
 */
package com.taobao.orange.aidl;

import android.os.RemoteException;

import com.taobao.orange.OrangeConfigListenerV1;

/**
 * OrangeConfigListener Stub
 **/
public class OrangeConfigListenerStubV1 extends ParcelableConfigListenerV1.Stub {
    OrangeConfigListenerV1 mListener;

    public OrangeConfigListenerStubV1(OrangeConfigListenerV1 orangeConfigListenerV1) {
        mListener = orangeConfigListenerV1;
    }

    @Override
    public void onConfigUpdate(String groupName, boolean isFromCache) throws RemoteException {
        // With a null listener, incoming updates are silently dropped.
        if (null != mListener) {
            mListener.onConfigUpdate(groupName, isFromCache);
        }
    }
}
