/*
 * Callback reporting success, or failure with an error code and message.
 */
package com.taobao.android.membercenter.devicemanager;

public interface DeviceManagerCallback {

    public void onSuccess();

    public void onFail(int errorCode, String message);
}
